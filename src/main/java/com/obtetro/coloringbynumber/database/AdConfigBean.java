package com.obtetro.coloringbynumber.database;

/**
 * The ad config file: the store-review switch of two channels (117 keeps the channel restricted)
 * and the ad counts and eCPM sums after which the ad events are reported.
 */
public class AdConfigBean {
    public int vivo;
    public int huawei;
    public int adjustRewardNum;
    public float adjustRewardEcpm;
    public int adjustInterstitialdNum;
    public float adjustInterstitialEcpm;
}

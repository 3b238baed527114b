package com.windmill.sdk.reward;

/**
 * Stand-in for the WindMill SDK's reward info (see com.windmill.sdk.WindMillAd): a watched ad is
 * always rewarded.
 */
public class WMRewardInfo {
    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }
}

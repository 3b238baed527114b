package com.windmill.sdk;

/**
 * Stand-in for the WindMill SDK's per-network init settings (see WindMillAd): a network id and
 * that network's app id.
 */
public class WMAdnInitConfig {
    private final int networkId;
    private final String appId;

    public WMAdnInitConfig(int networkId, String appId) {
        this.networkId = networkId;
        this.appId = appId;
    }
}

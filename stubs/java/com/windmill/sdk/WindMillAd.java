package com.windmill.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WindMill ad mediation SDK's entry point (the real SDK isn't available to this
 * build). It serves no real ads: once started with an app id, every placement loads a placeholder
 * ad whose callbacks run on the main thread, so the app's load, show and reward paths run as they
 * do with the SDK. An ad earns nothing (eCPM "0").
 */
public class WindMillAd {

    private static final WindMillAd INSTANCE = new WindMillAd();

    private String appId;
    private final Map<String, String> customMap = new HashMap<>();
    private WMNetworkConfig networkConfig;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void initCustomMap(Map<String, String> map) {
        customMap.putAll(map);
    }

    public void setInitNetworkConfig(WMNetworkConfig config) {
        networkConfig = config;
    }

    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
    }

    /**
     * Why a placement can't load now, or null when it can: the SDK must be started and the
     * placement id given.
     */
    public WindMillError checkLoad(String placementId) {
        if (TextUtils.isEmpty(appId)) {
            return new WindMillError(WindMillError.ERROR_NOT_INIT, "WindMill SDK not started");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new WindMillError(WindMillError.ERROR_PLACEMENT_ID, "placement id is empty");
        }
        return null;
    }
}

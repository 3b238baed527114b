package com.windmill.sdk.reward;

import java.util.Map;

/**
 * Stand-in for the WindMill SDK's rewarded-ad request (see com.windmill.sdk.WindMillAd).
 */
public class WMRewardAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }
}

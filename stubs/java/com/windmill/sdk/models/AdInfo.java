package com.windmill.sdk.models;

/**
 * Stand-in for the WindMill SDK's impression info (see WindMillAd). The stand-in's ads come from
 * the mediation itself (network 9), earn nothing (eCPM "0") and are not bidding or AB-flagged.
 */
public class AdInfo {
    private static final int NETWORK_ID = 9;

    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public int getNetworkId() {
        return NETWORK_ID;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getNetWorkOptions() {
        return "";
    }

    public String geteCPM() {
        return "0";
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAbFlag() {
        return 0;
    }

    public boolean isHeaderBidding() {
        return false;
    }

    @Override
    public String toString() {
        return "AdInfo{networkId=" + NETWORK_ID + ", placementId='" + placementId + "', eCPM=0}";
    }
}

/*
 * Gson fills one such holder for each element of the "ads" list. Every field starts as "", so a
 * key that an entry leaves out reads as empty text rather than null. Callers can test such a field
 * with TextUtils.isEmpty. Each @SerializedName ties a field to its JSON key, so the Java names can
 * change without touching config.json.
 */
package com.qq.tools.obtainconfig.configBean;

import com.google.gson.annotations.SerializedName;

/**
 * One ads entry: the mediation app key and the ad unit ids that ConfigurationList.checkAds stores
 * for the managers.
 */
public class AdsList {

    /**
     * type and channel are plain text; nothing in this class checks them against a fixed set of
     * values.
     */
    @SerializedName("type")
    private String type = "";

    @SerializedName("channel")
    private String channel = "";

    @SerializedName("appKey")
    private String appKey = "";

    @SerializedName("rewardId")
    private String rewardId = "";

    /**
     * Numbered variants sit beside the plain id, so one entry can carry up to four reward ids and
     * two interstitial ids.
     */
    @SerializedName("rewardId1")
    private String rewardId1 = "";

    @SerializedName("rewardId2")
    private String rewardId2 = "";

    @SerializedName("rewardId3")
    private String rewardId3 = "";

    @SerializedName("interstitialId")
    private String interstitialId = "";

    @SerializedName("interstitialId1")
    private String interstitialId1 = "";

    @SerializedName("bannerId")
    private String bannerId = "";

    @SerializedName("splashId")
    private String splashId = "";

    @SerializedName("nativeId")
    private String nativeId = "";

    public String getType() {
        return type;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getRewardId1() {
        return rewardId1;
    }

    public String getRewardId2() {
        return rewardId2;
    }

    public String getRewardId3() {
        return rewardId3;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getInterstitialId1() {
        return interstitialId1;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getSplashId() {
        return splashId;
    }

    public String getNativeId() {
        return nativeId;
    }
}

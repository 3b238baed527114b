/*
 * Persists floats, ints, flags and strings as individual entries in the default MMKV instance, one
 * fixed key per setter and getter pair. Each setter writes straight away, and its getter reads the
 * same key, returning a default when nothing has been written: 0 for the float figures and the
 * event hour, false for every flag, an empty string for the two texts, and 1, 9, 1 and 5 for the
 * adjustment values. Nothing is cached here, so every call goes to MMKV, which must be initialised
 * before the first call.
 */
package com.obtetro.coloringbynumber.tools;

import com.tencent.mmkv.MMKV;

public class MmkvStore {
    // 插屏数据
    public static void setInterEcpmCount(float ecpm) {
        // Written as a float and read back with getFloat; changing the type on one side means
        // changing it on the other too.
        MMKV.defaultMMKV().encode("InterEcpmCount", ecpm);
    }

    public static float getInterEcpmCount() {
        return MMKV.defaultMMKV().getFloat("InterEcpmCount", 0);
    }
    public static void setInterstitialNumAndEcpm(boolean display) {
       MMKV.defaultMMKV().encode("InterstitialNumAndEcpm", display);
    }

    public static boolean getInterstitialNumAndEcpm() {
        return MMKV.defaultMMKV().getBoolean("InterstitialNumAndEcpm", false);
    }
    // 激励数据
    public static void setRewardEcpmCount(float ecpm) {
        MMKV.defaultMMKV().encode("RewardEcpmCount", ecpm);
    }

    public static float getRewardEcpmCount() {
        return MMKV.defaultMMKV().getFloat("RewardEcpmCount", 0);
    }
    public static void setRewardNumAndEcpm(boolean display) {
        // putBoolean is MMKV's SharedPreferences-style writer and stores the same entry encode
        // would, so getRewardNumAndEcpm reads it back normally.
        MMKV.defaultMMKV().putBoolean("RewardNumAndEcpm", display);
    }

    public static boolean getRewardNumAndEcpm() {
        return MMKV.defaultMMKV().getBoolean("RewardNumAndEcpm", false);
    }

    // 开屏数据
    public static void setSplashEcpmCount(float ecpm) {
        MMKV.defaultMMKV().encode("SplashEcpmCount", ecpm);
    }

    public static float getSplashEcpmCount() {
        return MMKV.defaultMMKV().getFloat("SplashEcpmCount", 0);
    }
    public static void setTotalEcpm(float ecpm) {
        MMKV.defaultMMKV().encode("TotalEcpm", ecpm);
    }

    public static float getTotalEcpm() {
        // decodeFloat and getFloat read the same entry; both fall back to 0 here.
        return MMKV.defaultMMKV().decodeFloat("TotalEcpm", 0);
    }

    //banner数据
    public static void setBannerEcpmCount(float ecpm) {
        MMKV.defaultMMKV().encode("BannerEcpmCount", ecpm);
    }

    public static float getBannerEcpmCount() {
        return MMKV.defaultMMKV().getFloat("BannerEcpmCount", 0);
    }




    /**
     * Flags like this one read false until first set and keep their value across launches until
     * the setter writes again.
     */
    public static void setJlecmpkey(boolean send) {
        MMKV.defaultMMKV().encode("jlecmpkey", send);
    }

    public static boolean getJlecmpkey() {
        return MMKV.defaultMMKV().getBoolean("jlecmpkey", false);
    }
    public static void setCpecmpkey(boolean send) {
        MMKV.defaultMMKV().encode("Cpecmpkey", send);
    }

    public static boolean getCpecmpkey() {
        return MMKV.defaultMMKV().getBoolean("Cpecmpkey", false);
    }

    public static void setLiuCunThirdDay(boolean done) {
        MMKV.defaultMMKV().encode("LiuCunThirdDay", done);
    }

    public static boolean getLiuCunThirdDay() {
        return MMKV.defaultMMKV().getBoolean("LiuCunThirdDay", false);
    }
    public static void setLiuCunSevenDay(boolean done) {
        MMKV.defaultMMKV().encode("LiuCunSevenDay", done);
    }

    public static boolean getLiuCunSevenDay() {
        return MMKV.defaultMMKV().getBoolean("LiuCunSevenDay", false);
    }

    //激励广告数量调整数据
    public static void setAdjustRewardConfig(int adjustRewardNum, float adjustRewardEcpm, int adjustInterstitialNum, float adjustInterstitialEcpm) {
        // Four separate writes, each to its own key. A getter whose key was never written returns
        // its own default, not a value from this call.
        MMKV.defaultMMKV().encode("adjustRewardNum", adjustRewardNum);
        MMKV.defaultMMKV().encode("adjustRewardEcpm", adjustRewardEcpm);
        // This key string must match the one in getAdjustInterstitialNum character for character,
        // since MMKV keys are plain case-sensitive strings.
        MMKV.defaultMMKV().encode("adjustInterstitialdNum", adjustInterstitialNum);
        MMKV.defaultMMKV().encode("adjustInterstitialEcpm", adjustInterstitialEcpm);
    }
    public static float getAdjustRewardEcpm() {
        // Returns 9 before setAdjustRewardConfig has ever run.
        return MMKV.defaultMMKV().getFloat("adjustRewardEcpm", 9f);
    }
    public static int getAdjustRewardNum() {
        return MMKV.defaultMMKV().getInt("adjustRewardNum", 1);
    }
    public static int getAdjustInterstitialNum() {
        return MMKV.defaultMMKV().decodeInt("adjustInterstitialdNum", 1);
    }
    public static float getAdjustInterstitialEcpm() {
        return MMKV.defaultMMKV().getFloat("adjustInterstitialEcpm", 5f);
    }

    public static void setPackageKeyEvent(boolean send) {
        MMKV.defaultMMKV().encode("PackageKeyEvent", send);
    }

    public static boolean getPackageKeyEvent() {
        return MMKV.defaultMMKV().getBoolean("PackageKeyEvent", false);
    }
    public static void setKeyEventId(String event) {
        MMKV.defaultMMKV().encode("KeyEventId", event);
    }

    public static String getKeyEventId() {
        return MMKV.defaultMMKV().decodeString("KeyEventId", "");
    }
    public static void setKeyEventRule(String rule) {
        MMKV.defaultMMKV().encode("KeyEventRule", rule);
    }

    public static String getKeyEventRule() {
        return MMKV.defaultMMKV().decodeString("KeyEventRule", "");
    }

    public static void setEventHourTime(int time) {
        MMKV.defaultMMKV().encode("EventHourTime", time);
    }

    public static int getEventHourTime() {
        // Stored as a plain int with no range check, so any int written comes back unchanged.
        return MMKV.defaultMMKV().getInt("EventHourTime", 0);
    }
    public static void setNewUserKeyEvent(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("NewUserKeyEvent", newUserKeyEvent);
    }

    public static boolean getNewUserKeyEvent() {
        return MMKV.defaultMMKV().decodeBool("NewUserKeyEvent", false);
    }
}

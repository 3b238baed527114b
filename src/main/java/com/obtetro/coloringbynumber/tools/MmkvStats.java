/*
 * Keeps ad statistics in the default MMKV instance: the Cp watched and click counts, the reward
 * watched and click counts, the finished template count and the user install time. Each getter
 * returns 0 when its key was never written, and each setter overwrites the stored value, so a
 * caller counts by reading, adding and setting. MMKV must be initialized before defaultMMKV is
 * called.
 */
package com.obtetro.coloringbynumber.tools;

import com.tencent.mmkv.MMKV;

/**
 * 广告埋点相关.
 */
public class MmkvStats {

    /**
     * These key strings identify the stored values, so renaming one loses the counts already saved
     * under it.
     */
    private static final String PREF_KEY_CP_WATCHED_COUNT = "CpWatchedCount";
    private static final String PREF_KEY_CP_CLICK_COUNT = "CpClickCount";
    private static final String PREF_KEY_REWARD_WATCHED_COUNT = "RewardWatchedCount";
    private static final String PREF_KEY_REWARD_CLICK_COUNT = "RewardClickCount";
    private static final String PREF_KEY_TEMPLATE_FINISHED_COUNT = "TemplateFinishedCount";

    private static final String PREF_KEY_USER_INSTALL_TIME = "UserInstallTime";

    public static int getCpClickCount() {
        return MMKV.defaultMMKV().decodeInt(PREF_KEY_CP_CLICK_COUNT, 0);
    }

    public static int getCpWatchedCount() {
        return MMKV.defaultMMKV().decodeInt(PREF_KEY_CP_WATCHED_COUNT, 0);
    }

    public static int getRewardClickCount() {
        return MMKV.defaultMMKV().decodeInt(PREF_KEY_REWARD_CLICK_COUNT, 0);
    }

    public static int getRewardWatchedCount() {
        return MMKV.defaultMMKV().decodeInt(PREF_KEY_REWARD_WATCHED_COUNT, 0);
    }

    public static int getTemplateFinishedCount() {
        return MMKV.defaultMMKV().decodeInt(PREF_KEY_TEMPLATE_FINISHED_COUNT, 0);
    }

    /**
     * Returns 0 when no install time has been stored.
     */
    public static long getUserInstallTime() {
        return MMKV.defaultMMKV().decodeLong(PREF_KEY_USER_INSTALL_TIME, 0);
    }

    public static void setCpClickCount(int cpClickCount) {
        MMKV.defaultMMKV().encode(PREF_KEY_CP_CLICK_COUNT, cpClickCount);
    }

    public static void setCpWatchedCount(int count) {
        MMKV.defaultMMKV().encode(PREF_KEY_CP_WATCHED_COUNT, count);
    }

    public static void setRewardClickCount(int count) {
        MMKV.defaultMMKV().encode(PREF_KEY_REWARD_CLICK_COUNT, count);
    }

    public static void setRewardWatchedCount(int count) {
        MMKV.defaultMMKV().encode(PREF_KEY_REWARD_WATCHED_COUNT, count);
    }

    public static void setTemplateFinishedCount(int finishedCount) {
        MMKV.defaultMMKV().encode(PREF_KEY_TEMPLATE_FINISHED_COUNT, finishedCount);
    }

    /**
     * Uses the long overload of encode, which matches decodeLong in getUserInstallTime.
     */
    public static void setUserInstallTime(long time) {
        MMKV.defaultMMKV().encode(PREF_KEY_USER_INSTALL_TIME, time);
    }
}

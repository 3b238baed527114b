/*
 * Reads and writes a small set of remote-config values in the SharedPreferences file
 * "fireBase_config". These cover ad intervals, reward and edit settings, a banner URL, the no-ad
 * price and version markers. Each getter falls back to a fixed default when its key has never been
 * written, so callers get usable values before the first save. getPrefs always goes through the
 * application context, so any Context can be passed in.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    private static String PREFS_NAME = "fireBase_config";
    private static String KEY_REWARD_CHECK = "reward_check";
    private static String KEY_INTERSTITIAL_INTERVAL = "android_interstitial_interval";
    private static String KEY_INTERSTITIAL_INTERVAL_100 = "android_interstitial_interval_100";
    private static String KEY_NO_AD_PRICE = "no_ad_price";
    private static String KEY_UPDATE_ON_LINE_ONCE = "update_on_line_once";
    private static String KEY_TEMPLATE_VERSION = "template_version";
    private static String KEY_FIX_VERSION = "fix_version";
    private static String KEY_EDIT_REWARD_INTERVAL = "edit_reward_interval";
    private static String KEY_EDIT_PATH_SLIDE_COUNT = "edit_path_slide_count";
    private static String KEY_EDIT_REWARD_HINT_SHOW_IMMEDIATE = "edit_reward_hint_show_immediate";
    private static String KEY_BANNER_URL = "banner_url";

    /**
     * Defaults hold until saveConfig runs: 10 here, 5 for the _100 variant, 5 for the reward
     * check, 5 for the slide count, 30 for the edit reward interval and true for the hint flag.
     */
    public static int getInterstitialInterval(Context context) {
        return getPrefs(context).getInt(KEY_INTERSTITIAL_INTERVAL, 10);
    }

    public static int getInterstitialInterval100(Context context) {
        return getPrefs(context).getInt(KEY_INTERSTITIAL_INTERVAL_100, 5);
    }

    public static int getRewardCheck(Context context) {
        return getPrefs(context).getInt(KEY_REWARD_CHECK, 5);
    }

    /**
     * Gives an empty string when no banner URL has been saved.
     */
    public static String getBannerUrl(Context context) {
        return getPrefs(context).getString(KEY_BANNER_URL, "");
    }

    public static int getEditPathSlideCount(Context context) {
        return getPrefs(context).getInt(KEY_EDIT_PATH_SLIDE_COUNT, 5);
    }

    public static boolean isEditRewardHintShowImmediate(Context context) {
        return getPrefs(context).getBoolean(KEY_EDIT_REWARD_HINT_SHOW_IMMEDIATE, true);
    }

    public static int getEditRewardInterval(Context context) {
        return getPrefs(context).getInt(KEY_EDIT_REWARD_INTERVAL, 30);
    }

    /**
     * Both version getters return 0 until their setter runs, so 0 reads as "never set".
     */
    public static int getFixVersion(Context context) {
        return getPrefs(context).getInt(KEY_FIX_VERSION, 0);
    }

    /**
     * The price is kept as a display string with its currency sign, not as a number, and defaults
     * to "$4.99".
     */
    public static String getNoAdPrice(Context context) {
        return getPrefs(context).getString(KEY_NO_AD_PRICE, "$4.99");
    }

    /**
     * Using the application context means the preferences lookup does not depend on the lifetime
     * of an Activity passed in by the caller.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    }

    public static int getTemplateVersion(Context context) {
        return getPrefs(context).getInt(KEY_TEMPLATE_VERSION, 0);
    }

    public static boolean isUpdateOnLineOnce(Context context) {
        return getPrefs(context).getBoolean(KEY_UPDATE_ON_LINE_ONCE, false);
    }

    /**
     * Overwrites all seven of these values together. The no-ad price, the version markers and the
     * update flag are not touched here and have their own setters.
     */
    public static void saveConfig(Context context, int rewardCheck, int interstitialInterval,
                                  int interstitialInterval100, int editRewardInterval,
                                  int editPathSlideCount, boolean editRewardHintShowImmediate,
                                  String bannerUrl) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(KEY_REWARD_CHECK, rewardCheck).apply();
        edit.putInt(KEY_INTERSTITIAL_INTERVAL, interstitialInterval).apply();
        edit.putInt(KEY_INTERSTITIAL_INTERVAL_100, interstitialInterval100).apply();
        edit.putInt(KEY_EDIT_REWARD_INTERVAL, editRewardInterval).apply();
        edit.putInt(KEY_EDIT_PATH_SLIDE_COUNT, editPathSlideCount).apply();
        edit.putBoolean(KEY_EDIT_REWARD_HINT_SHOW_IMMEDIATE, editRewardHintShowImmediate).apply();
        edit.putString(KEY_BANNER_URL, bannerUrl).apply();
        edit.apply();
    }

    public static void setFixVersion(Context context, int version) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(KEY_FIX_VERSION, version).apply();
        edit.apply();
    }

    public static void setNoAdPrice(Context context, String price) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(KEY_NO_AD_PRICE, price).apply();
        edit.apply();
    }

    public static void setTemplateVersion(Context context, int version) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(KEY_TEMPLATE_VERSION, version).apply();
        edit.apply();
    }

    /**
     * Stores whether the online update has run once. isUpdateOnLineOnce reads false until this is
     * called with true.
     */
    public static void setUpdateOnLineOnce(Context context, boolean exist) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean(KEY_UPDATE_ON_LINE_ONCE, exist).apply();
        edit.apply();
    }
}

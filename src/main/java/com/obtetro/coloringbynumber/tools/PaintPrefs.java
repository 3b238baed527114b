/*
 * Stores the app's settings as static getters and setters over one private SharedPreferences file,
 * so any screen or loader reads and writes them without passing objects around. Methods with a
 * Context parameter open the file through that context, and the rest open it through
 * PaintByNumberApplication.getAppContext(), so those need the application to have started. Every
 * getter and its setter name the same literal key, and renaming either side without the other
 * breaks the link between them. Writes go through apply(), one editor per call, except that
 * setEditGiftSettings batches four values and the best-week methods only fill an editor the caller
 * supplies.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;

/**
 * The user's and the remote config's settings, kept in the "user_property" preferences file. The
 * remote config loader also writes some of these keys directly through an editor of this file
 * (show_recommend_img, edit_red_packet_*, start_newbie_pic, brush_use_time, show_tool_gift_delay,
 * qq_group), so their getters read those names. Each getter supplies its own default for when
 * nothing has been stored yet; -1 means "no group drawn yet" for the A/B values.
 */
public class PaintPrefs {
    /**
     * The preferences file's name; it is public, so other code can open the same file by this name
     * and see the same keys.
     */
    public static final String userProperty = "user_property";

    /**
     * Uses the application context so no Activity is held. All keys live in this one file.
     */
    private static SharedPreferences getPrefs(Context context) {
        // Whichever context a caller passes, the file is opened from its application context under
        // the same name, and Android returns one shared instance per file name within a process.
        // Every call therefore reads the same in-memory values.
        return context.getApplicationContext().getSharedPreferences(userProperty, Context.MODE_PRIVATE);
    }

    /**
     * Overload for methods without a Context parameter, resolved through the application's static
     * context.
     */
    private static SharedPreferences getPrefs() {
        return getPrefs(PaintByNumberApplication.getAppContext());
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value, but a failed disk write is not reported to
        // the caller.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    // 安装与会话

    /**
     * The install time in epoch millis, written once by the application's start; 0 before that.
     */
    public static long getFirstInstallTime(Context context) {
        // Reads 0 until setFirstInstallTime has run, so a zero result means the value has not been
        // recorded yet.
        return getPrefs(context).getLong("first_install_time", 0L);
    }

    public static void setFirstInstallTime(Context context, long millis) {
        // There is no long helper, so long values open their own editor here and in
        // setBuyWeeksCardDate.
        getPrefs(context).edit().putLong("first_install_time", millis).apply();
    }

    public static boolean isFirstSession(Context context) {
        // Defaults to true, so a fresh install counts as its first session until
        // setIsFirstSession(false) is stored.
        return getPrefs(context).getBoolean("first_session", true);
    }

    public static void setIsFirstSession(Context context, boolean value) {
        putBoolean(context, "first_session", value);
    }

    public static boolean isFirstOpen(Context context) {
        // Like first_session, this reads true until something stores false.
        return getPrefs(context).getBoolean("first_open", true);
    }

    public static void setFirstOpen(Context context, boolean value) {
        putBoolean(context, "first_open", value);
    }

    public static boolean isFirstPaint(Context context) {
        // Also true by default; it stays true until setFirstPaint stores false.
        return getPrefs(context).getBoolean("first_paint", true);
    }

    public static void setFirstPaint(Context context, boolean value) {
        putBoolean(context, "first_paint", value);
    }

    /**
     * False until the first picture is finished.
     */
    public static boolean isFirstFinish(Context context) {
        return getPrefs(context).getBoolean("first_finish", false);
    }

    public static void setIsFirstFinish(Context context, boolean value) {
        // This is the only writer of first_finish shown, and isFirstFinish reads false until a
        // true is stored here.
        putBoolean(context, "first_finish", value);
    }

    public static void markFirstEnterMainActivity() {
        // Only ever stores false, so calling it again changes nothing. It takes the application
        // context, so it can be called where no Context is at hand.
        putBoolean(PaintByNumberApplication.getAppContext(), "first_enter_main", false);
    }

    public static void markFirstEnterTemplate() {
        putBoolean(PaintByNumberApplication.getAppContext(), "first_enter_template", false);
    }

    public static void markFirstInterstitialShow() {
        putBoolean(PaintByNumberApplication.getAppContext(), "first_interstitial_show", false);
    }

    public static void markFirstRewardShow() {
        putBoolean(PaintByNumberApplication.getAppContext(), "first_reward_show", false);
    }

    /**
     * Reads false until setAgreePermission(true) is stored, so the permission prompt counts as
     * unanswered on a fresh install.
     */
    public static boolean isAgreePermission() {
        return getPrefs().getBoolean("agree_permission", false);
    }

    public static void setAgreePermission(boolean value) {
        putBoolean(PaintByNumberApplication.getAppContext(), "agree_permission", value);
    }

    public static void setAppVersion(Context context, boolean value) {
        putBoolean(context, "app_version", value);
    }

    public static String getAppTimeZone(Context context) {
        // An empty string comes back before anything is stored, so callers can test isEmpty()
        // instead of checking for null.
        return getPrefs(context).getString("app_time_zone", "");
    }

    public static void setAppTimeZone(Context context, String value) {
        putString(context, "app_time_zone", value);
    }

    public static String getAppZone(Context context) {
        return getPrefs(context).getString("app_zone", "");
    }

    public static void setAppZone(Context context, String value) {
        putString(context, "app_zone", value);
    }

    public static String getLastOpenDateUi(Context context) {
        return getPrefs(context).getString("last_open_date_ui", "");
    }

    public static void setLastOpenDateUi(Context context, String value) {
        putString(context, "last_open_date_ui", value);
    }

    /**
     * Reads 0 when no network time has been stored.
     */
    public static long getNetTime(Context context) {
        return getPrefs(context).getLong("net_time", 0L);
    }

    // 用户分组与付费

    public static boolean isSpecialUser(Context context) {
        return getPrefs(context).getBoolean("special_user", false);
    }

    public static void setSpecialUser(Context context, boolean value) {
        putBoolean(context, "special_user", value);
    }

    public static boolean isFirstPurchase(Context context) {
        // Defaults to true, so a user counts as not having purchased until setFirstPurchase(false)
        // is stored.
        return getPrefs(context).getBoolean("first_purchase", true);
    }

    public static void setFirstPurchase(Context context, boolean value) {
        putBoolean(context, "first_purchase", value);
    }

    public static void setIsHasBuyOneGift(Context context, boolean value) {
        putBoolean(context, "has_buy_one_gift", value);
    }

    public static boolean isHasBuyWeeksCard(Context context) {
        return getPrefs(context).getBoolean("has_buy_weeks_card", false);
    }

    public static void setIsHasBuyWeeksCard(Context context, boolean value) {
        putBoolean(context, "has_buy_weeks_card", value);
    }

    /**
     * The week card's length in days.
     */
    public static int getBuyWeeksCardDuration(Context context) {
        // Reads 0 days before any week card has been recorded.
        return getPrefs(context).getInt("buy_weeks_card_duration", 0);
    }

    public static void setBuyWeeksCardDuration(Context context, int days) {
        putInt(context, "buy_weeks_card_duration", days);
    }

    public static void setBuyWeeksCardDate(Context context, long millis) {
        // The purchase moment in epoch millis. Together with the duration in days, it gives the
        // card's end time.
        getPrefs(context).edit().putLong("buy_weeks_card_date", millis).apply();
    }

    public static float getUserTotalSpend(Context context) {
        // Stored as a float, so it must be written with putFloat under the same key, or reading it
        // throws a ClassCastException.
        return getPrefs(context).getFloat("user_total_spend", 0f);
    }

    public static String getPurchaseJson(Context context) {
        // Reads an empty string when no purchase JSON has been stored, so a parser must handle ""
        // as well as a JSON value.
        return getPrefs(context).getString("purchase_json", "");
    }

    public static void setPurchaseJson(Context context, String value) {
        putString(context, "purchase_json", value);
    }

    public static int getRandomIndexPurchase(Context context) {
        return getPrefs(context).getInt("random_index_purchase", -1);
    }

    public static void setRandomIndexPurchase(Context context, int value) {
        putInt(context, "random_index_purchase", value);
    }

    public static String getPurchasedTheme(Context context) {
        return getPrefs(context).getString("purchased_theme", "");
    }

    public static void setPurchasedTheme(Context context, String value) {
        putString(context, "purchased_theme", value);
    }

    public static boolean isNewToolVersion() {
        return getPrefs().getBoolean("new_tool_version", false);
    }

    public static void setNewToolVersion(boolean value) {
        putBoolean(PaintByNumberApplication.getAppContext(), "new_tool_version", value);
    }

    public static boolean isNewUser220() {
        return getPrefs().getBoolean("new_user_220", false);
    }

    public static int getNewUser220Type() {
        // A group number read without a Context; -1 means no group has been drawn, as for the
        // other A/B values.
        return getPrefs().getInt("new_user_220_type", -1);
    }

    public static void setNewUser220Type(int value) {
        putInt(PaintByNumberApplication.getAppContext(), "new_user_220_type", value);
    }

    public static boolean isNewUser143(Context context) {
        return getPrefs(context).getBoolean("new_user_143", false);
    }

    public static void setIsNewUserFirstReward143(Context context, boolean value) {
        putBoolean(context, "new_user_first_reward_143", value);
    }

    public static int getAbTest143(Context context) {
        // The drawn group of this test, or -1 before one is drawn; a setter that draws and stores
        // it should run once.
        return getPrefs(context).getInt("ab_test_143", -1);
    }

    public static void setAbTest143(Context context, int value) {
        putInt(context, "ab_test_143", value);
    }

    public static void setAwardHintCount143(Context context, int value) {
        putInt(context, "award_hint_count_143", value);
    }

    public static void setShareHintScheme143(Context context, int value) {
        putInt(context, "share_hint_scheme_143", value);
    }

    public static void setShareHintObtainCount143(Context context, int value) {
        putInt(context, "share_hint_obtain_count_143", value);
    }

    public static boolean isNewUserWeekCard(Context context) {
        return getPrefs(context).getBoolean("new_user_week_card", false);
    }

    public static int getWeekCardAbTest(Context context) {
        return getPrefs(context).getInt("week_card_ab_test", -1);
    }

    public static void setWeekCardAbTest(Context context, int value) {
        putInt(context, "week_card_ab_test", value);
    }

    public static int getShowPopReward(Context context) {
        return getPrefs(context).getInt("show_pop_reward", -1);
    }

    public static void setShowPopReward(Context context, int value) {
        putInt(context, "show_pop_reward", value);
    }

    public static int getRewardWindowType(Context context) {
        return getPrefs(context).getInt("reward_window_type", -1);
    }

    public static void setRewardWindowType(Context context, int value) {
        putInt(context, "reward_window_type", value);
    }

    public static int getExpandClickArea(Context context) {
        // Reads -1 until a value is stored, as do expand_click_area_count and the other group
        // values here.
        return getPrefs(context).getInt("expand_click_area", -1);
    }

    public static void setExpandClickArea(Context context, int value) {
        putInt(context, "expand_click_area", value);
    }

    public static int getExpandClickAreaCount(Context context) {
        return getPrefs(context).getInt("expand_click_area_count", -1);
    }

    public static void setExpandClickAreaCount(Context context, int value) {
        putInt(context, "expand_click_area_count", value);
    }

    public static void setHasExpandClickArea(Context context, boolean value) {
        putBoolean(context, "has_expand_click_area", value);
    }

    public static int getFcmInstallVersionCode() {
        // Reads -1 until a version code is stored, so the first stored value always differs from
        // the default.
        return getPrefs().getInt("fcm_install_version_code", -1);
    }

    public static void setFcmInstallVersionCode(int value) {
        putInt(PaintByNumberApplication.getAppContext(), "fcm_install_version_code", value);
    }

    // 渠道审核开关

    /**
     * Written by the Huawei store-review config; true lifts the channel's restriction.
     */
    public static void setConfigFlag(Context context, boolean value) {
        // The method's name differs from its key: it writes huawei_flag, which is the key
        // getHuaweiFlag reads.
        putBoolean(context, "huawei_flag", value);
    }

    public static boolean getHuaweiFlag(Context context) {
        return getPrefs(context).getBoolean("huawei_flag", false);
    }

    /**
     * Written by the Vivo store-review config; true lifts the channel's restriction.
     */
    public static void setDoNotSayConfig(Context context, boolean value) {
        // This writes vivo_flag, the key getVivoFlag reads, despite the method's name.
        putBoolean(context, "vivo_flag", value);
    }

    public static boolean getVivoFlag(Context context) {
        return getPrefs(context).getBoolean("vivo_flag", false);
    }

    public static boolean getSanxingFlag(Context context) {
        // Reads false by default, as do the two other channel flags.
        return getPrefs(context).getBoolean("sanxing_flag", false);
    }

    // 远程配置

    public static void setAdConfig(Context context, String value) {
        putString(context, "ad_config", value);
    }

    public static void setBannerJson(Context context, String value) {
        putString(context, "banner_json", value);
    }

    public static boolean isShowSplashAd(Context context) {
        // Splash ads stay off until the config stores true under show_splash_ad.
        return getPrefs(context).getBoolean("show_splash_ad", false);
    }

    public static void setShowSplashAd(Context context, boolean value) {
        putBoolean(context, "show_splash_ad", value);
    }

    public static void setProgressHintDuration(Context context, int value) {
        putInt(context, "progress_hint_duration", value);
    }

    public static void setShowAdDownloadDialog(int value) {
        putInt(PaintByNumberApplication.getAppContext(), "show_ad_download_dialog", value);
    }

    public static int getShareMaskActivity() {
        // The getter's name says "share", but it reads show_mask_activity, the key
        // setShowMaskActivity writes; 0 comes back before that.
        return getPrefs().getInt("show_mask_activity", 0);
    }

    public static void setShowMaskActivity(int value) {
        putInt(PaintByNumberApplication.getAppContext(), "show_mask_activity", value);
    }

    public static int getReuseOldTemplateCount() {
        return getPrefs().getInt("reuse_old_template_count", 0);
    }

    public static void setReuseOldTemplateCount(int value) {
        putInt(PaintByNumberApplication.getAppContext(), "reuse_old_template_count", value);
    }

    /**
     * "from,to" in days, e.g. "90,180".
     */
    public static String getReuseOldTemplateDayRange() {
        // An empty string comes back when no range has been stored, so callers that split it on
        // the comma must handle that case.
        return getPrefs().getString("reuse_old_template_day_range", "");
    }

    public static void setReuseOldTemplateDayRange(String value) {
        putString(PaintByNumberApplication.getAppContext(), "reuse_old_template_day_range", value);
    }

    public static int getNewUserSevenDay(Context context) {
        return getPrefs(context).getInt("new_user_seven_day", 0);
    }

    public static void setNewUserSevenDay(Context context, int value) {
        putInt(context, "new_user_seven_day", value);
    }

    public static boolean isStartNewbiePic() {
        return getPrefs().getBoolean("start_newbie_pic", false);
    }

    public static String getQqGroup() {
        return getPrefs().getString("qq_group", "");
    }

    public static boolean isShowRecommendImg(Context context) {
        return getPrefs(context).getBoolean("show_recommend_img", false);
    }

    public static String getEditRedPacketUrl(Context context) {
        return getPrefs(context).getString("edit_red_packet_url", "");
    }

    public static String getEditRedPacketImgUrl(Context context) {
        return getPrefs(context).getString("edit_red_packet_img_url", "");
    }

    /**
     * In seconds.
     */
    public static int getEditRedPacketShowTime(Context context) {
        return getPrefs(context).getInt("edit_red_packet_show_time", 0);
    }

    // 编辑页道具

    /**
     * Stores the paint-gift settings of the tool config: how long the gift shows (seconds) and how
     * many tools it gives.
     */
    public static void setEditGiftSettings(Context context, int giftFixCount, int giftShowTime, int giftIndex, int giftCount) {
        // All four values go into one editor and one apply(), so they reach the file together. The
        // seconds are stored as gift_show_seconds, the key getGiftShowSeconds reads, not under the
        // parameter's name.
        getPrefs(context).edit()
                .putInt("gift_fix_count", giftFixCount)
                .putInt("gift_show_seconds", giftShowTime)
                .putInt("gift_index", giftIndex)
                .putInt("edit_gift_count", giftCount)
                .apply();
    }

    public static int getGiftShowSeconds(Context context) {
        // Falls back to 5 seconds before the tool config has been stored.
        return getPrefs(context).getInt("gift_show_seconds", 5);
    }

    public static int getEditGiftCount(Context context) {
        // Falls back to one tool per gift before the tool config has been stored.
        return getPrefs(context).getInt("edit_gift_count", 1);
    }

    /**
     * Seconds between paint-gift placements.
     */
    public static int getShowToolGiftDelay() {
        // Reads 5 seconds until the remote config loader writes this key through its own editor.
        return getPrefs().getInt("show_tool_gift_delay", 5);
    }

    /**
     * Seconds that one brush use lasts.
     */
    public static int getBrushUseTime() {
        // Reads 10 seconds until the loader stores a value.
        return getPrefs().getInt("brush_use_time", 10);
    }

    public static boolean isShowRateUsWindow(Context context) {
        return getPrefs(context).getBoolean("show_rate_us_window", false);
    }

    public static void setShowRateUsWindow(Context context, boolean value) {
        putBoolean(context, "show_rate_us_window", value);
    }

    // 手相推荐图

    public static boolean isPalmistryPicShow(Context context) {
        return getPrefs(context).getBoolean("palmistry_pic_show", false);
    }

    public static void setPalmistryPicShow(Context context, boolean value) {
        putBoolean(context, "palmistry_pic_show", value);
    }

    public static int getPalmistryPicChangeTime(Context context) {
        return getPrefs(context).getInt("palmistry_pic_change_time", 0);
    }

    public static void setPalmistryPicChangeTime(Context context, int value) {
        putInt(context, "palmistry_pic_change_time", value);
    }

    public static String getPalmistryPicJson(Context context) {
        return getPrefs(context).getString("palmistry_pic_json", "");
    }

    public static void setPalmistryPicJson(Context context, String value) {
        putString(context, "palmistry_pic_json", value);
    }

    public static String getPalmistryFaceClickUrl(Context context) {
        return getPrefs(context).getString("palmistry_face_click_url", "");
    }

    public static void setPalmistryFaceClickUrl(Context context, String value) {
        putString(context, "palmistry_face_click_url", value);
    }

    public static String getPalmistryHandClickUrl(Context context) {
        return getPrefs(context).getString("palmistry_hand_click_url", "");
    }

    public static void setPalmistryHandClickUrl(Context context, String value) {
        putString(context, "palmistry_hand_click_url", value);
    }

    // 红点

    public static boolean isCalendarDayRedDot(Context context) {
        return getPrefs(context).getBoolean("calendar_day_red_dot", false);
    }

    public static void setCalendarDayRedDot(Context context, boolean value) {
        putBoolean(context, "calendar_day_red_dot", value);
    }

    public static boolean isThemeDayRedDot(Context context) {
        return getPrefs(context).getBoolean("theme_day_red_dot", false);
    }

    public static void setThemeDayRedDot(Context context, boolean value) {
        putBoolean(context, "theme_day_red_dot", value);
    }

    public static boolean isUserRedDot(Context context) {
        // Defaults to true, unlike the calendar and theme dots, so the user's red dot shows until
        // false is stored.
        return getPrefs(context).getBoolean("user_red_dot", true);
    }

    public static void setUserRedDot(Context context, boolean value) {
        putBoolean(context, "user_red_dot", value);
    }

    // 每周最佳

    /**
     * Keeps the best-week block of the remote config in the loader's editor, each value under its
     * field's name.
     */
    public static void saveBestWeekConfig(RemoteConfigureBean.BestWeekConfig config, SharedPreferences.Editor editor) {
        // Only fills the caller's editor and never calls apply() or commit(), so the values land
        // when the loader applies its editor, along with its other writes. A null string field
        // removes its key, so the matching getter then returns its empty default.
        editor.putBoolean("best_week_float", config.best_week_float)
                .putString("best_week_float_type", config.best_week_float_type)
                .putString("best_week_float_url", config.best_week_float_url)
                .putBoolean("best_week_item", config.best_week_item)
                .putString("best_week_item_img", config.best_week_item_img)
                .putBoolean("best_week_window", config.best_week_window)
                .putString("best_week_window_img", config.best_week_window_img)
                .putString("best_week_bg_top_pic", config.best_week_bg_top_pic)
                .putString("best_week_bg_top_lottie", config.best_week_bg_top_lottie)
                .putString("best_week_bg_bottom_pic", config.best_week_bg_bottom_pic);
    }

    /**
     * Turns the best-week entries off.
     */
    public static void resetBestWeekConfig(SharedPreferences.Editor editor) {
        // Runs a freshly constructed config through the same key list as saveBestWeekConfig, so a
        // reset touches the same ten keys. It likewise needs the caller to apply the editor.
        saveBestWeekConfig(new RemoteConfigureBean.BestWeekConfig(), editor);
    }

    public static boolean isBestWeekFloat() {
        // Reads false until the config sets it, so the floating best-week entry stays hidden by
        // default.
        return getPrefs().getBoolean("best_week_float", false);
    }

    /**
     * "lottie" or a picture.
     */
    public static String getBestWeekFloatType() {
        return getPrefs().getString("best_week_float_type", "");
    }

    public static String getBestWeekFloatUrl() {
        return getPrefs().getString("best_week_float_url", "");
    }

    public static boolean isBestWeekItem() {
        return getPrefs().getBoolean("best_week_item", false);
    }

    public static String getBestWeekItemImg() {
        return getPrefs().getString("best_week_item_img", "");
    }

    public static boolean isBestWeekWindow() {
        return getPrefs().getBoolean("best_week_window", false);
    }

    public static String getBestWeekWindowImg() {
        return getPrefs().getString("best_week_window_img", "");
    }

    public static String getBestWeekBgTopPic() {
        return getPrefs().getString("best_week_bg_top_pic", "");
    }

    public static String getBestWeekBgTopLottie() {
        return getPrefs().getString("best_week_bg_top_lottie", "");
    }

    public static String getBestWeekBgBottomPic() {
        return getPrefs().getString("best_week_bg_bottom_pic", "");
    }

    public static boolean isBestWeekWindowFinish() {
        // Neither this key nor best_week_is_vote is among the keys saveBestWeekConfig writes, so a
        // reset of the config leaves both as they are.
        return getPrefs().getBoolean("best_week_window_finish", false);
    }

    public static void setBestWeekWindowFinish(boolean value) {
        putBoolean(PaintByNumberApplication.getAppContext(), "best_week_window_finish", value);
    }

    public static boolean isBestWeekIsVote() {
        return getPrefs().getBoolean("best_week_is_vote", false);
    }

    public static void setBestWeekIsVote(boolean value) {
        putBoolean(PaintByNumberApplication.getAppContext(), "best_week_is_vote", value);
    }

    public static String getAnonymousToken() {
        // An empty string means no token has been stored yet.
        return getPrefs().getString("anonymous_token", "");
    }

    public static void setAnonymousToken(String value) {
        putString(PaintByNumberApplication.getAppContext(), "anonymous_token", value);
    }

    // 皮肤

    public static String getSkinName() {
        // Defaults to "normal", the skin used before any other has been stored.
        return getPrefs().getString("skin_name", "normal");
    }

    public static void setSkinName(String value) {
        putString(PaintByNumberApplication.getAppContext(), "skin_name", value);
    }

    public static String getSkinJson() {
        return getPrefs().getString("skin_json", "");
    }

    public static void setSkinJson(String value) {
        putString(PaintByNumberApplication.getAppContext(), "skin_json", value);
    }

    public static String getSkinIconUrl() {
        return getPrefs().getString("skin_icon_url", "");
    }

    public static void setSkinIconUrl(String value) {
        putString(PaintByNumberApplication.getAppContext(), "skin_icon_url", value);
    }

    /**
     * The bought skins' ids, separated by commas.
     */
    public static String getSkinPurchase() {
        return getPrefs().getString("skin_purchase", "");
    }

    public static void setSkinPurchase(String value) {
        putString(PaintByNumberApplication.getAppContext(), "skin_purchase", value);
    }

    public static void appendSkinPurchase(String skinId) {
        String purchase = getSkinPurchase();
        // Reads the list, appends, and writes it back. The first id is stored alone and later ones
        // after a comma: "" then "a" gives "a", then "b" gives "a,b". It does not check for an id
        // already present, so appending "a" twice gives "a,a".
        setSkinPurchase(purchase.isEmpty() ? skinId : purchase + "," + skinId);
    }

    /**
     * A value kept under a caller's own key, such as a skin's downloaded version.
     */
    public static int getIntByKey(String key) {
        // Caller keys share this file with every fixed key above, so a caller's key equal to one
        // of those names would read or overwrite that setting. It reads 0 when nothing is stored.
        return getPrefs().getInt(key, 0);
    }

    public static void putIntByKey(String key, int value) {
        // Like the fixed keys, this goes through putInt and apply(), so it needs the application
        // context to be available.
        putInt(PaintByNumberApplication.getAppContext(), key, value);
    }

    // 主题、故事、日历

    /**
     * The ids of themes already opened, as a JSON string array.
     */
    public static String getNewThemeJson(Context context) {
        // Reads an empty string before any theme has been opened, which a JSON parser must treat
        // as "no ids".
        return getPrefs(context).getString("new_theme_json", "");
    }

    public static void setThemeJson(Context context, String value) {
        putString(context, "new_theme_json", value);
    }

    public static boolean isFinishFlag(String storyId) {
        // Each story gets its own key, made by concatenation: story "12" uses "finish_flag_12". It
        // reads false until that story's flag is set.
        return getPrefs().getBoolean("finish_flag_" + storyId, false);
    }

    public static void setFinishFlag(String storyId, boolean value) {
        putBoolean(PaintByNumberApplication.getAppContext(), "finish_flag_" + storyId, value);
    }

    /**
     * True until the theme's intro has been shown once.
     */
    public static boolean isIntroShown(String themeId) {
        // Per-theme key, for example "intro_shown_7" for theme "7". It defaults to true, so a
        // caller stores false after showing the intro.
        return getPrefs().getBoolean("intro_shown_" + themeId, true);
    }

    public static void setIntroShown(String themeId, boolean value) {
        putBoolean(PaintByNumberApplication.getAppContext(), "intro_shown_" + themeId, value);
    }

    public static int getCalendarDataVersion(Context context) {
        // Reads -1 before any data is stored, which never equals a stored version of zero or more.
        return getPrefs(context).getInt("calendar_data_version", -1);
    }

    public static void setCalendarDataVersion(Context context, int value) {
        putInt(context, "calendar_data_version", value);
    }
}

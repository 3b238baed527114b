/*
 * Holds the configuration of a promoted app in the "promotion_file" preferences. savePromotion
 * stores a bean's package name, download URL, tracking flag and theme URL, plus the switches and
 * images for a floating icon and a home popup. shouldShowFloatIcon decides per page from the
 * stored location rule, and openPromotionApp launches the promoted app or opens its download URL.
 * Both report methods send events through EventUtils that include the stored flag. The show date
 * and the shown flag are kept by their own setters.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.database.PromotionBean;

/**
 * 推广
 */
public class PromotionPrefs {

    private static final String showDateKey = "promotion_show_date";
    private static final String haveShowKey = "promotion_have_show";

    // 保存的图片url
    private static final String floatIconImgKey = "float_icon_img";
    private static final String homePopupImgKey = "promotion_home_popup_img";

    // 推广应用的信息
    private static final String packageNameKey = "package_name";
    private static final String downloadUrlKey = "download_url";
    private static final String promotionFlagKey = "promotion_flag";
    private static final String themeUrlKey = "promotion_theme_url";

    // 控制是否展示的 开关
    private static final String floatIconEnabledKey = "float_icon_enabled";
    private static final String floatIconLocationKey = "float_icon_location";
    private static final String homeCoverEnabledKey = "promotion_home_cover_enabled";


    public static String getFloatIconImg(Context context) {
        return getPrefs(context).getString(floatIconImgKey, "");
    }

    public static String getHomePopupImg(Context context) {
        return getPrefs(context).getString(homePopupImgKey, "");
    }

    private static String getDownloadUrl(Context context) {
        return getPrefs(context).getString(downloadUrlKey, "");
    }

    private static String getPromotionFlag(Context context) {
        return getPrefs(context).getString(promotionFlagKey, "");
    }

    private static String getPackageName(Context context) {
        return getPrefs(context).getString(packageNameKey, "");
    }

    /**
     * Uses the passed Context directly rather than the application context.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("promotion_file", Context.MODE_PRIVATE);
    }

    public static String getShowDate(Context context) {
        return getPrefs(context).getString(showDateKey, "");
    }

    public static String getThemeUrl(Context context) {
        return getPrefs(context).getString(themeUrlKey, "");
    }

    public static void savePromotion(Context context, PromotionBean bean) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(packageNameKey, bean.package_name);
        editor.putString(downloadUrlKey, bean.download_url);

        editor.putString(floatIconLocationKey, bean.float_icon_location);
        editor.putBoolean(floatIconEnabledKey, bean.float_icon_enabled);
        editor.putString(floatIconImgKey, bean.float_icon_img);

        editor.putString(homePopupImgKey, bean.home_popup_img);
        editor.putBoolean(homeCoverEnabledKey, bean.home_popup_enabled);

        editor.putString(promotionFlagKey, bean.flag);

        editor.putString(themeUrlKey, bean.themeUrl);
        editor.apply();
    }

    public static boolean isHaveShow(Context context) {
        return getPrefs(context).getBoolean(haveShowKey, false);
    }

    /**
     * The enable switch is checked first, then the location rule in order. Example: location
     * "normal,free" with page "free" is not "all", not "theme" and not equal to the page, so the
     * comma split finds "free" and returns true; with page "theme" the same location returns
     * false.
     */
    public static boolean shouldShowFloatIcon(Context context, String page){
        SharedPreferences pre = getPrefs(context);
        boolean isShow = pre.getBoolean(floatIconEnabledKey, false);
        if(!isShow) return false;

        // The "all" default applies only when no location is stored, which includes a bean that
        // saved null. A stored empty string hides the icon.
        String location = pre.getString(floatIconLocationKey, "all");
        // 哪些界面展示 all,theme,normal,free,
        if(TextUtils.isEmpty(location)) return false;

        // all 展示所有界面
        if(location.equalsIgnoreCase("all")){
            return true;
        }

        // theme 展示除了 normal 以外的界面
        if(location.equalsIgnoreCase("theme")){
            // A null page also counts as not "normal", so it shows the icon.
            return !"normal".equalsIgnoreCase(page);
        }

        // 单个界面
        if(location.equalsIgnoreCase(page)){
            return true;
        }

        // normal,free ...
        if(location.contains(",")){
            String[] all = location.split(",");
            for (String a : all){
                if(a.equalsIgnoreCase(page)){
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isHomeCoverEnabled(Context context){
        return getPrefs(context).getBoolean(homeCoverEnabledKey, false);
    }

    /**
     * Launches the promoted package when it is installed and enabled, and opens the download URL
     * in a viewer when it is installed but disabled. If the lookup or the launch throws, for
     * example because the package is not installed, it falls back to the download URL, and any
     * failure of that fallback is ignored. The tap is reported afterwards in every case, with
     * app_enabled false when the lookup failed.
     */
    public static void openPromotionApp(Context context, String openType, String page) {
        boolean appEnabled = false;

        String packageName = getPackageName(context);
        String downloadUrl = getDownloadUrl(context);
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getApplicationInfo throws when the package is not installed, which sends control to
            // the catch block.
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            appEnabled = appInfo.enabled;
            if (appEnabled) {
                context.startActivity(context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName));
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            try {
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(downloadUrl));
                context.startActivity(intent2);
            } catch (Exception e1) {
            }
        }
        reportPromotionTap(context, openType, page, "app", appEnabled);

    }

    /**
     * For the two known open types it reports only the last path segment of the stored image URL,
     * that is the file name; any other type sends an empty url.
     */
    public static void reportPromotionShow(Context context, String openType, String page) {
        String flag = getPromotionFlag(context);
        String url = "";
        if ("float_icon".equalsIgnoreCase(openType)) {
            url = Uri.parse(getFloatIconImg(context)).getLastPathSegment();
        } else if ("home_popup".equalsIgnoreCase(openType)) {
            url = Uri.parse(getHomePopupImg(context)).getLastPathSegment();
        }

        EventUtils.track(context, "promotion_show", "location_type", openType, "url", url, "flag", flag, "location_info", page);
    }

    /**
     * Only the "app" type adds the app_enabled field; every other type sends the same event
     * without it.
     */
    public static void reportPromotionTap(Context context, String openType, String page, String type, boolean enabled) {
        String flag = getPromotionFlag(context);
        if ("app".equalsIgnoreCase(type)) {
            EventUtils.track(context, "promotion_tap", "location_type", openType, "app_enabled", enabled, "flag", flag, "promotion_type", type, "location_info", page);
        } else {
            EventUtils.track(context, "promotion_tap", "location_type", openType, "flag", flag, "promotion_type", type, "location_info", page);
        }
    }

    public static void setShowDate(Context context, String value) {
        getPrefs(context).edit().putString(showDateKey, value).apply();
    }

    public static void setHaveShow(Context context, boolean value) {
        getPrefs(context).edit().putBoolean(haveShowKey, value).apply();
    }

}

/*
 * Gathers app-wide helpers behind static methods, mostly delegating to Util_Time, Util_DeviceInfo,
 * Util_File, Util_CommPrefers and the share and download helpers. Many of these calls take the
 * Application returned by getApplication. Startup goes through initConfig or setApplication, which
 * sets log output from a manifest flag, caches the Application, loads the asset config and starts
 * the AB fetch. The consent popup is the main shared state: one static PopupWindow and its view
 * fields, a single listener, and a stored "GDPRState" flag that showGDPR checks and the accept
 * button sets. The remaining methods map ids to strings or open store pages.
 */
package com.qq.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qq.tools.documentfile.DownLoadTask;
import com.qq.tools.documentfile.ShareToBaseAction;
import com.qq.tools.documentfile.Util_File;
import com.qq.tools.encrypt.Util_ImageMasker;
import com.qq.tools.encrypt.Util_StringEncoder;
import com.qq.tools.gruoptest.HttpConfigManager;
import com.qq.tools.internal.Util_DeviceInfo;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.savedata.Util_CommPrefers;
import com.tapque.tools.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ToolsUtil {

    private static final String TAG = "ToolsUtil";
    /**
     * Store package names that jumpToCommentCN checks in list order; the first installed one is
     * used, so the order sets the preference.
     */
    private static List<String> ShopMarketName = new ArrayList<>(Arrays.asList("com.xiaomi.market", "com.huawei.appmarket", "com.oppo.market", "com.bbk.appstore"));
    /**
     * Country codes matched case-insensitively against the default locale's country by
     * checkGDPRCountry; both "GB" and "UK" are listed, so either form matches.
     */
    private static final String[] countryArr = new String[]{"BE", "BG", "CZ", "DK", "DE", "EE", "IE",
            "GR", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT",
            "RO", "SI", "SK", "FI", "SE", "GB", "UK"};

    /**
     * View references for the current consent popup; showGDPR reassigns them each time it builds a
     * new popup, and dismissing does not clear them.
     */
    private static ImageView mAppIcon;
    private static ImageView mBackgroundIcon;
    private static TextView mAppName;
    /**
     * One popup shared by all activities; showGDPR compares its content view's context with the
     * calling activity to decide whether to reuse it.
     */
    private static PopupWindow mGdprPopupWindow;
    /**
     * A single listener, replaced by each setGDPRListener call, that receives 0 when showGDPR
     * skips the popup and when the user accepts.
     */
    private static ShowGDPRListener showGDPRListener;
    /**
     * Holds the manifest "DEBUG_MODEL" flag read by initConfig, which also passes it on to
     * Util_Loggers.
     */
    private static boolean mDebug = false;
    /**
     * Set by initConfig from the context's application context; while it is null, getApplication
     * falls back to reflection.
     */
    private static Application application = null;


    private static boolean is24Hour(String time) {
        return Util_Time.is24Hour(time);
    }

    /**
     * Linear, case-insensitive scan, so "fr" matches "FR". An empty target matches nothing and
     * returns false, as does null, since equalsIgnoreCase(null) is false.
     */
    private static boolean useLoop(String[] arr, String targetValue) {
        for (String s : arr) {
            if (s.equalsIgnoreCase(targetValue))
                return true;
        }
        return false;
    }

    public static boolean isTheSameDay(Date time, String time1) {
        return Util_Time.isTheSameDay(time, time1);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getStringDate() {
        return Util_Time.getStringDate();
    }


    /**
     * Returns the cached Application once initConfig has run. Otherwise it asks
     * ActivityThread.currentApplication by reflection, then AppGlobals.getInitialApplication, and
     * returns null if both fail. The reflected result is not stored, so every call made before
     * initConfig repeats the lookup.
     */
    public static Application getApplication() {
        if (null != application) {
            return application;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            Log.e("Ads", "getApplication error" + e.getMessage());
            try {
                Class<?> activityThread = Class.forName("android.app.AppGlobals");
                Method method = activityThread.getMethod("getInitialApplication");
                return (Application) method.invoke(null);
            } catch (Exception e2) {
                Log.e("Ads", "getApplication error" + e2.getMessage());
                return null;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDate(String time) {
        return Util_Time.getDate(time);
    }

    public static long getString2Date(String time) {
        return Util_Time.getString2Date(time);
    }

    public static long getString3Date(String time) {
        return Util_Time.getString3Date(time);
    }

    public static String getDate2String(long time) {
        return Util_Time.getDate2String(time);
    }

    public static void vibrator(long msgTime) {
        Util_DeviceInfo.vibrator(getApplication(), msgTime);
    }

    public static void shareNative(String objectName, String callBack, String message, String extra) {
        ShareToBaseAction.shareNative(objectName, callBack, message, extra);
    }

    public static void shareInstagram(String objectName, String callBack, String message) {
        ShareToBaseAction.shareInstagram(objectName, callBack, message);
    }

    public static void setGDPRListener(ShowGDPRListener listener) {
        showGDPRListener = listener;
    }

    public static void showGDPR(final Activity activity, String policyUrl) {
        // Skips the popup and reports 0 to the listener when there is no activity, the locale
        // country is not in countryArr, or consent is already stored under "GDPRState"; a device
        // in en_US, for example, returns here at once.
        if (null == activity || !checkGDPRCountry() || Util_CommPrefers.getBoolean("GDPRState", false)) {
            if (null != showGDPRListener) showGDPRListener.onGDPRResult(0);
            return;
        }

        // A popup that is no longer showing or belongs to another activity is dropped and rebuilt.
        // While the current one is showing, later calls neither show it again nor notify the listener.
        if (mGdprPopupWindow != null && (!mGdprPopupWindow.isShowing() || mGdprPopupWindow.getContentView().getContext() != activity)) {
            mGdprPopupWindow.dismiss();
            mGdprPopupWindow = null;
        }
        if (mGdprPopupWindow == null) {
            // The portrait layout is inflated first as the default; landscape swaps it, and any
            // other orientation value keeps the portrait layout.
            View guestView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_gdpr, null);
            int orientation = activity.getResources().getConfiguration().orientation;
            Util_Loggers.LogE(orientation + "屏幕方向==========");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                guestView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_gdpr_heng, null);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                guestView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_gdpr, null);
            }
            // The popup fills the screen, and with clipping disabled it may extend past the screen
            // bounds.
            mGdprPopupWindow = new PopupWindow(guestView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mGdprPopupWindow.setClippingEnabled(false);
            mGdprPopupWindow.setAnimationStyle(R.style.anim_popupWindow);

            mAppIcon = guestView.findViewById(R.id.app_icon);
            mAppIcon.setBackgroundResource(R.drawable.app_icon);
            mBackgroundIcon = guestView.findViewById(R.id.background_icon);
            mBackgroundIcon.setBackgroundResource(R.drawable.app_icon);
            mAppName = guestView.findViewById(R.id.app_name);
            mAppName.setText(R.string.app_name);

            // Accepting stores "GDPRState" as true, so later showGDPR calls return early with 0;
            // the popup is then hidden and the listener gets 0.
            guestView.findViewById(R.id.privacy_btn).setOnClickListener(v -> {
                Util_CommPrefers.putBoolean("GDPRState", true);
                hideGdprMsgWindow(activity);
                if (showGDPRListener != null) {
                    showGDPRListener.onGDPRResult(0);
                }
            });
            // Opens policyUrl with ACTION_VIEW from the activity; a null URL or one that no app
            // can handle throws, and the exception is logged rather than propagated.
            guestView.findViewById(R.id.privacy_policy_info).setOnClickListener(v -> {
                try {
                    Uri uri = Uri.parse(policyUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (null != getApplication()) activity.startActivity(intent);
                } catch (Exception e) {
                    Util_Loggers.LogE("showGDPR error" + e);
                    e.printStackTrace();
                }
            });
            // The decor view supplies the window token, so the activity's window must already be
            // attached; calling this too early in the activity's startup can fail.
            mGdprPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            mGdprPopupWindow.setFocusable(true);
        }
    }

    /**
     * Dismisses only while the popup is showing and the activity is not finishing. The field is
     * kept, so the next showGDPR finds it not showing and builds a new popup.
     */
    private static void hideGdprMsgWindow(Activity activity) {
        if (mGdprPopupWindow != null && mGdprPopupWindow.isShowing()) {
            if (!activity.isFinishing()) {
                mGdprPopupWindow.setFocusable(false);
                mGdprPopupWindow.dismiss();
            }
        }
    }

    public static int ifGp(Context context) {
        return Util_DeviceInfo.ifGp(context);
    }

    private static boolean hasSim(Context context) {
        return Util_DeviceInfo.hasSim(context);
    }


    public static boolean checkPermission(String permissionName) {
        return Util_Time.checkPermission(getApplication(), permissionName);
    }

    public static String readValueFromManifestToString(String valueName) {
        return Util_File.readValueFromManifestToString(getApplication(), valueName);

    }

    public static boolean readValueFromManifestForDebugModel(String DebugModelName) {
        return Util_File.readValueFromManifestForBool(getApplication(), DebugModelName);
    }

    /**
     * Reads the manifest boolean "CHANNEL_OPEN" through the cached or reflected Application.
     */
    public static boolean getChannelOpen() {
        return Util_File.readValueFromManifestForBool(getApplication(), "CHANNEL_OPEN");
    }

    public static String getJsonStr(String fileName, Context context) {
        return Util_File.getJson(fileName, context);
    }

    public static String getChannelName() {
        return Util_DeviceInfo.getChannelName("CHANNEL_NAME");
    }


    public static void saveToAlbum(final String objectName, final String callback, String pngPhotoUrl, int size) {
        Util_File.saveToAlbum(objectName, callback, pngPhotoUrl, size);
    }

    public static String getAvailMemory() {
        return Util_DeviceInfo.getAvailMemory();
    }

    public static String getAvailSpace() {
        return Util_DeviceInfo.getAvailSpace();
    }

    public static String getAvailTotalSpace() {
        return Util_DeviceInfo.getAvailTotalSpace();
    }

    public static String getTotalMemory() {
        return Util_DeviceInfo.getTotalMemory();
    }

    public static int getNumberOfCPUCores() {
        return Util_DeviceInfo.getNumberOfCPUCores();
    }

    public static String getCpuType() {
        return Util_DeviceInfo.getCpuType();
    }

    public static String forMateFileSize(Context context, long size) {
        return Util_DeviceInfo.forMateFileSize(context, size);
    }

    public static int copyFile(String source, String target) {
        return Util_File.copyFile(getApplication(), source, target);
    }

    public static String getNetworkOperatorName() {
        return Util_DeviceInfo.getNetworkOperatorName();
    }

    public static String getSystemLanguageCode() {
        return Util_DeviceInfo.getSystemLanguageCode();
    }

    public static String getSystemLanguage() {
        return Util_DeviceInfo.getSystemLanguage();
    }

    public static String getAPNType() {
        return Util_DeviceInfo.getAPNType();
    }

    public static int getVersionCode() {
        return Util_DeviceInfo.getVersionCode();
    }

    public static String getVersionName() {
        return Util_DeviceInfo.getVersionName();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Util_DeviceInfo.getDeviceId();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Util_DeviceInfo.getAndroidId();
    }

    public static String getDistinctid() {
        return Util_CommPrefers.getDistinctid();
    }

    public static void setDistinctId(String distinctId) {
        Util_CommPrefers.setDistinctId(distinctId);
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        return Util_DeviceInfo.getIMEI();
    }

    public static String getGpsAdId() {
        return Util_DeviceInfo.getGpsAdId();
    }

    /**
     * Behaves exactly like initConfig; the context is used only for its application context and
     * for the AB setup.
     */
    public static void setApplication(final Context context) {
        initConfig(context);
    }


    /**
     * Order matters here. On the first call, the debug flag is read before application is
     * assigned, so that manifest read goes through the reflection path of getApplication. initAB
     * reads ConfigurationList.getJsonRootBean(), so the asset config is loaded just before it.
     */
    public static void initConfig(final Context context) {
        mDebug = readValueFromManifestForDebugModel("DEBUG_MODEL");
        Util_Loggers.enableDebug(mDebug);
        // The application context is cast to Application and cached for every later getApplication
        // call.
        application = (Application) context.getApplicationContext();
        ConfigurationList.readConfigJsonAssets();
        initAB(context);
    }

    /**
     * Runs on Util_WorkExecutor, so initAB returns before decoding finishes. It reads a raw image
     * resource with Util_ImageMasker, passes that content through Util_StringEncoder.decodeString,
     * trims the result and stores it as picture AB data. Any failure, including a missing
     * resource, is logged and dropped.
     */
    private static void readLocalPic(final Context context) {
        Util_WorkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String k = Util_CommPrefers.getAbNetworkData();
                    // Cached network AB data takes precedence, so the picture is decoded only
                    // while that cache is empty.
                    if (TextUtils.isEmpty(k)) {
                        InputStream is = context.getResources().openRawResource(R.raw.icon_dk_ar);
                        Util_ImageMasker util_imageCoderUtil = new Util_ImageMasker();
                        util_imageCoderUtil.read(is);
                        String abTest = Util_StringEncoder.decodeString(util_imageCoderUtil.content).trim();
                        Util_CommPrefers.saveAbPicData(abTest);
                        Util_Loggers.LogE("icon_dk_ar 首次打开本地图片解析===" + abTest);
                    } else {
                        Util_Loggers.LogE("icon_dk_ar ab 网络数据本地缓存有值,不读本地图片...");
                    }
                } catch (Exception e) {
                    Util_Loggers.LogE("icon_dk_ar 异常本地ab图片不存在..." + e.getMessage());
                }
            }
        });
    }

    public static void initAB(Context context) {
        Util_Loggers.LogE("请求图片并保存数据开始");
         /*是否走网络读ab开关*/
        if (ConfigurationList.getJsonRootBean().isEnableConfig() && !TextUtils.isEmpty(ConfigurationList.getJsonRootBean().getDomain())) {
            // Starts the background picture read, then stamps the request time before calling
            // getApi; exceptions thrown while starting the request are logged and dropped.
            readLocalPic(context);
            try {
                HttpConfigManager.getSingleInstance().setRequestTime(System.currentTimeMillis());
                HttpConfigManager.getSingleInstance().getApi();
            } catch (Exception e) {
                Util_Loggers.LogE("请求图片并保存数据异常==" + e);
            }
        } else {
            Util_Loggers.LogE("isEnableConfig === false 或 请求图片的配置域名为空，不进行网络请求！");
        }

    }

    public static void copyStringToClipboard(String str) {
        Util_Time.copyStringToClipboard(getApplication(), str);
    }

    public static boolean checkClass(String className) {
        return Util_Time.checkClass(className);
    }

    public static void requestPermission(Activity activity, String permissionName) {
        Util_Time.requestPermission(activity, permissionName);
    }

    public static void registerDownloadApk(Activity activity) {
        DownLoadTask.instance().registerDownloadApk(activity);
    }

    public static boolean isAppInstall(String packageName) {
        return Util_DeviceInfo.isAppInstall(packageName);
    }


    /**
     * Without a known store installed, the intent has no package and the system picks a handler.
     * Both branches catch and log failures.
     */
    public static void jumpToCommentCN() {
        String appPackage = getPackageName();
        String market = "";
        // The first installed store in ShopMarketName order wins; if the second and fourth entries
        // are installed, the second is used.
        for (String s : ShopMarketName) {
            if (isAppInstall(s)) {
                market = s;
                break;
            }
        }
        if (!TextUtils.isEmpty(market)) {
            try {
                Uri uri = Uri.parse("market://details?id=" + appPackage);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Setting the package sends the intent straight to the chosen store instead of
                // letting the system pick a handler.
                goToMarket.setPackage(market);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // Application context rather than from an Activity.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(goToMarket);
            } catch (Exception e) {
                // The two-argument LogE treats "open shop failed" as the tag, so this logs under
                // "ads:open shop failed".
                Util_Loggers.LogE("open shop failed", e.getMessage());
            }
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + appPackage);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(goToMarket);
            } catch (Exception e) {
                Util_Loggers.LogE("open shop failed", e.getMessage());
            }
        }
    }

    /**
     * Always targets the com.android.vending package. Nothing here catches exceptions, so a
     * missing handler (ActivityNotFoundException) or a null Application reaches the caller.
     */
    public static void jumpToCommentGP() {
        String appPackage = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appPackage);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(goToMarket);
    }

    public static void showToast(Activity activity, String message) {
        Util_Time.showToast(activity, message);
    }

    public static String getAppName() {
        return Util_DeviceInfo.getAppName();
    }

    public static String getPackageName() {
        return Util_DeviceInfo.getPackageName();
    }

    public static String isTablet() {
        return Util_DeviceInfo.isTablet();
    }

    /**
     * Maps a numeric network id to a short name. 13 and 22 give the same name; unknown ids fall
     * through to "other:" plus the id, so 7 gives "other:7".
     */
    public static String getNetworkNameFromId(int network_firm_id) {
        switch (network_firm_id) {
            case 1: {
                return "mintegral";
            }
            case 16: {
                return "gdt";
            }
            case 29: {
                return "taptap";
            }
            case 19: {
                return "ks";
            }
            case 20: {
                return "klevin";
            }
            case 13:
            case 22: {
                return "pangle";
            }
            case 25: {
                return "huawei";
            }
            case 27: {
                return "Adscope";
            }
            case 9: {
                return "sigmob";
            }
            case 28: {
                return "qumeng";
            }
            case 34: {
                return "oppo";
            }
            case 21: {
                return "baidu";
            }
            default: {
                return "other:" + network_firm_id;
            }
        }
    }

    /**
     * Uses the default locale's country, not SIM or network data: fr_FR gives "FR" and true, while
     * en_US gives false. A locale without a country yields "", which matches nothing.
     */
    public static boolean checkGDPRCountry() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        Util_Loggers.LogE("checkGDPRCountry" + country);
        return useLoop(countryArr, country);

    }

    public static boolean isPowerSave() {
        return Util_DeviceInfo.isPowerSave();
    }

    public static boolean is64bit() {
        return Util_DeviceInfo.is64bit();
    }

    public static String getBatteryLevel() {
        return Util_DeviceInfo.getBatteryLevel();
    }

    /**
     * Returns the "adnNetworkRitId" string from a JSON options text. Null or empty input,
     * unparseable JSON and a missing key all give "", because JSONObject.getString throws on a
     * missing key.
     */
    public static String getCsjAdUnitId(String netWorkOptions) {
        if (!TextUtils.isEmpty(netWorkOptions)) {
            try {
                JSONObject jsonObject = new JSONObject(netWorkOptions);
                return jsonObject.getString("adnNetworkRitId");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String getSystemCountry() {
        return Util_DeviceInfo.getSystemCountry();
    }

    /**
     * Values 1 to 4 map to "a" to "d", so 3 gives "c"; 0, negatives and anything above 4 give "".
     */
    public static String getAbFlag(int flag) {
        if (flag == 1) {
            return "a";
        } else if (flag == 2) {
            return "b";
        } else if (flag == 3) {
            return "c";
        } else if (flag == 4) {
            return "d";
        } else
            return "";
    }

    /**
     * Callback for showGDPR; the code here only ever passes 0.
     */
    public interface ShowGDPRListener {
        void onGDPRResult(int value);
    }
}

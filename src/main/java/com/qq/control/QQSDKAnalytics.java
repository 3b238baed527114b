/*
 * Routes analytics calls from the app to an IAnalytics implementation loaded by reflection. These
 * cover lifecycle, page views, clicks, tasks, purchases, subscriptions, ad placements, user
 * properties and tracker attribution. checkAnalytics must run first: it resolves the
 * implementation's static instance() method and sets the shared enable flag, and until it succeeds
 * the forwarding methods only log. initThinkingData also marks returning users in preferences
 * before it forwards. The facade object is a lazily created singleton; the enable flag is static,
 * while the implementation reference belongs to the object.
 */
package com.qq.control;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.control.Interface.IAnalytics;
import com.qq.tools.Util_Loggers;
import com.qq.tools.savedata.Util_CommPrefers;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Facade over the optional analytics module, which checkAnalytics finds by reflection. Every
 * method checks analyticsEnable. When it is false, the method only logs and
 * returns "" or 0.
 */
public class QQSDKAnalytics {
    /**
     * Static and only ever set to true, by a successful checkAnalytics; a later failed check
     * leaves it as it was.
     */
    private static boolean analyticsEnable = false;
    private static QQSDKAnalytics QQSDKAnalyticsInstance = null;
    public final static String analyticsVer = "2";
    /**
     * Fully qualified name looked up by Class.forName. If that class is not packaged, the lookup
     * throws and analytics stay disabled.
     */
    private static final String INVOKE_CLASS_NAME = "com.qq.analytics.ThinkingManager";
    /**
     * Both fields are filled by checkAnalytics. iAnalytics is null until then, which is why each
     * use of it is guarded by analyticsEnable.
     */
    Class thinkingClass = null;
    IAnalytics iAnalytics = null;

    /**
     * The first call creates the single object whose fields checkAnalytics fills; later calls
     * return that object.
     */
    public static QQSDKAnalytics instance() {
        if (QQSDKAnalyticsInstance == null) {
            QQSDKAnalyticsInstance = new QQSDKAnalytics();
        }
        return QQSDKAnalyticsInstance;
    }

    // Looks up the optional analytics module by reflection
    protected boolean checkAnalytics() {
        try {
            thinkingClass = Class.forName(INVOKE_CLASS_NAME);
            // Invokes the public no-argument static instance() method, for which the object
            // argument to invoke is ignored. The result must implement IAnalytics, or the cast
            // throws ClassCastException, which the catch also turns into false.
            Method method = thinkingClass.getMethod("instance");
            iAnalytics = (IAnalytics) method.invoke(thinkingClass);
        } catch (Exception e) {
            Util_Loggers.LogE("ThinkingManager反射异常 Exception = " + e.toString());
            return false;
        }
        // Reached only when the lookup, the invoke and the cast have all succeeded.
        analyticsEnable = true;
        return analyticsEnable;
    }

    /**
     * The preference step runs even when analytics are disabled; only the final forward depends on
     * analyticsEnable.
     */
    protected void initThinkingData(final Context context, String appName, String appId, String serverUrl) {
        //获取老用户的安装时间
        int n = 0;
        // n becomes 1 when the stored install time cannot be read or is non-zero, and both cases
        // count as a returning user.
        long tb_installTime = 0;
        try {
            tb_installTime = Util_CommPrefers.getLong("tb_installTime", 0L);
        } catch (Exception e) {
            Util_Loggers.LogE(" initThinkingData Exception = " + e.getMessage());
            n = 1;
        }
        //老用户
        if (0 != tb_installTime) {
            n = 1;
        }
        // Example: tb_installTime stored as 0 and read without error leaves n at 0, so
        // IS_ABTEST_NEWUEER is not written. Any non-zero stored time, or a failed read, writes it
        // as false, and this method never writes true.
        if (n >= 1) {
            Util_CommPrefers.putBoolean("IS_ABTEST_NEWUEER", false);
        }

        // Forwarded only after the preference update, so the flag is already stored when the
        // implementation initializes.
        if (analyticsEnable)
            iAnalytics.initThinkingData(context, appName, appId, serverUrl);
        else
            Util_Loggers.LogE("initThinkingData contentPackages  = false");
    }

    public void applicationDidBecomeActive() {
        if (analyticsEnable)
            iAnalytics.applicationDidBecomeActive();
        else
            Util_Loggers.LogE("applicationDidBecomeActive contentPackages  = false");
    }

    public void applicationDidEnterBackground() {
        if (analyticsEnable)
            iAnalytics.applicationDidEnterBackground();
        else
            Util_Loggers.LogE("applicationDidEnterBackground contentPackages  = false");
    }

    public void setThinkingDataDebugLog() {
        if (analyticsEnable)
            iAnalytics.setThinkingDataDebugLog();
        else
            Util_Loggers.LogE("setThinkingDataDebugLog Unity使用 contentPackages  = false");
    }

    public void logTaskEvent(String action, String args) {
        if (analyticsEnable)
            iAnalytics.logTaskEvent(action, args);
        else
            Util_Loggers.LogE("logTaskEvent contentPackages  = false");
    }

    public void setOaId(String oaId) {
        if (analyticsEnable)
            iAnalytics.setOaId(oaId);
        else
            Util_Loggers.LogE("setUserProperty contentPackages  = false");
    }

    /**
     * The String getters start from "" and keep it when analyticsEnable is false, so an empty
     * result can mean either disabled or an empty value from the implementation.
     */
    public String getOaId() {
        String tag = "";
        if (analyticsEnable)
            tag = iAnalytics.getOaId();
        else
            Util_Loggers.LogE("getFirstInstallDate contentPackages  = false");
        return tag;
    }

    public String getDistinctId() {
        String tag = "";
        if (analyticsEnable)
            tag = iAnalytics.getDistinctId();
        else
            Util_Loggers.LogE("getDistinctId contentPackages  = false");
        return tag;
    }

    /**
     * When disabled the result is 0, which callers cannot tell apart from a real zero date
     * returned by the implementation.
     */
    public long getFirstInstallDate() {
        Long tag = 0L;
        if (analyticsEnable)
            tag = iAnalytics.getFirstInstallDate();
        else
            Util_Loggers.LogE("getFirstInstallDate contentPackages  = false");
        return tag;
    }

    public String getGAdId() {
        String tag = "";
        if (analyticsEnable)
            tag = iAnalytics.getGAdId();
        else
            Util_Loggers.LogE("getGAdId contentPackages  = false");
        return tag;
    }

    public String getSdkVersion() {
        String tag = "";
        if (analyticsEnable)
            tag = iAnalytics.getSdkVersion();
        else
            Util_Loggers.LogE("getSdkVersion contentPackages  = false");
        return tag;
    }

    /**
     * 设置sdk版本号
     */
    public void setSdkVersion(String version) {
        // Until a successful checkAnalytics, this only logs.
        if (analyticsEnable)
            iAnalytics.setSdkVersion(version);
        else
            Util_Loggers.LogE("setSdkVersion contentPackages  = false");
    }

    /**
     * Apart from a log line, this does nothing when disabled.
     */
    public void onFlush() {
        if (analyticsEnable)
            iAnalytics.onFlush();
        else
            Util_Loggers.LogE("applicationDidEnterBackground contentPackages  = false");
    }

    /**
     * There are two overloads each for addUserProperty and setUserProperty. These take the JSON as
     * a String, the ones below take a JSONObject, and this class parses neither.
     */
    public void addUserProperty(String jsonObject) {
        if (analyticsEnable)
            iAnalytics.addUserProperty(jsonObject);
        else
            Util_Loggers.LogE("addUserProperty Unity使用 contentPackages  = false");
    }

    public void setUserProperty(String jsonObject, boolean isOnce) {
        // Logs the raw JSON before the enable check, so it appears in the log whether or not
        // analytics are enabled.
        Util_Loggers.LogE("jsonObject === " + jsonObject);
        if (analyticsEnable)
            iAnalytics.setUserProperty(jsonObject, isOnce);
        else
            Util_Loggers.LogE("setUserProperty Unity用 contentPackages  = false");
    }

    public void addUserProperty(JSONObject jsonObject) {
        if (analyticsEnable)
            iAnalytics.addUserProperty(jsonObject);
        else
            Util_Loggers.LogE("addUserProperty contentPackages  = false");

    }

    public void setUserProperty(JSONObject jsonObject, boolean isOnce) {
        if (analyticsEnable)
            iAnalytics.setUserProperty(jsonObject, isOnce);
        else
            Util_Loggers.LogE("setUserProperty contentPackages  = false");
    }


    /**
     * type, reason and args are forwarded unchanged; this class adds no validation or formatting
     * to any event it forwards.
     */
    public void logLaunchEventWithType(String type, String reason, String args) {
        if (analyticsEnable)
            iAnalytics.logLaunchEventWithType(type, reason, args);
        else
            Util_Loggers.LogE("logLaunchEventWithType contentPackages  = false");

    }

    public void logShowEvent(String action, String args) {
        if (analyticsEnable)
            iAnalytics.logShowEvent(action, args);
        else
            Util_Loggers.LogE("logShowEvent contentPackages  = false");

    }

    public void logShowEventWithPage(String page, String container, String action, String args) {
        if (analyticsEnable)
            iAnalytics.logShowEventWithPage(page, container, action, args);
        else
            Util_Loggers.LogE("logShowEventWithPage contentPackages  = false");
    }

    public void logClickEventWithPage(String page, String container, String action, String args) {
        if (analyticsEnable)
            iAnalytics.logClickEventWithPage(page, container, action, args);
        else
            Util_Loggers.LogE("logClickEventWithPage contentPackages  = false");
    }

    public void logTaskEventWithPage(String page, String container, String action, boolean status, String args) {
        if (analyticsEnable)
            iAnalytics.logTaskEventWithPage(page, container, action, status, args);
        else
            Util_Loggers.LogE("logTaskEventWithPage contentPackages  = false");
    }

    public void logClickEvent(String action, String args) {
        if (analyticsEnable)
            iAnalytics.logClickEvent(action, args);
        else
            Util_Loggers.LogE("logClickEvent contentPackages  = false");
    }

    /**
     * Begin and end page-view calls are independent forwards; this class does not track whether an
     * end matches an earlier begin.
     */
    public void logPageViewBeginEvent(String action, String args) {
        if (analyticsEnable)
            iAnalytics.logPageViewBeginEvent(action, args);
        else
            Util_Loggers.LogE("logPageViewBeginEvent contentPackages  = false");
    }

    public void logPageViewBeginEventWithPage(String page, String args) {
        if (analyticsEnable)
            iAnalytics.logPageViewBeginEventWithPage(page, args);
        else
            Util_Loggers.LogE("logPageViewBeginEventWithPage contentPackages  = false");
    }

    public void logPageViewEndEventWithPage(String page, String args) {
        if (analyticsEnable)
            iAnalytics.logPageViewEndEventWithPage(page, args);
        else
            Util_Loggers.LogE("logPageViewEndEventWithPage contentPackages  = false");
    }

    public void logPageViewEndEvent(String action, String args) {
        if (analyticsEnable)
            iAnalytics.logPageViewEndEvent(action, args);
        else
            Util_Loggers.LogE("logPageViewEndEvent contentPackages  = false");
    }

    /**
     * price goes through as a double with its currency string; no conversion or rounding happens
     * here.
     */
    public void purchaseAppContent(String id, double price, String currency, String source) {
        if (analyticsEnable)
            iAnalytics.purchaseAppContent(id, price, currency, source);
        else
            Util_Loggers.LogE("purchaseAppContent contentPackages  = false");
    }

    public void subscribeAppContent(String id, String time, double price, String currency, String source) {
        if (analyticsEnable)
            iAnalytics.subscribeAppContent(id, time, price, currency, source);
        else
            Util_Loggers.LogE("subscribeAppContent contentPackages  = false");
    }


    /**
     * All twelve arguments reach the implementation in the same order; zoneOffset and purchaseDate
     * are passed as given.
     */
    public void logSubscribeSuccess(String scenes, String productName, double price, double revenue, String iapType, String internalType, String subType,
                                    String sucType, String currency, String transactionId, int zoneOffset, double purchaseDate) {
        if (analyticsEnable)
            iAnalytics.logSubscribeSuccess(scenes, productName, price, revenue, iapType, internalType, subType, sucType, currency, transactionId, zoneOffset, purchaseDate);
        else
            Util_Loggers.LogE("logSubscribeSuccess contentPackages  = false");
    }

    /**
     * The four location loggers forward a scenes label for interstitial, reward, splash and error
     * placements; logErrorLocation also passes an error code and an ad type.
     */
    public void logInterLocation(String scenes) {
        if (analyticsEnable)
            iAnalytics.logInterLocation(scenes);
        else
            Util_Loggers.LogE("logInterLocation contentPackages  = false");
    }

    public void logRewardLocation(String scenes) {
        if (analyticsEnable)
            iAnalytics.logRewardLocation(scenes);
        else
            Util_Loggers.LogE("logRewardLocation contentPackages  = false");
    }

    public void logSplashLocation(String scenes) {
        if (analyticsEnable)
            iAnalytics.logSplashLocation(scenes);
        else
            Util_Loggers.LogE("logSplashLocation contentPackages  = false");
    }

    public void logErrorLocation(String scenes, int errorCode, String ad_type) {
        if (analyticsEnable)
            iAnalytics.logErrorLocation(scenes, errorCode, ad_type);
        else
            Util_Loggers.LogE("logErrorLocation contentPackages  = false");
    }

    public void logClickSubscribe(@NonNull String scenes, @NonNull String productName, double price_s2s, @NonNull String currency, String iapType) {
        if (analyticsEnable)
            iAnalytics.logClickSubscribe(scenes, productName, price_s2s, currency, iapType);
        else
            Util_Loggers.LogE("logClickSubscribe contentPackages  = false");
    }

    public void logPvBeginSubscribe(@NonNull String scenes, @NonNull String iapType) {
        if (analyticsEnable)
            iAnalytics.logPvBeginSubscribe(scenes, iapType);
        else
            Util_Loggers.LogE("logPvBeginSubscribe contentPackages  = false");
    }

    public void logPvBeginHomeEvent() {
        if (analyticsEnable)
            iAnalytics.logPvBeginHomeEvent();
        else
            Util_Loggers.LogE("logPvBeginHome contentPackages  = false");
    }

    /**
     * The attribution fields, including installTime as a string, are forwarded unchanged.
     */
    public void updateTrackerNetwork(String network, String campaign, String adGroup, String creative, String tracker, String installTime) {
        if (analyticsEnable)
            iAnalytics.updateTrackerNetwork(network, campaign, adGroup, creative, tracker, installTime);
        else
            Util_Loggers.LogE("updateTrackerNetwork contentPackages  = false");
    }
}

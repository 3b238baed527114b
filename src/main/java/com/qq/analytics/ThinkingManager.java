/*
 * Sends app analytics to a ThinkingAnalyticsSDK instance through a singleton that implements
 * IAnalytics. initThinkingData must run first: it creates the SDK, caches device, app and
 * attribution values in fields through initArgs, starts a session, and logs install and launch
 * events. Until then, every track and user-property call only logs an error. Each log method
 * builds an event-specific JSONObject, bumps the shared sessionStep counter, and hands the object
 * to logThinkingDataEvent, which merges the cached common fields from getArgs before tracking.
 * Activity lifecycle callbacks drive the foreground and background handlers, which pair launch and
 * end events and start a new session after a long background gap.
 */
package com.qq.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.qq.control.Interface.IAnalytics;
import com.qq.control.QQSDKAttribution;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.documentfile.Util_File;
import com.qq.tools.internal.Util_Density;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingManager implements IAnalytics {
    /**
     * Shared instance created on the first instance() call and returned by every later call; it is
     * public, so a direct read before that first call sees null.
     */
    @SuppressLint("StaticFieldLeak")
    public static ThinkingManager instance;
    /**
     * Null until initThinkingData runs with a non-empty appId; every method that talks to the SDK
     * checks it and logs an error instead of tracking when it is null.
     */
    private ThinkingAnalyticsSDK mThinkingAnalyticsSDK;
    /**
     * Page fields are set by the page-view begin methods and cleared by the matching end methods;
     * mGAdId is filled asynchronously by the ad-id task started in initThinkingData.
     */
    String mPageName, mPageArgs, mGAdId;
    /**
     * mUserId starts empty so that initArgs falls back to the stored id; userSession holds the
     * current session id and is replaced by resetSession.
     */
    private String mAppId, mUserId = "", mAppName, mPackageName, userSession;
    /**
     * Device metrics from here down are cached as strings by initArgs, each filled only while
     * still empty, and copied into every event by getArgs.
     */
    private String mUserAgent, mScreenWidth, mScreenHeight, mScreenDensity;
    private String mOaId, mUuId, mCarrier, mNetworkType, mIsPowerSave;
    private String mAvailTotalSpace, mDiskSpace, mTotalMemory, mAvailMemory;
    /**
     * mSdkVersion is the default tbsdk_version; setSdkVersion replaces it for events and user
     * properties sent afterwards.
     */
    private String mLanguageCode, mLanguageName, mAppVersion, mSdkVersion = "2.1.1.0";
    private String mCpu64bits, mCpuCount, mCpuType, mCountryCode;
    /**
     * sessionStep counts events within a session and is written into each event. newSession counts
     * launch events since the last resetSession, and 0 means the next launch opens a new session.
     * mReasonFlag picks the launch reason in initThinkingData, and 1 means user.
     */
    private int sessionStep, newSession, mReasonFlag = 1;
    /**
     * mStartAppTime is the millisecond time of the last background transition; mInstallTime is the
     * first-install time and stays 0 until it is known.
     */
    private long mStartAppTime, mInstallTime;
    private String mCurrentBattery, mDeviceId, mImei;
    /**
     * Cleared by closeRegisterLifeCycle, which only has an effect when it is called before
     * initThinkingData.
     */
    private boolean isEnableRegister = true;
    /**
     * Prevents registering the lifecycle callbacks twice; it is set only once registration
     * actually happens.
     */
    private boolean isLifeCycleRegistered = false;
    /**
     * Attribution values, loaded from preferences by initArgs and overwritten by
     * updateTrackerNetwork with any non-empty argument.
     */
    private String mAttrNetwork, mAttrCampaign, mAttrAdgroup, mAttrCreative, mAttrTracker;


    /**
     * Sends zz_sku_id as a user property through user_set: "a" when the configuration reports
     * online earning, and "b" otherwise. Any exception while reading the configuration or sending
     * is only logged.
     */
    private void addSkuIdProperty() {
        try {

            JSONObject object = new JSONObject();
            object.put("zz_sku_id", ConfigurationList.getJsonRootBean().getIsOnlineEarning() ? "a" : "b");
            setUserProperty(object, false);

        } catch (Exception e) {
            Util_Loggers.LogE("IsZW 异常 = " + e.getMessage());
        }
    }

    /**
     * Adds the distinct id and app identity fields to the given object in place and returns that
     * same object, so the caller's JSONObject changes; null is returned unchanged. It reads
     * mThinkingAnalyticsSDK, which both callers check for null first.
     */
    private JSONObject addUserPropertyCommArgs(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                jsonObject.put("distinct_id", mThinkingAnalyticsSDK.getDistinctId());
                jsonObject.put("appid", mAppId);
                jsonObject.put("app_name", mAppName);
                jsonObject.put("package", mPackageName);
                jsonObject.put("app_version", mAppVersion);
                jsonObject.put("tbsdk_version", mSdkVersion);
            } catch (JSONException e) {
                Util_Loggers.LogE("JSON转换异常");
            }
        }
        return jsonObject;
    }

    /**
     * Adds the cached common fields to an event's own properties in place. Because put replaces
     * existing keys, a caller key with the same name, such as user_id, is overwritten. With
     * Android's org.json, putting a null value removes the key, so an unset field such as mGAdId
     * is simply absent.
     */
    private JSONObject getArgs(JSONObject jsonObject) {
        try {
            jsonObject.put("user_id", mUserId);
            jsonObject.put("appid", mAppId);
            jsonObject.put("app_name", mAppName);
            jsonObject.put("package", mPackageName);
            jsonObject.put("session_id", userSession);
            // Event time in milliseconds, sent as a string.
            jsonObject.put("event_timestamp", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("device_id", mDeviceId);
            jsonObject.put("imei", mImei);
            jsonObject.put("oaid", mOaId);
            jsonObject.put("caid", "");
            jsonObject.put("os", "android");
            jsonObject.put("os_version", "" + Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("device_model", mUuId);
            jsonObject.put("carrier", mCarrier);
            jsonObject.put("network_type", mNetworkType);
            jsonObject.put("screen_height", mScreenHeight);
            jsonObject.put("screen_width", mScreenWidth);
            jsonObject.put("screen_scale", mScreenDensity);
            jsonObject.put("battery", mCurrentBattery);
            jsonObject.put("is_powersave", mIsPowerSave);
            jsonObject.put("tdisk_space", mAvailTotalSpace);
            jsonObject.put("disk_space", mDiskSpace);
            jsonObject.put("t_memory", mTotalMemory);
            jsonObject.put("memory", mAvailMemory);
            jsonObject.put("cpu_64bits", mCpu64bits);
            jsonObject.put("cpu_count", mCpuCount);
            jsonObject.put("cpu_type", mCpuType);
            jsonObject.put("language_code", mLanguageCode);
            jsonObject.put("language_name", mLanguageName);
            jsonObject.put("country_code", mCountryCode);
            jsonObject.put("tbsdk_version", mSdkVersion);
            // af_id is added only when the attribution id is non-empty, unlike the other keys.
            if (!TextUtils.isEmpty(QQSDKAttribution.instance().getAfId())) {
                jsonObject.put("af_id", QQSDKAttribution.instance().getAfId());
            }
            jsonObject.put("attribution_type", QQSDKAttribution.instance().getAttributionType());
            jsonObject.put("adid", mGAdId);
            // Carries 0 until initThinkingData or initArgs has set the install time.
            jsonObject.put("tb_install_time", mInstallTime);
            jsonObject.put("attr_network", mAttrNetwork);
            jsonObject.put("attr_campaign", mAttrCampaign);
            jsonObject.put("attr_adgroup", mAttrAdgroup);
            jsonObject.put("attr_creative", mAttrCreative);
            jsonObject.put("attr_tracker", mAttrTracker);
            jsonObject.put("sdk_source", 0);
        } catch (Exception e) {
            Util_Loggers.LogE("用户属性put异常");
        }
        return jsonObject;
    }

    /**
     * Fills each cached field only while it is still empty. Repeated calls therefore keep earlier
     * values, and values already given through setOaId or setUserId are not replaced. Values come
     * from ToolsUtil, Util_Density and stored preferences.
     */
    private void initArgs(Context context) {
        // Reuses the stored session id if none is cached; initThinkingData then replaces it
        // through resetSession.
        if (TextUtils.isEmpty(userSession)) userSession = Util_Time.getSessionId();
        if (TextUtils.isEmpty(mPackageName)) mPackageName = ToolsUtil.getPackageName();
        if (TextUtils.isEmpty(mDeviceId)) mDeviceId = ToolsUtil.getDeviceId();
        if (TextUtils.isEmpty(mOaId)) mOaId = Util_CommPrefers.getUserOaId();
        if (TextUtils.isEmpty(mCarrier)) mCarrier = ToolsUtil.getNetworkOperatorName();
        if (TextUtils.isEmpty(mUserId)) mUserId = Util_CommPrefers.getThinkUserId();
        // From here on, one exception skips every remaining field and leaves them empty; since
        // each field is filled only while empty, another initArgs call would retry them.
        try {
            if (TextUtils.isEmpty(mUserAgent))
                mUserAgent = Util_Density.getWebViewUserAgent(context);
            if (TextUtils.isEmpty(mScreenWidth))
                mScreenWidth = "" + Util_Density.getScreenWidth(context);
            if (TextUtils.isEmpty(mScreenHeight))
                mScreenHeight = "" + Util_Density.getScreenHeight(context);
            if (TextUtils.isEmpty(mScreenDensity))
                mScreenDensity = "" + Util_Density.getScreenDensity(context);
            if (TextUtils.isEmpty(mCurrentBattery)) mCurrentBattery = ToolsUtil.getBatteryLevel();
            if (TextUtils.isEmpty(mImei)) mImei = ToolsUtil.getIMEI();
            if (TextUtils.isEmpty(mUuId)) mUuId = Util_Time.generateUid();
            if (TextUtils.isEmpty(mNetworkType)) mNetworkType = ToolsUtil.getAPNType();
            if (TextUtils.isEmpty(mIsPowerSave))
                mIsPowerSave = ToolsUtil.isPowerSave() ? "1" : "0";
            if (TextUtils.isEmpty(mAvailTotalSpace))
                mAvailTotalSpace = ToolsUtil.getAvailTotalSpace();
            if (TextUtils.isEmpty(mDiskSpace)) mDiskSpace = ToolsUtil.getAvailSpace();
            if (TextUtils.isEmpty(mTotalMemory)) mTotalMemory = ToolsUtil.getTotalMemory();
            if (TextUtils.isEmpty(mAvailMemory)) mAvailMemory = ToolsUtil.getAvailMemory();
            if (TextUtils.isEmpty(mLanguageCode)) mLanguageCode = ToolsUtil.getSystemLanguageCode();
            if (TextUtils.isEmpty(mLanguageName)) mLanguageName = ToolsUtil.getSystemLanguage();
            if (TextUtils.isEmpty(mAppVersion)) mAppVersion = ToolsUtil.getVersionName();
            if (TextUtils.isEmpty(mCpu64bits)) mCpu64bits = ToolsUtil.is64bit() ? "1" : "0";
            if (TextUtils.isEmpty(mCpuCount))
                mCpuCount = "" + ToolsUtil.getNumberOfCPUCores();
            if (TextUtils.isEmpty(mCpuType)) mCpuType = ToolsUtil.getCpuType();
            if (TextUtils.isEmpty(mCountryCode)) mCountryCode = ToolsUtil.getSystemCountry();

            // On a first install, initThinkingData has already set mInstallTime to the current
            // time, so the stored date is read only on later runs.
            if (mInstallTime == 0) {
                mInstallTime = Util_CommPrefers.getFirstInstallDate("tb_installTime");
            }
            // Attribution values persisted by updateTrackerNetwork in an earlier run.
            if (TextUtils.isEmpty(mAttrNetwork)) {
                mAttrNetwork = Util_CommPrefers.getUserProperty("tb_network");
            }
            if (TextUtils.isEmpty(mAttrCampaign)) {
                mAttrCampaign = Util_CommPrefers.getUserProperty("tb_campaign");
            }
            if (TextUtils.isEmpty(mAttrAdgroup)) {
                mAttrAdgroup = Util_CommPrefers.getUserProperty("tb_adgroup");
            }
            if (TextUtils.isEmpty(mAttrCreative)) {
                mAttrCreative = Util_CommPrefers.getUserProperty("tb_creative");
            }
            if (TextUtils.isEmpty(mAttrTracker)) {
                mAttrTracker = Util_CommPrefers.getUserProperty("tb_tracker");
            }
        } catch (Exception e) {
            Util_Loggers.LogE("initArgs 异常");
        }
    }

    /**
     * Creates the singleton lazily on first use; later calls return the same object.
     */
    public static ThinkingManager instance() {
        if (instance == null) {
            instance = new ThinkingManager();
        }
        return instance;
    }

    /**
     * Logs the <appName>_end event. Its name matches the timer that logLaunchEventWithType starts
     * with timeEvent, so the SDK attaches the time since that launch.
     */
    private void logEndEventWithArgs(String params) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "end");
            eventParams.put("e_type", "background");
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logEndEventWithArgs putparams异常");
        }
        logThinkingDataEvent(mAppName + "_end", eventParams);
    }

    /**
     * Tracks <appName>_install with only event_type plus the common fields; initThinkingData calls
     * it only on a first install.
     */
    private void logInstallEvent() {
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "install");
        } catch (Exception e) {
            Util_Loggers.LogE("logInstallEvent puteventType异常");
        }
        logThinkingDataEvent(mAppName + "_install", eventParams);
    }

    /**
     * Wraps scenes, an optional error code and an optional ad type into a one-element JSON array
     * and logs it as task_<action>. The value 999 means no error code, so errorcode is left out,
     * and a null adType is left out as well. If building the object fails, the array string is
     * "[]", which logTaskEvent drops.
     */
    private void logJsonToStringEvent(String action, String scenes, int code, String adType) {
        JSONArray params = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scenes", scenes);
            if (code != 999) {
                jsonObject.put("errorcode", code);
            }
            if (adType != null) {
                jsonObject.put("ad_type", adType);
            }
            params.put(jsonObject);
        } catch (Exception e) {
            Util_Loggers.LogE("logJsonToStringEvent 异常 = " + e.getMessage());
        }
        logTaskEvent(action, params.toString());
    }

    /**
     * Common sink for all events: a null properties becomes an empty object, getArgs adds the
     * shared fields, and the SDK tracks the result under eventName. Without an initialized SDK,
     * the event is lost and only an error is logged.
     */
    private void logThinkingDataEvent(String eventName, JSONObject properties) {
        if (mThinkingAnalyticsSDK != null) {
            JSONObject jsonObject = properties == null ? new JSONObject() : properties;
            JSONObject jsonObjects = getArgs(jsonObject);
            mThinkingAnalyticsSDK.track(eventName, jsonObjects);
        } else {
            Util_Loggers.LogE("请先初始化数数");
        }
    }

    /**
     * Starts the SDK timer for event_Name so that its later track call carries the elapsed time;
     * an empty name is ignored.
     */
    private void logThinkingDataEventTime(String event_Name) {
        if (mThinkingAnalyticsSDK != null) {
            if (!TextUtils.isEmpty(event_Name)) {
                mThinkingAnalyticsSDK.timeEvent(event_Name);
            }
        } else {
            Util_Loggers.LogE("请先初始化数数");
        }
    }

    /**
     * Hooks the Application's activity callbacks so that resume and stop of a matching activity
     * drive the foreground and background handlers; all other callbacks do nothing. When no
     * Application is available, it returns without setting the flag, so a later call can try
     * again.
     */
    private void registerLifeCycle() {
        if (isLifeCycleRegistered) return;
        Application application = ToolsUtil.getApplication();
        if (application == null) {
            Util_Loggers.LogE("registerLifeCycle app Context 不能为空");
            return;
        }
        isLifeCycleRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Matched by substring of the fully qualified class name, so any activity whose
                // name contains UnityPlayerActivity counts.
                String className = activity.getClass().getName();
                if (className.contains("UnityPlayerActivity")) {
                    Util_Loggers.LogE("registerLifeCycle Resumed 事件...");
                    applicationDidBecomeActive();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stop, rather than pause, marks the background transition, so a pause that does
                // not stop the activity produces no end event.
                String className = activity.getClass().getName();
                if (className.contains("UnityPlayerActivity")) {
                    Util_Loggers.LogE("registerLifeCycle Stopped 事件...");
                    applicationDidEnterBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }


            @Override
            public void onActivityStarted(Activity activity) {

            }


            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Starts a new session: Util_Time stores a fresh id, which is then read back. The step counter
     * restarts at 0, and newSession 0 makes the next launch report is_newsession new.
     */
    private void resetSession() {
        Util_Time.setSessionId();
        userSession = Util_Time.getSessionId();
        sessionStep = 0;
        newSession = 0;
    }

    /**
     * Turns on the SDK's automatic install, start, end and crash events in addition to the events
     * this class logs itself.
     */
    private void setThinkingDataAutoTrack() {
        if (mThinkingAnalyticsSDK != null) {
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);  // 打开 $AppInstall 事件
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);    // 打开 $AppStart 事件
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);      // 打开 $AppEnd 事件
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);    // 打开 $AppCrashed 事件
            mThinkingAnalyticsSDK.enableAutoTrack(eventTypeList);
        } else {
            Util_Loggers.LogE("请先初始化数数");
        }
    }

    /**
     * Builds the full profile that initThinkingData sends on a first install through
     * setUserProperty with once false; it uses fields that initArgs has already cached.
     */
    private JSONObject setUserPropertyOnce() {
        JSONObject user_properties = new JSONObject();
        try {
            // first_open_timestamp and tb_install_time both carry mInstallTime.
            user_properties.put("first_open_timestamp", mInstallTime);
            user_properties.put("last_open_timestamp", System.currentTimeMillis());
            user_properties.put("zone_offset", Util_Time.getTimeZoneOffset());
            user_properties.put("useragent", mUserAgent);
            user_properties.put("user_id", mUserId);
            user_properties.put("device_id", mDeviceId);
            user_properties.put("imei", mImei);
            user_properties.put("oaid", mOaId);
            user_properties.put("os", "android");
            user_properties.put("os_version", "" + Build.VERSION.RELEASE);
            user_properties.put("manufacturer", Build.BRAND);
            user_properties.put("model", Build.MODEL);
            user_properties.put("screen_height", mScreenHeight);
            user_properties.put("screen_width", mScreenWidth);
            user_properties.put("screen_scale", mScreenDensity);
            user_properties.put("tdisk_space", mAvailTotalSpace);
            user_properties.put("t_memory", mTotalMemory);
            user_properties.put("cpu_64bits", mCpu64bits);
            user_properties.put("cpu_count", mCpuCount);
            user_properties.put("cpu_type", mCpuType);
            user_properties.put("attribution_type", QQSDKAttribution.instance().getAttributionType());
            user_properties.put("adid", mGAdId);
            user_properties.put("tb_install_time", mInstallTime);
        } catch (JSONException e) {
            Util_Loggers.LogE("用户属性put异常");
        }
        return user_properties;
    }

    /**
     * On launches after the first install, only last_open_timestamp is updated.
     */
    private JSONObject setUserPropertyTimes() {
        JSONObject user_properties = new JSONObject();
        try {
            user_properties.put("last_open_timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            Util_Loggers.LogE("用户属性put异常");
        }
        return user_properties;
    }


    /**
     * Adds the app identity fields and passes the object to the SDK's user_add; the numeric values
     * to add come from the caller.
     */
    @Override
    public void addUserProperty(JSONObject jsonObject) {
        if (mThinkingAnalyticsSDK != null) {
            JSONObject properties = addUserPropertyCommArgs(jsonObject);
            mThinkingAnalyticsSDK.user_add(properties);
        } else {
            Util_Loggers.LogE("收仓请先初始化数数");
        }
    }

    /**
     * Acts only after a background transition has set isBegin, so a resume before any background
     * does nothing and the launch from initThinkingData is not duplicated. When
     * Util_Time.getTimeExpend reports more than 60 between the last background time and now, a new
     * session starts before the resume launch is logged. Otherwise, the launch continues the
     * current session.
     */
    @Override
    public void applicationDidBecomeActive() {
        Util_Loggers.LogE("applicationDidBecomeActive isBegin = " + isBegin);
        if (isBegin) {
            isBegin = false;
            if (Util_Time.getTimeExpend(mStartAppTime, System.currentTimeMillis()) > 60) {
                resetSession();
            }
            logLaunchEventWithType("resume", "user", null);
        }
    }

    /**
     * Marks the app as backgrounded, logs the end event, and records the time that the next resume
     * uses to decide on a new session.
     */
    @Override
    public void applicationDidEnterBackground() {
        isBegin = true;
        Util_Loggers.LogE("applicationDidEnterBackground isBegin = " + isBegin);
        logEndEventWithArgs(null);
        mStartAppTime = System.currentTimeMillis();
    }

    /**
     * Keeps initThinkingData from registering lifecycle callbacks; it has no effect once they are
     * registered.
     */
    public void closeRegisterLifeCycle() {
        isEnableRegister = false;
    }

    @Override
    public String getDistinctId() {
        return mThinkingAnalyticsSDK != null ? mThinkingAnalyticsSDK.getDistinctId() : "";
    }

    /**
     * Returns 0 for an unset or negative install time.
     */
    @Override
    public long getFirstInstallDate() {
        return mInstallTime <= 0 ? 0 : mInstallTime;
    }

    @Override
    public String getGAdId() {
        return mGAdId;
    }

    @Override
    public String getOaId() {
        return mOaId;
    }

    public int getReasonFlag() {
        return mReasonFlag;
    }

    @Override
    public String getSdkVersion() {
        return mSdkVersion;
    }

    /**
     * Sets up the SDK once, and the order of steps matters. On a first install, mInstallTime is
     * set before initArgs so that the stored date is not read. initArgs runs before resetSession
     * and before the user-property calls that read cached fields. The first-install flag is saved
     * only after the second check, so both checks agree within one call. When the SDK already
     * exists, setup is skipped, but mAppName and mAppId are still overwritten and the ad-id lookup
     * may run again.
     */
    @Override
    public void initThinkingData(final Context context, String appName, String appId, String url) {
        Util_Loggers.LogE("数仓开始初始化");
        if (isEnableRegister) registerLifeCycle();
        // The DEBUG_MODEL manifest flag sends data to the test collector and overrides any url
        // argument.
        boolean isDebugMode = Util_File.readValueFromManifestForBool(context, "DEBUG_MODEL");
        mAppName = appName;
        // The SDK is keyed by the prefixed id, so appId 123 gives tb_123; the same value is also
        // sent as appid.
        mAppId = "tb_" + appId;
        if (mThinkingAnalyticsSDK == null && !TextUtils.isEmpty(appId)) {
            if (isDebugMode) {//测试服地址
                mThinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, mAppId, "http://test.collector.example/");
            } else {
                // An empty url selects the built-in production collector; any other url is used as
                // given.
                if (url.equals("")) {//正式服地址
                    mThinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, mAppId, "https://collector.example/");
                } else {
                    mThinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, mAppId, url);
                }
            }
            Util_Loggers.LogE("数仓初始化成功");
            // Shares the SDK's distinct id with ToolsUtil.
            ToolsUtil.setDistinctId(mThinkingAnalyticsSDK.getDistinctId());
            //激活
            setThinkingDataAutoTrack();
            //首次安装记录安装时间
            if (Util_CommPrefers.getFirstInstall()) {
                // On the first run, the current time in milliseconds becomes the install time.
                mInstallTime = System.currentTimeMillis();//安装时间
            }
            initArgs(context);
            //重置会话ID
            resetSession();
            //安装时间
            if (Util_CommPrefers.getFirstInstall()) {
                // Persists the install time and marks the first install as done, so later runs
                // take the else branch and only update last_open_timestamp.
                Util_CommPrefers.setFirstInstallDate("tb_installTime", mInstallTime);
                Util_CommPrefers.saveFirstInstall();
                logInstallEvent();
                setUserProperty(setUserPropertyOnce(), false);
                addSkuIdProperty();
            } else {
                setUserProperty(setUserPropertyTimes(), false);
            }
            //发送启动事件
            String reasonType = "user";
            // Maps mReasonFlag to the launch reason: 1 user, 2 remote, 3 local, 4 url. Any other
            // value keeps the default user. setReasonFlag must be called before this method to
            // take effect.
            switch (mReasonFlag) {
                case 1:
                    reasonType = "user";
                    break;
                case 2:
                    reasonType = "remote";
                    break;
                case 3:
                    reasonType = "local";
                    break;
                case 4:
                    reasonType = "url";
                    break;
            }
            // This is the first launch after resetSession, so it reports is_newsession new and
            // flushes.
            logLaunchEventWithType("launch", reasonType, null);
        } else {
            Util_Loggers.LogE("请先初始化数数");
        }


        // The Google advertising id lookup runs whenever the configuration reports isGp, even when
        // SDK setup was skipped.
        if (ConfigurationList.getJsonRootBean().isGp()) {
            //获取gps广告ID
            ExecutorService adIdExecutor = Executors.newSingleThreadExecutor();
            adIdExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adId = AdvertisingIdClient.getGoogleAdId(context);
                        // An empty result falls back to the id saved in an earlier run, and a
                        // non-empty one is saved for next time. Events logged before this task
                        // finishes carry the previous mGAdId.
                        if (TextUtils.isEmpty(adId)) {
                            adId = Util_CommPrefers.getGpsAdId();
                        } else {
                            Util_CommPrefers.setGpsAdId(adId);
                        }
                        setGAdId(adId);
                        Util_Loggers.LogE("adId ===========" + adId);
                    } catch (Exception exception) {
                        Util_Loggers.LogE("adId 异常=========== msg = " + exception.getMessage());
                    }
                }
            });
            adIdExecutor.shutdown();
        }
    }

    /**
     * Logs click_<action>, with the action lowercased in both the name and the action field.
     * action must not be null, because the event name is built with action.toLowerCase() outside
     * the try block.
     */
    @Override
    public void logClickEvent(String action, String params) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "click");
            eventParams.put("action", action.toLowerCase());
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logClickEvent putparams异常");
        }
        logThinkingDataEvent("click_" + action.toLowerCase(), eventParams);
    }

    /**
     * Logs <appName>_click_<page>_<container>__<action>. The action field joins container and
     * action with a double underscore, and unlike logClickEvent, nothing is lowercased.
     */
    @Override
    public void logClickEventWithPage(String page, String container, String action, String params) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "click");
            eventParams.put("page", page);
            eventParams.put("action", container + "__" + action);
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logClickEventWithPage putparams异常");
        }
        logThinkingDataEvent(mAppName + "_click_" + page + "_" + container + "__" + action, eventParams);
    }

    /**
     * Wraps the product details in a one-element array and logs it as click_subscribe; the
     * currency is uppercased, so usd becomes USD. Because logClickEvent also increments
     * sessionStep, this event advances the step by two.
     */
    @Override
    public void logClickSubscribe(String scenes, @NonNull String productName, double price, @NonNull String currency, @NonNull String iapType) {
        sessionStep++;
        JSONArray arr = new JSONArray();
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("scenes", scenes);
            eventParams.put("name", productName);
            eventParams.put("price_s2s", price);
            eventParams.put("dk_currency", currency.toUpperCase());
            eventParams.put("iap_type", iapType);
            arr.put(eventParams);
        } catch (Exception e) {
            Util_Loggers.LogE("logClickSubscribe 异常 = " + e.getMessage());
        }
        logClickEvent("subscribe", arr.toString());
    }

    /**
     * Logged as task_location_error; the error code is included unless it is 999.
     */
    @Override
    public void logErrorLocation(@NonNull String scenes, @NonNull int errorCode, String adType) {
        logJsonToStringEvent("location_error", scenes, errorCode, adType);
    }

    /**
     * Logged as task_interstitial_location; passing 999 leaves errorcode out.
     */
    @Override
    public void logInterLocation(@NonNull String scenes) {
        logJsonToStringEvent("interstitial_location", scenes, 999, null);
    }

    /**
     * Logs <appName>_launch with its type and reason, then starts the timer for <appName>_end so
     * that the matching end event carries the time since this launch. newSession is 0 only for the
     * first launch after resetSession, which tags that launch new and flushes. Each call then
     * increments newSession, so later launches in the same session are tagged old.
     */
    @Override
    public void logLaunchEventWithType(String type, String reason, String params) {
        Util_Loggers.LogE("logLaunchEventWithType reason = " + reason);
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "launch");
            eventParams.put("e_type", type);
            eventParams.put("reason", reason);
            if (newSession == 0) {
                eventParams.put("is_newsession", "new");
                if (mThinkingAnalyticsSDK != null) {
                    // Flushing before the launch is tracked sends the events queued before the new
                    // session.
                    mThinkingAnalyticsSDK.flush();
                }
            } else {
                eventParams.put("is_newsession", "old");
            }
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logLaunchEventWithType putparams异常");
        }
        logThinkingDataEvent(mAppName + "_launch", eventParams);
        logThinkingDataEventTime(mAppName + "_end");
        newSession++;
    }

    /**
     * True between a background transition and the next handled resume; it starts false, so a
     * resume before any background is ignored.
     */
    boolean isBegin = false;

    /**
     * Stores mPageArgs, logs pvbegin_<action>, and starts the timer for pvend_<action>. When
     * params parses to a JSON array whose element has access_type, that value becomes other and
     * the rewritten array is kept; for example, [{"access_type":"push"}] becomes
     * [{"access_type":"other"}]. Otherwise, params is kept as given. The event itself carries
     * params unchanged.
     */
    @Override
    public void logPageViewBeginEvent(String action, String params) {
        JSONArray jsonArray = Util_Time.stringToJsonArray(params);
        if (jsonArray != null) {
            // For an empty array the loop never runs, so mPageArgs keeps its previous value.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("access_type")) {
                        jsonObject.put("access_type", "other");
                        mPageArgs = jsonArray.toString();
                        break;
                    }
                    mPageArgs = params;
                } catch (Exception e) {
                    mPageArgs = params;
                }
            }
        } else {
            mPageArgs = params;
        }
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "pvbegin");
            eventParams.put("action", action.toLowerCase());
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logPageViewBeginEvent putparams异常");
        }
        logThinkingDataEvent("pvbegin_" + action.toLowerCase(), eventParams);
        logThinkingDataEventTime("pvend_" + action.toLowerCase());
    }

    /**
     * Applies the same access_type rewrite into mPageArgs as logPageViewBeginEvent and also sets
     * mPageName. The event is <appName>_pvbegin_<page>, and the timer starts for
     * <appName>_pvend_<page>; page names are not lowercased here.
     */
    @Override
    public void logPageViewBeginEventWithPage(String page, String params) {
        mPageName = page;
        JSONArray jsonArray = Util_Time.stringToJsonArray(params);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("access_type")) {
                        jsonObject.put("access_type", "other");
                        mPageArgs = jsonArray.toString();
                        break;
                    }
                    mPageArgs = params;
                } catch (Exception e) {
                    mPageArgs = params;
                }
            }
        } else {
            mPageArgs = params;
        }
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "pvbegin");
            eventParams.put("page", page);
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logPageViewBeginEventWithPage putparams异常");
        }
        logThinkingDataEvent(mAppName + "_pvbegin_" + page, eventParams);
        logThinkingDataEventTime(mAppName + "_pvend_" + page);
    }

    /**
     * Clears mPageArgs, leaves mPageName untouched, and logs pvend_<action>, which ends the timer
     * started by logPageViewBeginEvent for the same lowercased action.
     */
    @Override
    public void logPageViewEndEvent(String action, String params) {
        mPageArgs = null;
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "pvend");
            eventParams.put("action", action.toLowerCase());
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logPageViewEndEvent putparams异常");
        }
        logThinkingDataEvent("pvend_" + action.toLowerCase(), eventParams);
    }

    /**
     * Clears both page fields and logs <appName>_pvend_<page>, which ends the timer started by
     * logPageViewBeginEventWithPage for the same page.
     */
    @Override
    public void logPageViewEndEventWithPage(String page, String params) {
        mPageName = null;
        mPageArgs = null;
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "pvend");
            eventParams.put("page", page);
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logPageViewEndEventWithPage putparams异常");
        }
        logThinkingDataEvent(mAppName + "_pvend_" + page, eventParams);
    }

    /**
     * Logs pvbegin_home with no params; unlike logPageViewBeginEvent, it neither updates mPageArgs
     * nor starts a pvend timer.
     */
    @Override
    public void logPvBeginHomeEvent() {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "pvbegin");
            eventParams.put("action", "home");
            eventParams.put("session_step", String.valueOf(sessionStep));

        } catch (Exception e) {
            Util_Loggers.LogE("logPvBeginHomeEvent 异常 = " + e.getMessage());
        }
        logThinkingDataEvent("pvbegin_" + "home".toLowerCase(), eventParams);
    }

    /**
     * Logs pvbegin_subscribe, with scenes and iap type wrapped in a one-element array string; no
     * pvend timer is started.
     */
    @Override
    public void logPvBeginSubscribe(@NonNull String scenes, @NonNull String iapType) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            eventParams.put("event_type", "pvbegin");
            eventParams.put("action", "subscribe");
            eventParams.put("session_step", String.valueOf(sessionStep));
            jsonObject.put("scenes", scenes);
            jsonObject.put("iap_type", iapType);
            array.put(jsonObject);
            eventParams.put("params", array.toString());
        } catch (Exception e) {
            Util_Loggers.LogE("logPvBeginSubscribe 异常 = " + e.getMessage());
        }
        logThinkingDataEvent("pvbegin_" + "subscribe", eventParams);
    }

    /**
     * Logged as task_reward_location, with no error code or ad type.
     */
    @Override
    public void logRewardLocation(@NonNull String scenes) {
        logJsonToStringEvent("reward_location", scenes, 999, null);
    }

    /**
     * Logs show_<action> with the action lowercased; action must not be null, for the same reason
     * as in logClickEvent.
     */
    @Override
    public void logShowEvent(String action, String params) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "show");
            eventParams.put("action", action.toLowerCase());
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logShowEvent putparams异常");
        }
        logThinkingDataEvent("show_" + action.toLowerCase(), eventParams);
    }

    /**
     * Lowercases only the page field. The event name uses page as given, so page Home yields the
     * field home but the name <appName>_show_Home_<container>__<action>.
     */
    @Override
    public void logShowEventWithPage(String page, String container, String action, String params) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "show");
            eventParams.put("page", page.toLowerCase());
            eventParams.put("action", container + "__" + action);
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logShowEventWithPage putparams异常");
        }
        logThinkingDataEvent(mAppName + "_show_" + page + "_" + container + "__" + action, eventParams);
    }

    /**
     * Logged as task_splash_location, with no error code or ad type.
     */
    @Override
    public void logSplashLocation(@NonNull String scenes) {
        logJsonToStringEvent("splash_location", scenes, 999, null);
    }

    /**
     * Packs the purchase details into a one-element array and logs task_subscribe_success, and
     * only logTaskEvent advances sessionStep. currency must not be null, because it is uppercased.
     */
    @Override
    public void logSubscribeSuccess(@NonNull String scenes, @NonNull String productName, @NonNull double price, @NonNull double revenue, @NonNull String iapType, @NonNull String internalType, @NonNull String subType, @NonNull String sucType, @NonNull String currency, @NonNull String transactionId, @NonNull int zoneOffset, @NonNull double purchaseDate) {
        JSONArray arr = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scenes", scenes);
            jsonObject.put("name", productName);
            jsonObject.put("price_s2s", price);
            jsonObject.put("revenue_s2s", revenue);
            jsonObject.put("iap_type", iapType);
            jsonObject.put("internal_type", internalType);
            jsonObject.put("sub_type", subType);
            jsonObject.put("suc_type", sucType);
            jsonObject.put("dk_currency", currency.toUpperCase());
            jsonObject.put("transaction_id", transactionId);
            jsonObject.put("zone_offset_s2s", zoneOffset);
            jsonObject.put("purchase_date_s2s", purchaseDate);
            arr.put(jsonObject);
        } catch (Exception e) {
            Util_Loggers.LogE("logSubscribeSuccess 异常 = " + e.getMessage());
        }
        logTaskEvent("subscribe_success", arr.toString());
    }


    /**
     * Logs task_<action> with the action lowercased. params is left out when it is empty or
     * exactly "[]", the string produced when a caller's array ended up empty.
     */
    @Override
    public void logTaskEvent(String action, String params) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "task");
            eventParams.put("action", action.toLowerCase());
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params) && (!params.equals("[]"))) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logTaskEvent putparams异常");
        }
        logThinkingDataEvent("task_" + action.toLowerCase(), eventParams);
    }

    /**
     * Logs <appName>_task_<page>_<container>__<action>, with status sent as "1" for true and "-1"
     * for false.
     */
    @Override
    public void logTaskEventWithPage(String page, String container, String action, boolean status, String params) {
        sessionStep++;
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("event_type", "task");
            eventParams.put("page", page);
            eventParams.put("action", container + "__" + action);
            eventParams.put("status", status ? "1" : "-1");
            eventParams.put("session_step", String.valueOf(sessionStep));
            if (!TextUtils.isEmpty(params)) {
                eventParams.put("params", params);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("logTaskEventWithPage私参put异常");
        }
        logThinkingDataEvent(mAppName + "_task_" + page + "_" + container + "__" + action, eventParams);
    }

    /**
     * Asks the SDK to send queued events now; it does nothing before initialization.
     */
    @Override
    public void onFlush() {
        if (mThinkingAnalyticsSDK != null) {
            mThinkingAnalyticsSDK.flush();
        }
    }

    /**
     * Reports an in-app purchase as the page task store, content, iap with status true, giving the
     * event <appName>_task_store_content__iap.
     */
    @Override
    public void purchaseAppContent(String iapId, double price, String currency, String establishment) {
        final JSONArray arr = new JSONArray();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_iap_id", iapId);
            jsonObject.put("com_iap_price", price);
            jsonObject.put("iap_currency", currency);
            jsonObject.put("iap_page_source", establishment);
            arr.put(jsonObject);
            logTaskEventWithPage("store", "content", "iap", true, arr.toString());
        } catch (Exception exception) {
            Util_Loggers.LogE("数仓内购上报异常 msg = " + exception.getMessage());
        }
    }

    public void setGAdId(String gAdId) {
        mGAdId = gAdId;
    }

    @Override
    public void setOaId(String oaId) {
        mOaId = oaId;
    }

    /**
     * Read only by initThinkingData, so it must be set before that call.
     */
    public void setReasonFlag(int flag) {
        mReasonFlag = flag;
    }

    @Override
    public void setSdkVersion(String version) {
        mSdkVersion = version;
    }

    /**
     * Turns on the SDK's track log, but only after initialization; before that, the call does
     * nothing.
     */
    @Override
    public void setThinkingDataDebugLog() {
        if (mThinkingAnalyticsSDK != null) {
            ThinkingAnalyticsSDK.enableTrackLog(true);
        }
    }

    /**
     * The cached id appears in events immediately, and persisting it lets initArgs load it on a
     * later run.
     */
    public void setUserId(String userId) {
        mUserId = userId;
        Util_CommPrefers.setThinkUserId(userId);
    }

    /**
     * Logs the raw string, returns on empty input, and otherwise parses the string with Util_Time
     * and forwards it to the JSONObject overload.
     */
    @Override
    public void setUserProperty(String jsonString, boolean once) {
        Util_Loggers.LogE("jsonObject === " + jsonString);
        if (TextUtils.isEmpty(jsonString)) return;
        JSONObject userProperties = Util_Time.stringToJsonObject(jsonString);
        setUserProperty(userProperties, once);
    }

    /**
     * Reports a subscription as the page task store, content, subscribe with status true; amount
     * is sent as sub_time.
     */
    @Override
    public void subscribeAppContent(String iapId, String amount, double price, String currency, String establishment) {
        final JSONArray arr = new JSONArray();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub_iap_id", iapId);
            jsonObject.put("sub_time", amount);
            jsonObject.put("sub_price", price);
            jsonObject.put("sub_currency", currency);
            jsonObject.put("sub_page_source", establishment);
            arr.put(jsonObject);
            logTaskEventWithPage("store", "content", "subscribe", true, arr.toString());
        } catch (Exception exception) {
            Util_Loggers.LogE("数仓订阅上报异常 msg = " + exception.getMessage());
        }
    }

    /**
     * Only non-empty arguments are sent as user properties, saved to preferences for initArgs to
     * reload on the next run, and cached for getArgs; empty ones keep their previous values.
     * attrTrackerTime is saved and sent as install_timestamp but not cached. The properties go out
     * through user_set and are flushed at once. Even when every argument is empty, the app
     * identity fields are still set.
     */
    @Override
    public void updateTrackerNetwork(String attrNetwork, String attrCampaign, String attrAdgroup, String attrCreative, String attrTracker, String attrTrackerTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(attrNetwork)) {
                jsonObject.put("network", attrNetwork);
                Util_CommPrefers.saveUserProperty("tb_network", attrNetwork);
                mAttrNetwork = attrNetwork;
            }
            if (!TextUtils.isEmpty(attrCampaign)) {
                jsonObject.put("campaign", attrCampaign);
                Util_CommPrefers.saveUserProperty("tb_campaign", attrCampaign);
                mAttrCampaign = attrCampaign;
            }
            if (!TextUtils.isEmpty(attrAdgroup)) {
                jsonObject.put("adGroup", attrAdgroup);
                Util_CommPrefers.saveUserProperty("tb_adgroup", attrAdgroup);
                mAttrAdgroup = attrAdgroup;
            }
            if (!TextUtils.isEmpty(attrCreative)) {
                jsonObject.put("creative", attrCreative);
                Util_CommPrefers.saveUserProperty("tb_creative", attrCreative);
                mAttrCreative = attrCreative;
            }
            if (!TextUtils.isEmpty(attrTracker)) {
                jsonObject.put("tracker", attrTracker);
                Util_CommPrefers.saveUserProperty("tb_tracker", attrTracker);
                mAttrTracker = attrTracker;
            }
            if (!TextUtils.isEmpty(attrTrackerTime)) {
                jsonObject.put("install_timestamp", attrTrackerTime);
                Util_CommPrefers.saveUserProperty("tb_install_timestamp", attrTrackerTime);
            }
            setUserProperty(jsonObject, false);
            if (mThinkingAnalyticsSDK != null) {
                mThinkingAnalyticsSDK.flush();
            }
        } catch (Exception exception) {
            Util_Loggers.LogE("归因属性put异常");
        }
    }

    /**
     * Adds the app identity fields, then uses user_setOnce when once is true and user_set
     * otherwise; with user_setOnce, the SDK keeps any value already set for a property.
     */
    @Override
    public void setUserProperty(JSONObject jsonObject, boolean once) {
        if (mThinkingAnalyticsSDK != null) {
            JSONObject properties = addUserPropertyCommArgs(jsonObject);
            if (once) {
                mThinkingAnalyticsSDK.user_setOnce(properties);
            } else {
                mThinkingAnalyticsSDK.user_set(properties);
            }
        } else {
            Util_Loggers.LogE("请先初始化数数");
        }
    }

    /**
     * Parses the string with Util_Time and forwards it to the JSONObject overload; the SDK check
     * here only avoids parsing when nothing could be sent.
     */
    @Override
    public void addUserProperty(String jsonString) {
        if (mThinkingAnalyticsSDK != null) {
            JSONObject jsonObject = Util_Time.stringToJsonObject(jsonString);
            addUserProperty(jsonObject);
        } else {
            Util_Loggers.LogE("收仓请先初始化数数");
        }
    }
}

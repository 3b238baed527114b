/*
 * Connects the app's attribution layer to the AppsFlyer SDK. initAttribution stores the result
 * listener and calls initAppsFlyer, which keeps the context and key and passes them to initAF;
 * initAF sets mIsInitAf, registers the conversion listener and reports the AppsFlyer UID as a user
 * property. startAF sends the start request, but only after mIsInitAf is set, so init must come
 * first. The first accepted conversion callback goes to onDelayAF, which derives network,
 * campaign, adgroup, creative and tracker values, stores the raw data and hands a JSON result to
 * the listener and to AdsCallbackCenter. setAFActiveEvent must be called before initAttribution
 * for it to change when start is sent.
 */
package com.qq.attribution;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.Gson;
import com.qq.control.Interface.IAttribution;
import com.qq.control.Interface.initAttributionResult;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.QQSDKAttribution;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.documentfile.Util_File;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfAttribution implements IAttribution {

    /**
     * Set to true by the first conversion callback that is accepted, so later callbacks on the
     * same instance are ignored.
     */
    private boolean mIsAfDataStatus = false;
    private Context mContext;
    private String mAfKey;
    /**
     * Set by initAF just before the SDK init call. startAF only logs and sends nothing while it is
     * false.
     */
    private boolean mIsInitAf = false;
    /**
     * Listener saved by initAttribution. onDelayAF passes it the attribution JSON when it is not
     * null; the failure callbacks never call it.
     */
    private initAttributionResult mAFNetworkListener;
    /**
     * Last AppsFlyer UID passed to setAfId, read back by getAfId; stays empty until initAF or a
     * callback sets it.
     */
    String mAfId = "";
    /**
     * When non-empty, initAttribution sends start right away, and startAttribution logs this event
     * instead of calling startAF.
     */
    private String mAFActiveEvent;//AF 关键事件

    /**
     * 将json字符串转换成map
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        // Copies each top-level key into the map with the value as org.json returns it, so nested
        // objects stay JSONObject or JSONArray. For example, {"a":1,"b":"x"} gives {a=1, b=x}.
        // Null or unparsable input is caught and logged, and an empty map is returned.
        JSONObject jsonObject;
        Map<String, Object> map = new HashMap<>();
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIterator = jsonObject.keys();
            String key;
            Object value;
            while (keyIterator.hasNext()) {
                key = (String) keyIterator.next();
                value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util_Loggers.LogE(e.toString());
        }
        return map;
    }

    //初始化AF
    private void initAppsFlyer(Context context, String key) {
        Util_Loggers.LogE("AF归因开始初始化");
        //若配置了渠道DEBUG_MODEL，设置AF的日志开关
        boolean canShowLog = Util_File.readValueFromManifestForBool(context, "DEBUG_MODEL");
        if (canShowLog) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // Kept in fields because startAF later reuses this context and key for the start call.
        mContext = context;
        mAfKey = key;
        String oaid = Util_CommPrefers.getUserOaId();
        Util_Loggers.LogE(" 初始化AF...oaId = " + oaid);
        //仅针对国内环境
        if (ConfigurationList.getJsonRootBean().isCn() && !TextUtils.isEmpty(oaid) && !oaid.startsWith("00000")) {
            AppsFlyerLib.getInstance().setOaidData(oaid);
        }
        initAF(context, mAfKey);
    }

    //激活AF归因开始
    private void startAF() {
        Util_Loggers.LogE("AF归因激活开始");
        // Without a prior initAF this branch only logs. There is no retry, so start must be
        // requested again after init.
        if (mIsInitAf) {
            QQSDKAnalytics.instance().logTaskEventWithPage("af", "content", "afstart", true, "");
            //发送AF激活事件
            AppsFlyerLib.getInstance().start(mContext, mAfKey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Util_Loggers.LogE("AF归因激活成功");
                    JSONObject user_Properties = new JSONObject();
                    try {
                        String AFID = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
                        setAfId(AFID);
                        user_Properties.put("af_id", AFID);
                    } catch (JSONException e) {
                    }
                    // A JSONException from put is swallowed, so the user property is still sent,
                    // possibly without af_id.
                    QQSDKAnalytics.instance().setUserProperty(user_Properties, false);
                    Util_Loggers.LogE("onSuccess -- initAppsFlyer:用户id" + AppsFlyerLib.getInstance().getAppsFlyerUID(mContext));
                    QQSDKAnalytics.instance().logTaskEventWithPage("af", "content", "request_result", true, thinkingTaskParams(""));
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    Util_Loggers.LogE("AF归因激活失败 ... === " + errorDesc);
                    // Packs the code and message into a one-element array, for example
                    // [{"error_code":41,"msg":"..."}], logged as a failed request_result.
                    JSONArray array = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("error_code", errorCode);
                        jsonObject.put("msg", errorDesc);
                    } catch (Exception e) {
                        Util_Loggers.LogE("af request error == 扩展参数异常");
                    }
                    array.put(jsonObject);
                    QQSDKAnalytics.instance().logTaskEventWithPage("af", "content", "request_result", false, array.toString());
                }
            });
        } else {
            Util_Loggers.LogE("af " + "尚未初始化，请先初始化AF");
        }
    }

    /**
     * Writes under the key "af_conversion_data", which getAfConversionData reads back. It does
     * nothing when the shared preferences are null, and apply() writes asynchronously.
     */
    private void saveAfConversionData(String afConversionData) {
        if (Util_CommPrefers.getSharedPreferences() != null) {
            Util_CommPrefers.getSharedPreferences().edit()
                    .putString("af_conversion_data", afConversionData)
                    .apply();
        }
    }

    /**
     * Turns the conversion map into five attribution fields. For "Non-organic" they are
     * media_source, "campaign(campaign_id)", "af_adset(af_adset_id)", "af_ad(af_ad_id)" and
     * af_sub1. Any other status, or a map with no af_status, gives "organic" with four empty
     * fields. The whole body is inside one try, so any exception, such as a value that is not a
     * String in a cast field, is logged and neither the listener nor AdsCallbackCenter is called.
     */
    private void onDelayAF(Context context, final double duration, Map<String, Object> data) {
        try {
            String tempOldMediaSource;
            String tempOldCamPaign;
            String tempOldAdsId;
            String tempSource;
            String tempAdgroup;
            if (data.containsKey("af_status")) {
                String tempMediaSource = "";
                String tempCamPaign = "";
                tempAdgroup = "";
                String tempAdsId = "";
                String temp_af_status = (String) data.get("af_status");
                // The comparison is exact and case-sensitive, so only the literal "Non-organic"
                // takes the detailed branch.
                if ((temp_af_status.equals("Non-organic"))) {
                    if (data.containsKey("media_source")) {
                        tempMediaSource = (String) data.get("media_source");
                    }
                    if (data.containsKey("campaign")) {
                        tempCamPaign = (String) data.get("campaign");
                    }
                    String campaign_id = "";
                    if (data.containsKey("campaign_id")) {
                        campaign_id = (String) data.get("campaign_id");
                    }
                    String original_adgroup = "";
                    if (data.containsKey("af_adset")) {
                        original_adgroup = (String) data.get("af_adset");
                    }
                    String adgroup_id = "";
                    if (data.containsKey("af_adset_id")) {
                        adgroup_id = (String) data.get("af_adset_id");
                    }
                    String original_adsId = "";
                    if (data.containsKey("af_ad")) {
                        original_adsId = (String) data.get("af_ad");
                    }
                    String ad_id = "";
                    if (data.containsKey("af_ad_id")) {
                        ad_id = (String) data.get("af_ad_id");
                    }

                    String af_sub1 = "";
                    if (data.containsKey("af_sub1")) {
                        af_sub1 = (String) data.get("af_sub1");
                    }

                    // The id is added in parentheses only when the name is non-empty. For example,
                    // campaign "Spring" with campaign_id "42" gives "Spring(42)", while an empty
                    // name gives "" even if an id is present.
                    if (!TextUtils.isEmpty(tempCamPaign)) {
                        tempCamPaign = tempCamPaign + "(" + campaign_id + ")";
                    } else {
                        tempCamPaign = "";
                    }
                    if (!TextUtils.isEmpty(original_adgroup)) {
                        tempAdgroup = original_adgroup + "(" + adgroup_id + ")";
                    }
                    if (!TextUtils.isEmpty(original_adsId)) {
                        tempAdsId = original_adsId + "(" + ad_id + ")";
                    }

                    //当源值为FaceBook，取不一样的key去拼接AdGroup的信息
                    if (tempMediaSource != null && tempMediaSource.contains("Facebook")) {
                        String fbAdgroupId = (String) data.get("adgroup_id");
                        tempAdgroup = (String) data.get("adgroup") + "(" + fbAdgroupId + ")";
                    }

                    tempOldMediaSource = tempMediaSource;
                    tempOldCamPaign = tempCamPaign;
                    tempOldAdsId = tempAdsId;
                    tempSource = af_sub1;
                } else {
                    tempOldMediaSource = "organic";
                    tempOldCamPaign = "";
                    tempOldAdsId = "";
                    tempSource = "";
                    tempAdgroup = "";
                }
                //存储现在最新的 安装转化结果
                Gson gson = new Gson();
                saveAfConversionData(gson.toJson(data));
            } else {
                tempOldMediaSource = "organic";
                tempOldCamPaign = "";
                tempOldAdsId = "";
                tempSource = "";
                tempAdgroup = "";
                saveAfConversionData("");
            }


            // The preference flag is saved before the reporting below, so this block runs once per
            // install even if a later step throws.
            if (!Util_CommPrefers.getConversiondataSuccess()) {
                //记录结果
                Util_CommPrefers.saveConversiondataSuccess();

                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    // duration is in seconds, measured from initAF to the conversion callback.
                    jsonObject.put("duration", duration);
                    jsonObject.put("result", data.toString());
                } catch (Exception e) {
                }
                array.put(jsonObject);
                QQSDKAnalytics.instance().logTaskEventWithPage("af", "content", "afresult", true, array.toString());

                //更新用户属性 AFID
                JSONObject user_Properties = new JSONObject();
                try {
                    String AFID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                    // If the UID is empty it is read a second time and an af_id_result failure is
                    // logged. setAfId stores whatever the second read returns.
                    if (TextUtils.isEmpty(AFID)) {
                        AFID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                        QQSDKAnalytics.instance().logTaskEventWithPage("af", "content", "af_id_result", false, thinkingTaskParams("af conversionData取值为空"));
                    }
                    setAfId(AFID);
                    user_Properties.put("af_id", AFID);
                    user_Properties.put("attribution_id", AFID);
                } catch (JSONException e) {
                }
                QQSDKAnalytics.instance().setUserProperty(user_Properties, false);

                //更新归因信息
                QQSDKAnalytics.instance().updateTrackerNetwork(
                        tempOldMediaSource,
                        tempOldCamPaign,
                        tempAdgroup,
                        tempOldAdsId,
                        tempSource, "");

                //第一次冷启动结果，AF回调
                JSONArray ja_result = new JSONArray();
                JSONObject jsonObject_result = new JSONObject();
                // Only the listed raw keys are copied, and only when present, into the
                // INIT_AF_RESULT payload. The keys "adset" and "adset_id" are read here, not
                // af_adset.
                try {
                    jsonObject_result.put("duration", duration);
                    if (data.containsKey("is_first_launch")) {
                        jsonObject_result.put("is_first_launch", data.get("is_first_launch"));
                    }
                    if (data.containsKey("af_status")) {
                        jsonObject_result.put("af_status", data.get("af_status"));
                    }
                    if (data.containsKey("af_message")) {
                        jsonObject_result.put("af_message", data.get("af_message"));
                    }
                    if (data.containsKey("campaign")) {
                        jsonObject_result.put("campaign", data.get("campaign"));
                    }
                    if (data.containsKey("campaign_id")) {
                        jsonObject_result.put("campaign_id", data.get("campaign_id"));
                    }
                    if (data.containsKey("adgroup")) {
                        jsonObject_result.put("adgroup", data.get("adgroup"));
                    }
                    if (data.containsKey("adgroup_id")) {
                        jsonObject_result.put("adgroup_id", data.get("adgroup_id"));
                    }
                    if (data.containsKey("adset")) {
                        jsonObject_result.put("adset", data.get("adset"));
                    }
                    if (data.containsKey("adset_id")) {
                        jsonObject_result.put("adset_id", data.get("adset_id"));
                    }
                    if (data.containsKey("af_cpi")) {
                        jsonObject_result.put("af_cpi", data.get("af_cpi"));
                    }
                    if (data.containsKey("match_type")) {
                        jsonObject_result.put("match_type", data.get("match_type"));
                    }
                    if (data.containsKey("advertising_id")) {
                        jsonObject_result.put("advertising_id", data.get("advertising_id"));
                    }
                    if (data.containsKey("media_source")) {
                        jsonObject_result.put("media_source", data.get("media_source"));
                    }
                } catch (JSONException e) {
                }
                // Logs every raw key and value, not only the ones copied above.
                for (String key : data.keySet()) {
                    Util_Loggers.LogE("键：" + key + "===值:" + data.get(key));
                }
                ja_result.put(jsonObject_result);
                QQSDKAnalytics.instance().logTaskEvent("INIT_AF_RESULT", ja_result.toString());
            }

            // Built on every accepted callback, outside the once-per-install block. For example,
            // an organic install gives
            // {"att_network":"organic","att_campaign":"","att_adgroup":"","att_creative":"","att_tracker":""}.
            JSONObject object = new JSONObject();
            //激活归因的信息
            object.put("att_network", tempOldMediaSource);//来源
            object.put("att_campaign", tempOldCamPaign);
            object.put("att_adgroup", tempAdgroup);
            object.put("att_creative", tempOldAdsId);
            object.put("att_tracker", tempSource);
            if (mAFNetworkListener != null) {
                mAFNetworkListener.initResult(object.toString());
            }
            // The same JSON is also broadcast through AdsCallbackCenter under the
            // AttributionObject method name.
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.AttributionObject.toString(), object.toString());
        } catch (Exception e) {
            Util_Loggers.LogE("激活AF归因异常" + e.getMessage());
        }
        // Logged even when the try above ended in an exception.
        Util_Loggers.LogE("AF归因激活回调成功");
    }

    /**
     * Returns a one-element JSON array. An empty error gives "[{}]"; otherwise it gives
     * [{"errorcode":"..."}].
     */
    private String thinkingTaskParams(String error) {
        //统计...
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(error)) {
                jsonObject.put("errorcode", error);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("thinkingTaskParams == 扩展参数异常");
        }
        array.put(jsonObject);
        return array.toString();
    }

    @Override
    public String getAfConversionData() {
        // Returns "" when the preferences are null, when nothing has been stored yet, or when the
        // last conversion had no af_status.
        if (Util_CommPrefers.getSharedPreferences() != null) {
            return Util_CommPrefers.getSharedPreferences().getString("af_conversion_data", "");
        } else {
            return "";
        }
    }

    @Override
    public String getAfId() {
        // Returns whatever setAfId last stored; there is no fresh lookup from the SDK.
        return mAfId;
    }

    public void initAF(final Context context, String key) {
        Util_Loggers.LogE(" 初始化AF.. oaid = " + QQSDKAnalytics.instance().getOaId());
        // This start time, in milliseconds, is what the conversion callback subtracts to compute
        // duration.
        starAFInitAdsTime = System.currentTimeMillis();
        QQSDKAnalytics.instance().logTaskEvent("INIT_AF", "");
        //获取首次安装时间戳。保存到本地，注意保存一次就好...
        long firstInstallTime = 0;
        // The install time is saved only while the stored value is 0, so later launches keep the
        // first timestamp.
        if (Util_CommPrefers.getFirstInstallDate() == 0) {
            firstInstallTime = System.currentTimeMillis();
            Util_Loggers.LogE("首次安装保存时间戳到本地...time = " + firstInstallTime);
            Util_CommPrefers.saveFirstInstallDate(firstInstallTime);
        }
        //仅针对国内环境
        if (ConfigurationList.getJsonRootBean().isCn()) {
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
        }
        // Set before init, so a startAF that follows immediately, as in initAttribution, passes
        // its guard.
        mIsInitAf = true;
        AppsFlyerLib.getInstance().init(key, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // Accepted only once per instance, and only when the chosen attribution type is
                // "af". If any other provider is selected, conversion data is dropped here.
                if (!mIsAfDataStatus && QQSDKAttribution.attrType.equals("af")) {
                    //更新用户属性 安装时间
                    JSONObject user_Properties = new JSONObject();
                    try {
                        if (map.containsKey("install_time")) {
                            String installTime = map.get("install_time").toString();
                            // install_time is parsed by Util_Time.getString2Date and reported as a
                            // string under install_timestamp.
                            String af_install_timestamp = String.valueOf(Util_Time.getString2Date(installTime));
                            user_Properties.put("install_timestamp", af_install_timestamp);
                            QQSDKAnalytics.instance().setUserProperty(user_Properties, false);
                        }
                    } catch (JSONException e) {
                    }
                    mIsAfDataStatus = true;
                    long nowTime = System.currentTimeMillis();
                    // Milliseconds divided by 1000, so a callback 3500 ms after initAF passes 3.5.
                    double duration = (nowTime - starAFInitAdsTime);
                    onDelayAF(context, duration / 1000, map);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Util_Loggers.LogE("AF onAppOpenAttribution========" + map.toString());
            }

            @Override
            public void onAttributionFailure(String s) {
                // The failure is logged as an afresult false event with the message prefixed by
                // the callback name. The listener is not called, and mIsAfDataStatus stays false.
                Util_Loggers.LogE("AF归因初始化失败========" + s);
                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msg", "onAttributionFailure" + s);
                } catch (Exception ignored) {
                }
                array.put(jsonObject);
                QQSDKAnalytics.instance().logTaskEventWithPage("af", "content", "afresult", false, array.toString());
            }

            @Override
            public void onConversionDataFail(String s) {
                // Same reporting as onAttributionFailure, with the prefix "onConversionDataFail".
                Util_Loggers.LogE("AF归因初始化失败========" + s);
                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msg", "onConversionDataFail" + s);
                } catch (Exception ignored) {
                }
                array.put(jsonObject);
                QQSDKAnalytics.instance().logTaskEventWithPage("af", "content", "afresult", false, array.toString());
            }
        }, context);
        String AFID = "";
        JSONObject user_Properties = new JSONObject();
        try {
            // The UID is read right after init and reported as af_id. attribution_id and
            // attribution_type are added only when the attribution type is "af".
            AFID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            setAfId(AFID);
            user_Properties.put("af_id", AFID);
            if (QQSDKAttribution.attrType.equals("af")) {
                user_Properties.put("attribution_id", AFID);
                user_Properties.put("attribution_type", "af");
            }
        } catch (JSONException e) {
        }
        QQSDKAnalytics.instance().setUserProperty(user_Properties, false);
        Util_Loggers.LogE("initAppsFlyer:用户id" + AFID);
        Util_Loggers.LogE("AF归因初始化成功");
    }

    @Override
    public void initAttribution(Context context, String key, initAttributionResult networkListener) {
        // Both branches run initAppsFlyer. Only a non-empty key event also sends start right away;
        // otherwise start waits for startAttribution.
        this.mAFNetworkListener = networkListener;
        //判断是否配置了Active_Event(AF中关键事件)
        //如果未配置
        if (TextUtils.isEmpty(mAFActiveEvent)) {
            initAppsFlyer(context, key);
        } else {
            Util_Loggers.LogE("应用加白名单，initAF后直接startAF...");
            initAppsFlyer(context, key);
            startAF();
        }
    }

    @Override
    public void logAdsRevenue(double price) {
        // Ad revenue is always reported as "ad_revenue" with currency USD, whatever the source
        // currency.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), "ad_revenue", eventValue);
    }

    @Override
    public void logAppFlyerEvent(String event_name) {
        // Logs the event with null values, so no parameters are attached.
        AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), event_name, null);
    }

    @Override
    public void logAppFlyerEvent(String event_name, Map<String, Object> eventValue) {
        AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), event_name, eventValue);
    }

    @Override
    public void logAppFlyerEvent(String event_name, String extra) {
        try {
            // extra must be a JSON object string. Invalid text gives an empty map, and the event
            // is still logged.
            Map<String, Object> eventValue = getMapForJson(extra);
            AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), event_name, eventValue);
        } catch (Exception e) {
            Util_Loggers.LogE("logAppFlyerEvent.....异常" + e.getMessage());
        }
    }

    @Override
    public void logPurchaseRevenue(double price, String currency, String productId, String orderId) {
        // Logged as af_purchase with the caller's currency, unlike logAdsRevenue.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id", productId);
        eventValue.put("af_order_id", orderId);
        eventValue.put("af_revenue", price);
        eventValue.put("af_currency", currency);
        AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), "af_purchase", eventValue);
    }

    @Override
    public void setAFActiveEvent(String eventName) {
        this.mAFActiveEvent = eventName;
    }

    /**
     * Holds the initAF start time in milliseconds; it is 0 until initAF runs.
     */
    private double starAFInitAdsTime;

    public void setAfId(String mAfId) {
        this.mAfId = mAfId;
    }

    //startAF实现
    @Override
    public void startAttribution(Activity activity) {
        // With no key event, this is where start is sent. With one, start was already sent in
        // initAttribution, so only the key event is logged through QQSDKAttribution.
        if (TextUtils.isEmpty(mAFActiveEvent)) {
            Util_Loggers.LogE("应用正常start...");
            startAF();
        } else {
            Util_Loggers.LogE("应用设置关键事件...af激活");
            QQSDKAttribution.instance().logAppFlyerEvent(mAFActiveEvent);
        }
    }


}

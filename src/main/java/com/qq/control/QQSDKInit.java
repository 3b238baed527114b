/*
 * Drives one-time start-up of the analytics, attribution and ad modules from the loaded
 * configuration, and handles purchase verification. In CN mode initAnalytics registers an OAID
 * callback. Until that callback fires, initAttribution and initAds only record that they were
 * asked. The callback then replays them with null arguments, and they fall back to the context,
 * activity and listeners stored earlier. Static flags stop each setup from running again after it
 * succeeds, and startAttribution relies on the flags that initAttribution sets.
 */
package com.qq.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.control.Interface.InitOaidResult;
import com.qq.control.Interface.initAttributionResult;
import com.qq.control.adsmanager.InitAdsResult;
import com.qq.control.http.HttpAfManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.constant.CommonConstants;
import com.qq.tools.obtainconfig.configBean.Ads;
import com.qq.tools.obtainconfig.configBean.AdsList;
import com.qq.tools.obtainconfig.configBean.Attribution;
import com.qq.tools.obtainconfig.configBean.AttributionList;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.obtainconfig.configBean.Thinking;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class QQSDKInit {
    private static final String TAG = "InitControl";
    public static final String coreVer = "4";


    /**
     * Static flags shared by every caller. The delay flags record an initAttribution or initAds
     * request made before the OAID callback, and isOaidCallBack opens that gate. The isInit flags
     * are set only after a successful setup, so a failed attempt can be retried.
     */
    private static boolean isDelayInitAtt = false;
    private static boolean isDelayInitAds = false;
    private static boolean isOaidCallBack = false;
    private static boolean isInitAtt = false;
    private static boolean isAfInit = false;
    private static boolean isDkInit = false;
    private static boolean isInitAds = false;
    private static boolean isInitAntic = false;

    private Context mContext = null;
    public WeakReference<Activity> mRefAct;
    private InitAdsResult mInitAdsResult = null;
    private initAttributionResult mAttributionResult = null;
    private PurchaseVerificationListener purchaseVerificationListener;

    private static QQSDKInit QQSDKInitInstance = null;

    /**
     * Returns the lowercased type of the first attribution entry. It returns an empty string when
     * the attribution config fails its check or has no entries. For entries "AF" then "dk" it
     * gives "af".
     */
    private String getDefaultAttributionType() {
        String name = "";
        Attribution attInfo = ConfigurationList.getJsonRootBean().getAttribution();
        if (ConfigurationList.checkAttribution(attInfo)) {
            List<AttributionList> list = attInfo.getList();
            if (list.size() > 0) {
                name = list.get(0).getType();
                name = name.toLowerCase(Locale.ROOT);
            }
        }
        return name;
    }

    /**
     * Registers the callback only in CN mode. Outside CN no gate is needed, because
     * initAttribution and initAds check isCn before deferring.
     */
    private void initOaid() {

        if (ConfigurationList.getJsonRootBean().isCn()) {
            QQSDKOaid.instance().initOAID(new InitOaidResult() {
                @Override
                public void onOaIdSuccess() {
                    isOaidCallBack = true;
                    // Replays with null so the context, activity and listeners stored by the
                    // deferred call are kept. Each replay still stops early if its setup already
                    // succeeded.
                    if (isDelayInitAtt) {
                        initAttribution(null);
                    }
                    if (isDelayInitAds) {
                        initAds(null);
                    }
                }
            });
        }
    }

    public static QQSDKInit instance() {
        if (null == QQSDKInitInstance) {
            QQSDKInitInstance = new QQSDKInit();
        }
        return QQSDKInitInstance;
    }

    public interface PurchaseVerificationListener {
        void onPurchaseVerificationResult(String product_id, int state, String message);
    }

    /**
     * The state travels as a string. State 1 with product p1 becomes a JSON object with platform
     * "android", product_id "p1", state "1" and the message.
     */
    private static void sendPayResultMessage(String product_id, int state, String message) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("product_id", product_id);
        params.put("state", String.valueOf(state));
        params.put("message", message);
        String jsonString = new Gson().toJson(params);
        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.IapCallback.toString(), jsonString);
    }

    public void changeAbResultNoset(String abName) {
        ABTest.instance().changeAbResultNoset(abName);
    }

    public String getAB(String expriment_name) {
        // The AB result is converted with toString, so callers receive its string form.
        return ABTest.instance().getAB(expriment_name).toString();
    }

    public String getRemoteValue(String config_key) {
        return ABTest.instance().getRemoteConfigValue(config_key);
    }

    public void init(Context context) {
        ToolsUtil.initConfig(context);
        if (ConfigurationList.getJsonRootBean().isCn()) {
            QQSDKOaid.instance().loadMsaOaId();
        }
    }

    /**
     * Stores the listener before delegating, so a deferred run replayed later with a null activity
     * still reports to it.
     */
    public void initAds(Activity activity, InitAdsResult adsResult) {
        mInitAdsResult = adsResult;
        initAds(activity);
    }

    /**
     * The attribution type is set from the first configured entry before initThinkingData is
     * called. initOaid runs whether or not this setup succeeded, but not on a repeat call after
     * success, because of the early return.
     */
    public void initAnalytics() {
        if (isInitAntic) {
            Util_Loggers.LogE(TAG, "数仓已初始化过，不再执行第二次");
            return;
        }
        Thinking thinkingInfo = ConfigurationList.getJsonRootBean().getThinking();
        if (ConfigurationList.checkEventTracking(thinkingInfo) && QQSDKAnalytics.instance().checkAnalytics()) {
            QQSDKAnalytics.instance().setSdkVersion("2.4.5.4");
            QQSDKAttribution.instance().setAttributionType(getDefaultAttributionType());
            QQSDKAnalytics.instance().initThinkingData(ToolsUtil.getApplication(), thinkingInfo.getAppName(), thinkingInfo.getAppId().trim(), thinkingInfo.getUrl().trim());
            isInitAntic = true;
        } else {
            Util_Loggers.LogE(TAG, "数仓sdk未接入或配置异常，请检查接入情况。");
        }
        initOaid();
    }

    /**
     * A null context keeps the one stored earlier, which is how the OAID replay reuses it. Every
     * recognised entry is tried in order, so a list with both af and dk entries initialises both.
     * isInitAtt becomes true once any entry succeeds, and a call where none succeed can be
     * repeated.
     */
    public void initAttribution(Context context) {
        if (isInitAtt) {
            Util_Loggers.LogE(TAG, "归因已初始化过，不再执行第二次");
            return;
        }
        if (context != null) {
            mContext = context;
        }
        // In CN mode attribution waits for the OAID callback, and the delay flag makes that
        // callback call this method again.
        if (!isOaidCallBack && ConfigurationList.getJsonRootBean().isCn()) {
            isDelayInitAtt = true;
            return;
        }
        Attribution attInfo = ConfigurationList.getJsonRootBean().getAttribution();
        if (ConfigurationList.checkAttribution(attInfo)) {
            List<AttributionList> attList = attInfo.getList();
            for (int i = 0; i < attList.size(); i++) {
                String type = attList.get(i).getType();
                type = type.toLowerCase(Locale.ROOT);
                switch (type) {
                    case "af":
                        if (!TextUtils.isEmpty(attList.get(i).getAppKey())) {
                            boolean isEnable = QQSDKAttribution.instance().checkAfAttribution();
                            if (isEnable) {
                                // Firebase is loaded only after the af provider, which is why the
                                // Firebase forwarding in QQSDKAttribution also checks the af flag.
                                QQSDKAttribution.instance().initFirebase();
                                // mAttributionResult is null unless the two-argument overload ran
                                // first, and it is passed on unchanged.
                                QQSDKAttribution.instance().initAfAttribution(mContext, attList.get(i).getAppKey().trim(), mAttributionResult);
                                isAfInit = true;
                                isInitAtt = true;
                            } else {
                                Util_Loggers.LogE(TAG, "AF归因sdk未接入，请检查接入情况。");
                            }
                        } else {
                            Util_Loggers.LogE(TAG, "AF配置参数不正确，请检查重新配置再初始化。");
                        }
                        break;
                    case "dk":
                        if (!TextUtils.isEmpty(attList.get(i).getDkDomain())) {
                            boolean isEnable = QQSDKAttribution.instance().checkDkAttribution();
                            if (isEnable) {
                                QQSDKAttribution.instance().initDkAttribution(mContext, attList.get(i).getDkDomain().trim(), mAttributionResult);
                                isDkInit = true;
                                isInitAtt = true;
                            } else {
                                Util_Loggers.LogE(TAG, "Dk归因sdk未接入，请检查接入情况。");
                            }
                        } else {
                            Util_Loggers.LogE(TAG, "Dk配置参数不正确，请检查重新配置再初始化。");
                        }
                        break;
                    default:
                        Util_Loggers.LogE(TAG, "归因配置参数不正确" + type);
                        break;
                }
            }
        } else {
            Util_Loggers.LogE(TAG, "归因配置不接入，不进行初始化。");
        }
    }

    /**
     * In debug builds nothing is sent: the listener gets state 0 and the message center gets state
     * -1. Otherwise, on a network failure the listener gets -1 and the message center gets -2. On
     * any response both get 1. Both receive the failure text or the raw body.
     */
    public void purchaseVerification(String product_id, String token, int order_type) {
        Util_Loggers.LogE("product_id===" + product_id + "，token" + token + "，order_type" + order_type);
        boolean isDebug = com.tapque.tools.BuildConfig.DEBUG;
        if (isDebug) {
            Util_Loggers.LogE("测试环境不生效，请切换到正式环境debug_model==" + isDebug);
            if (purchaseVerificationListener != null) {
                purchaseVerificationListener.onPurchaseVerificationResult(product_id, 0, "");
            }
            sendPayResultMessage(product_id, -1, "");
            return;
        }
        Map<String, String> attributionMap = new HashMap<>();

        attributionMap.put("product_id", product_id);
        attributionMap.put("package_name", ToolsUtil.getPackageName());
        attributionMap.put("token", token);
        attributionMap.put("af_id", QQSDKAttribution.instance().getAfId());
        attributionMap.put("order_type", String.valueOf(order_type));
        // Both af fields become empty strings when the af provider never loaded.
        attributionMap.put("af_attribution", QQSDKAttribution.instance().getAfConversionData());
        attributionMap.put("distinct_id", QQSDKAnalytics.instance().getDistinctId());
        attributionMap.put("app_version", ToolsUtil.getVersionName());
        Util_Loggers.LogE("attributionMap===" + attributionMap.toString());
        Call callApi = HttpAfManager.getSingleInstance().getApi(attributionMap);
        // enqueue runs these callbacks on an OkHttp worker thread, so the listener and the message
        // send happen off the calling thread.
        callApi.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Util_Loggers.LogE("onFailure data===" + e + "error" + e.toString());
                if (purchaseVerificationListener != null) {
                    purchaseVerificationListener.onPurchaseVerificationResult(product_id, -1, e.toString());
                }
                sendPayResultMessage(product_id, -2, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP response, including error statuses, is reported as state 1 with its
                // body. string() reads the whole body once.
                String body = response.body().string();

                Util_Loggers.LogE("onResponse body ===" + body);
                if (purchaseVerificationListener != null) {
                    purchaseVerificationListener.onPurchaseVerificationResult(product_id, 1, body);
                }
                sendPayResultMessage(product_id, 1, body);
            }
        });
    }

    public void setPurchaseVerificationListener(PurchaseVerificationListener listener) {
        purchaseVerificationListener = listener;
    }


    public void setUnityLogLevel(int logLevel) {
        AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.SetLogLevel.toString(), String.valueOf(logLevel));
    }

    /**
     * Needs a successful initAttribution first. Each provider that initialised is then started, af
     * before dk.
     */
    public void startAttribution(Activity activity) {
        if (!isInitAtt) {
            Util_Loggers.LogE(TAG, "未进行归因初始化，请先调用初始化归因再在适当时机调用激活。");
            return;
        }
        if (isAfInit) {
            QQSDKAttribution.instance().startAfAttribution(activity);
        }
        if (isDkInit) {
            QQSDKAttribution.instance().startDkAttribution(activity);
        }
    }

    /**
     * Some call to this method must have supplied a non-null activity, because the ads module is
     * started with mRefAct.get().
     */
    public void initAds(Activity activity) {
        if (isInitAds) {
            Util_Loggers.LogE(TAG, "广告已初始化过，不再执行第二次");
            return;
        }
        if (activity != null) {
            mRefAct = new WeakReference<Activity>(activity);
        }
        if (!isOaidCallBack && ConfigurationList.getJsonRootBean().isCn()) {
            isDelayInitAds = true;
            return;
        }
        Ads adsInfo = ConfigurationList.getJsonRootBean().getAds();
        if (null == adsInfo || !adsInfo.getIsEnable()) {
            Util_Loggers.LogE(TAG, "广告配置不接入，不进行初始化。");
            return;
        }

        AdsList adsChildInfo = new AdsList();
        String abName = adsInfo.getAbName();
        Map<String, AdsList> adsListMap = new HashMap<>();
        for (int i = 0; i < adsInfo.getList().size(); i++) {
            adsChildInfo = adsInfo.getList().get(i);
            String adsType = adsChildInfo.getType();
            // Types are lowercased as keys, so "GroMore" and "gromore" share one slot, and a later
            // entry with the same type replaces an earlier one.
            adsListMap.put(adsType.toLowerCase(), adsChildInfo);
        }
        // When a gromore entry exists the AB group decides: group b takes the sigmob entry, and
        // any other group takes gromore. Without a gromore entry, the channel name picks the entry
        // when channel selection is on; otherwise the first entry is used.
        if (adsListMap.containsKey("gromore")) {
            if (ABTest.instance().getAB(abName) == CommonConstants.ABNums.b) {
                adsChildInfo = adsListMap.get("sigmob");
            } else {
                adsChildInfo = adsListMap.get("gromore");
            }
        } else {
            if (ToolsUtil.getChannelOpen()) {
                // Without a matching channel the last configured entry stays selected
                for (AdsList data : adsInfo.getList()) {
                    if (data.getChannel().equals(ToolsUtil.getChannelName())) {
                        adsChildInfo = data;
                        break;
                    }
                }
            } else {
                adsChildInfo = adsInfo.getList().get(0);
            }
        }
        // Both auto-load settings are passed before init so the ads module has them when it
        // starts.
        boolean isSuc = ConfigurationList.checkAds(adsChildInfo);
        if (isSuc) {
            Map<String, Object> adsParams = new HashMap<>();
            adsParams.put("isRvAutoLoaded", adsInfo.isRvAutoLoaded());
            adsParams.put("isInAutoLoaded", adsInfo.isInAutoLoaded());
            QQSDKAds.instance().setAdsDefaultLoaded(adsParams);
            if (mInitAdsResult != null) {
                QQSDKAds.instance().init(mRefAct.get(), mInitAdsResult);
            } else {
                QQSDKAds.instance().init(mRefAct.get());
            }
            // Set only after the chosen entry passes its check. A failed check leaves the flag
            // false, so initAds can run again.
            isInitAds = true;
            QQSDKAds.instance().setInitAds(isInitAds);
        } else {
            Util_Loggers.LogE(TAG, "读取配置异常，请检查配置文件。");
        }
    }

    /**
     * Stores the listener before delegating, so a deferred CN run replayed with a null context
     * still reports to it.
     */
    public void initAttribution(Context context, initAttributionResult attributionResult) {
        mAttributionResult = attributionResult;
        initAttribution(context);
    }

}

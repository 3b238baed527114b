/*
 * Loads the ad initialization implementation by reflection, passes it any stored platform app ids,
 * reports start analytics, and then starts initialization with the app key read from preferences.
 * A result callback is registered before initialization begins. On success it reports the
 * duration, initializes the banner, splash, native, interstitial and rewarded managers, starts any
 * auto-loads, notifies the caller and posts INIT_SUCCEED one second later on the main thread. Each
 * failure path calls the optional result callback with false and sends INIT_FAIL. setADNAppId and
 * the two-argument initAds must run before initAds(Activity) for their values to be used.
 */
package com.qq.control.adsmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.control.QQSDKAnalytics;
import com.qq.control.banner.SingleBannerManager;
import com.qq.control.interstitial.IsManager;
import com.qq.control.natives.NativeManager;
import com.qq.control.splash.SplashManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.documentfile.Util_File;
import com.qq.tools.savedata.Util_CommPrefers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {

    /**
     * Replaced by a new reflected instance on every initAds call.
     */
    private IInitAd iInitAd;

    /**
     * Epoch milliseconds held as a double; set in initAds just before onInitAdsEvent and read in
     * the success callback to compute the duration.
     */
    private double starInitAdsTime;//开始初始化
    public boolean mDebug;//测试模式
    /**
     * Only assigned in the success callback, to true; nothing here resets it.
     */
    private boolean mIsInitAds;//是否初始化广告

    private Class<?> adImplClass = null;
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.InitAdsImpl";
    private InitAdsResult mInitAdsResult;
    private String[] mAdnAppIds;//各广告平台的 app id，initAds 时交给广告实现

    /**
     * Lazy holder idiom: the instance is built when OmHolder is first touched, and the JVM's class
     * initialization makes that thread-safe.
     */
    public static InitManager getInstance() {
        return OmHolder.INSTANCE;
    }

    static private final class OmHolder {
        private static final InitManager INSTANCE = new InitManager();
    }

    private void onInitAdsEvent(final Activity mRefAct) {
        String mAdsKey = Util_CommPrefers.getStringByKey("ADS_APP_KEY");
        Util_Loggers.LogE( "广告聚合/平台初始化开始");

        // An empty or missing key ends initialization here after calling the result callback and
        // sending INIT_FAIL.
        if (TextUtils.isEmpty(mAdsKey)) {
            Util_Loggers.LogE( "app key 不能为空");
            if (mInitAdsResult != null) {
                mInitAdsResult.initAdResult(false);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"INIT_FAIL");
            return;
        }

        try {
            //调用广告平台初始化
            iInitAd.setInitResult(new InitResult() {
                @Override
                public void initSuccess() {
                    //关于Ads初始化开始-用时-结束
                    double nowTime = System.currentTimeMillis();
                    // For example, a start of 1000 ms and a now of 3500 ms give 2500 ms, reported
                    // below as a duration of 2.5 seconds.
                    double diff = nowTime - starInitAdsTime;
                    JSONArray array = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A JSONException here is swallowed, and the events then carry an array
                        // holding an empty object.
                        jsonObject.put("duration",diff/1000);
                        array.put(jsonObject);
                    }catch (JSONException err){
                    }
                    //上报初始化结果
                    QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "adresult", true, array.toString());
                    QQSDKAnalytics.instance().logTaskEvent("INIT_SUCCEED", array.toString());
                    //初始化广告
                    SingleBannerManager.getInstance().init(mRefAct);
                    SplashManager.getInstance().init();
                    NativeManager.getInstance().init(mRefAct);
                    IsManager.getInstance().init();
                    AdsManager.instance().LoadOnAdModel().init();//激励视频
                    //如果广告配置中的广告应该自加载的话 -- 调加载去请求广告
                    if (AdsManager.instance().LoadOnAdModel().ismAdAutoLoaded()) {
                        AdsManager.instance().LoadOnAdModel().loadReward(mRefAct,null);
                    }
                    if (IsManager.getInstance().ismAdAutoLoaded()) {
                        IsManager.getInstance().loadInterstitial(mRefAct);
                    }
                    if (mInitAdsResult != null) {
                        mInitAdsResult.initAdResult(true);
                    }
                    mIsInitAds = true;
                    // The one-second delay posts INIT_SUCCEED on the main thread after the
                    // managers are set up and the result callback has run.
                    Handler mUiHandler = new Handler(Looper.getMainLooper());
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"INIT_SUCCEED");
                        }
                    },1000);

                }
            });
            // 调用广告聚合初始化
            iInitAd.initAds(mRefAct, mAdsKey);

        } catch (Exception e) {
            // Catches exceptions thrown while registering the callback or starting initialization,
            // not failures reported later by the implementation.
            if (mInitAdsResult != null) {
                mInitAdsResult.initAdResult(false);
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"INIT_FAIL");
        }
    }

    public void initAds(final Activity mRefAct,InitAdsResult mAdResult){
        // The callback stays stored, so later initAds(Activity) calls also report to it.
        mInitAdsResult = mAdResult;
        initAds(mRefAct);
    }

    /**
     * Kept until initAds creates the implementation, which takes them before it starts.
     */
    public void setADNAppId(String mAdTT, String mAdGDT, String mAdKS, String mAdMedia) {
        mAdnAppIds = new String[]{mAdTT, mAdGDT, mAdKS, mAdMedia};
    }

    public void initAds(final Activity mAct) {
        try {
            // The implementation is loaded by name at runtime. If the class is absent or cannot be
            // instantiated, the method logs, calls the result callback, sends INIT_FAIL and returns.
            adImplClass = Class.forName(INVOKE_CLASS_NAME);
            iInitAd = (IInitAd) adImplClass.newInstance();
            // The four ids are passed in the order given to setADNAppId.
            if (mAdnAppIds != null) {
                iInitAd.setADNAppId(mAdnAppIds[0], mAdnAppIds[1], mAdnAppIds[2], mAdnAppIds[3]);
            }
        } catch (Exception exp) {
            Util_Loggers.LogE( " InitAdsImpl反射异常" + " Exception = " + exp.toString());
            if (mInitAdsResult != null) {
                mInitAdsResult.initAdResult(false);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"INIT_FAIL");
            return;
        }
        // Both values come from manifest entries; mDebug is only logged here and left public for
        // other code.
        mDebug = Util_File.readValueFromManifestForBool(mAct,"DEBUG_MODEL");
        String currChannel = Util_File.readValueFromManifestToString(mAct,"CHANNEL_NAME");
        starInitAdsTime = System.currentTimeMillis();
        //Ads初始化开始
        QQSDKAnalytics.instance().logTaskEvent("INIT_ADS","");
        Util_Loggers.LogE( "当前模式=" + (mDebug ? "测试模式" : "发布模式"));
        //用户属性
        JSONObject propsObject = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            propsObject.put("channel", currChannel);
        } catch (Exception e) {}
        array.put(propsObject);
        QQSDKAnalytics.instance().setUserProperty(propsObject,false);
        QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "adstart", true, array.toString());
        onInitAdsEvent(mAct);
    }

}

/*
 * Drives interstitial ads through an implementation class that init loads by reflection as IInAd.
 * The IsManagerListener callbacks track the ad's lifecycle: they update a numeric status, the
 * outcome of the last load and the loaded ad's eCPM, pass events to the app's listeners and to
 * AdsCallbackCenter, and send analytics reports. loadInterstitial reads the status to throttle
 * requests. showInterstitial either shows a ready ad and returns 1 or turns the status into an
 * error code. init must run first, or iInAd stays null.
 */
package com.qq.control.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.control.QQSDKAnalytics;
import com.qq.control.QQSDKInit;
import com.qq.control.adsmanager.AdsManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.constant.AdLastStatus;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import org.json.JSONArray;
import org.json.JSONObject;

public class IsManager {

    private InterstitialAdStateListener mInterstitialAdStateListener;
    private InterAdLoadListener mInterAdLoadListener;
    private boolean mInitAdStates;
    /**
     * Null until init loads the class and finds a non-empty ad id.
     */
    private IInAd iInAd;
    /**
     * Time of the last successful load, used by the one-hour rule in loadInterstitial;
     * showInterstitial sets it to 0 so the next load is not blocked.
     */
    private long mSystemOneLoadedTime;
    /**
     * Passed to iInAd.init, so it must be set before init; it also picks the error codes and
     * whether showInterstitial requests a new ad.
     */
    private boolean mAdAutoLoaded = false;
    // 1=未请求 2=请求中 3=加载成功 4=加载失败 5=播放中 6=已关闭
    private int mCurrentInterStatus = 1;
    /**
     * Stays LAST_DEFAULT until the first load finishes either way, which lets showInterstitial
     * tell a first request (3210) from a later one (3213).
     */
    private AdLastStatus mAdLastInterStatus = AdLastStatus.LAST_DEFAULT;

    // 反射的类
    private final static String INVOKE_CLASS_NAME = "com.qq.ads.interstitialad.InterImpl";
    //  字节码对象
    private Class interClass = null;
    private String mIsAdId = "";

    /**
     * Set only when a load is actually issued, so the interval is measured from the last real
     * request.
     */
    private long systemLoadedResultTime;            //上一次发起加载的时间
    /**
     * Replaced by the remote "sdk_interval_reqtime" value when it parses; otherwise the previous
     * value stays.
     */
    private int intervalRequestTime = 60;       //远程控制间隔时间 单位:秒
    /**
     * eCPM of the loaded ad, set back to 0 on show or play failure, so 0 means no loaded ad value
     * is held.
     */
    private double adInMaxECpm = 0;
    /**
     * Start time of the current request, subtracted in the load, load-failure and play-failure
     * callbacks to get costTime.
     */
    private long requestTime = 0;

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static final class OmHolder {
        private static final IsManager INSTANCE = new IsManager();
    }

    public static IsManager getInstance() {
        return OmHolder.INSTANCE;
    }

    public double getAdInMaxECpm() {
        return adInMaxECpm;
    }

    public void init() {
        try {
            interClass = Class.forName(INVOKE_CLASS_NAME);
            // newInstance needs a no-argument constructor; any failure here returns with
            // mInitAdStates still false.
            iInAd = (IInAd) interClass.newInstance();

        } catch (Exception e) {
            log(" InterImpl反射异常 Exception = " + e.toString());
            return;
        }

        mIsAdId = Util_CommPrefers.getAdInterstitialId();
        // An empty id returns before the listener is registered, so no callbacks reach this
        // manager and the status stays 1.
        if (TextUtils.isEmpty(mIsAdId)) {
            log("插屏广告ID不能为空");
            return;
        }

        mInitAdStates = true;
        iInAd.init(mIsAdId, mAdAutoLoaded);
        iInAd.setIsManagerListener(listener);
    }

    /**
     * Every callback writes the shared state first, then notifies the app listener and the
     * callback center, then reports.
     */
    IsManagerListener listener = new IsManagerListener() {
        @Override
        public void onInterstitialRequest(String scenes) {
            requestTime = System.currentTimeMillis();
            log("onInterstitialRequest");
            mCurrentInterStatus = 2;
            AdsManager.instance().baseReport("task", "request", true, thinkingTaskParams("", -9999, scenes));
        }

        @Override
        public void onInterstitialLoaded(LtvBean mLtvBean, String scenes) {
            // For example, a request at 1000 ms and a load at 3500 ms gives 2500 ms, reported as a
            // duration of 2.5.
            long costTime = System.currentTimeMillis() - requestTime;
            mSystemOneLoadedTime = System.currentTimeMillis();
            log("onInterstitialLoaded");
            adInMaxECpm = mLtvBean.getEcpm();
            mCurrentInterStatus = 3;
            mAdLastInterStatus = AdLastStatus.LAST_LOADED;
            if (mInterAdLoadListener != null) {
                mInterAdLoadListener.onLoaded();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_LOADED");
            AdsManager.instance().baseReport("task", "result", true, thinkingTaskArray(mLtvBean, "", "", scenes, costTime));
        }

        @Override
        public void onInterstitialShow(LtvBean mLtvBean, String scenes) {
            log("onInterstitialShow");
            mCurrentInterStatus = 5;
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onOpen();
            }
            adInMaxECpm = 0;
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_OPEN");
            AdsManager.instance().baseReport("show", "impression", true, thinkingTaskArray(mLtvBean, "", "", scenes, 0));
        }

        @Override
        public void onInterstitialClick(String scenes) {
            log("onInterstitialClick");
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onClick();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_CLICK");
            AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams("", -9999, scenes));
        }

        @Override
        public void onInterstitialClose(String scenes) {
            log("onInterstitialClose");
            mCurrentInterStatus = 6;
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onClose();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_CLOSE");
            AdsManager.instance().baseReport("task", "adclose", true, thinkingTaskParams("", -9999, scenes));
        }

        @Override
        public void onInterstitialLoadedFailed(LtvBean mLtvBean, int code, String msg, String placementId, String scenes) {
            // Measured against the same requestTime as a successful load.
            long costTime = System.currentTimeMillis() - requestTime;
            log("onInterstitialLoadedFailed " + code + msg);
            mCurrentInterStatus = 4;
            mAdLastInterStatus = AdLastStatus.LAST_NO_FILL;
            String tgmGAErrorCode = "code = " + code + "msg = " + msg;
            if (mInterAdLoadListener != null) {
                mInterAdLoadListener.onLoadFailed(tgmGAErrorCode);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_FAILED");
            AdsManager.instance().baseReport("task", "result", false, thinkingTaskArray(mLtvBean, String.valueOf(code), msg, scenes, costTime));
        }

        @Override
        public void onInterstitialPlayFailed(LtvBean mLtvBean, int code, String msg, String placementId, String scenes) {
            long costTime = System.currentTimeMillis() - requestTime;
            // The same code and message text is passed to the listener and to the log.
            String tgmGAErrorCode = " code = " + code + " msg = " + msg;
            log("onInterstitialPlayFailed" + tgmGAErrorCode);
            if (mInterstitialAdStateListener != null) {
                mInterstitialAdStateListener.onPlayFailed(tgmGAErrorCode);
            }
            adInMaxECpm = 0;
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "INTERSTITIAL_PLAY_ERROR");
            AdsManager.instance().baseReport("task", "error", false, thinkingTaskArray(mLtvBean, String.valueOf(code), msg, scenes, costTime));
        }

        @Override
        public void onAdUserLtv(@NonNull LtvBean ltvBean) {
            log("onAdUserLtv");
            AdsManager.instance().ThinkingTaskEvent(ltvBean);
        }
    };

    //Task Result 相关日志上报
    private String thinkingTaskArray(LtvBean mLtvBean, String errorCode, String msg, String mScenes, long durationTime) {
        JSONArray taskResultParams = new JSONArray();
        JSONObject taskResultObject = new JSONObject();
        try {
            taskResultObject.put("ad_type", "inter");
            if (!TextUtils.isEmpty(errorCode)) {
                taskResultObject.put("errorcode", errorCode);
            }
            if (!TextUtils.isEmpty(msg)) {
                taskResultObject.put("msg", msg);
            }
            if (0 != durationTime) {
                // Milliseconds become seconds, so 2500 becomes 2.5. The show callback passes 0, so
                // no duration is sent for impressions.
                taskResultObject.put("duration", durationTime / 1000f);
            }

            if (!TextUtils.isEmpty(mScenes)) {
                taskResultObject.put("scenes", mScenes);
            }
            // ad_duration is sent only for "max" mediation with a non-zero value.
            if (mLtvBean.getMediationType().equals("max") && mLtvBean.getAdDuration() != 0) {
                taskResultObject.put("ad_duration", mLtvBean.getAdDuration());
            }
            taskResultParams.put(taskResultObject);
        } catch (Exception e) {
        }
        return taskResultParams.toString();
    }

    //Task request/trigger/ready/click/close 参数，code 为 -9999 时不上报
    private String thinkingTaskParams(String errorCode, int code, String mScenes) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorCode)) {
                object.put("errorcode", errorCode);
            }

            if (code != -9999) {
                object.put("code", code);
                object.put("code_sdk", String.valueOf(code));
            }

            if (!TextUtils.isEmpty(mScenes)) {
                object.put("scenes", mScenes);
            }
            object.put("ad_type", "inter");
        } catch (Exception e) {
            log("thinkingTaskParams == 扩展参数异常");
        }

        array.put(object);
        return array.toString();
    }

    //向后台上报情况
    private void interInterceptInfo(String request, String msg) {
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("ad_type", "inter");
            object.put("request", request);
            object.put("msg", msg);
            array.put(object);
            QQSDKAnalytics.instance().logTaskEvent("inter_intercept", array.toString());
        } catch (Exception e) {
        }
    }

    private void log(Object msg) {
        Util_Loggers.LogE(msg.toString());
    }

    public boolean ismAdAutoLoaded() {
        return mAdAutoLoaded;
    }

    public void setAdAutoLoaded(boolean mAdAutoLoaded) {
        this.mAdAutoLoaded = mAdAutoLoaded;
    }

    //主动加载插屏广告
    public void loadInterstitial(Activity mActivity) {
        log("加载插屏广告...");
        interInterceptInfo("ad_request", "插屏广告开始加载..");
        // 请求中：先校验请求间隔，再校验已加载的广告；加载成功：只校验已加载的广告
        switch (mCurrentInterStatus) {
            case 2:
                // 校验请求频次
                String remoteIntervalTime = QQSDKInit.instance().getRemoteValue("sdk_interval_reqtime");
                log("SDK_INTERVAL_REQTIME remoteIntervalTime====" + remoteIntervalTime);
                // An empty value or "noinit" keeps the current interval, which is 60 seconds by
                // default.
                if (!TextUtils.isEmpty(remoteIntervalTime) && !remoteIntervalTime.equals("noinit")) {
                    try {
                        intervalRequestTime = Integer.parseInt(remoteIntervalTime);
                    } catch (Exception e) {
                        log("sdk_interval_reqtime...转换异常");
                        interInterceptInfo("ad_exception", "服务器配置解析异常(x分钟)");
                    }
                }
                log("当前intervalRequestTime默认60s now====" + intervalRequestTime);
                // With a 60-second interval, a load issued 45 s ago gives 45000 <= 60000 and is
                // skipped; after 61 s it goes on to the case 3 check.
                float now = System.currentTimeMillis() - systemLoadedResultTime;
                if (now <= intervalRequestTime * 1000f) {
                    interInterceptInfo("ad_request", "2次请求间隔小于服务器配置时间(x分钟)");
                    return;
                }
            case 3:
                // Skips the load only while an ad is ready and was loaded less than an hour ago;
                // if no ad is ready, control drops through to the load.
                if (iInAd.hasIs() && ((System.currentTimeMillis() - mSystemOneLoadedTime) <= (60 * 60 * 1000f))) {
                    interInterceptInfo("ad_load", "加载成功并且在一小时内不请求广告");
                    log("加载成功并且在一小时内不请求广告");
                    return;
                }
            default:
                break;
        }
        systemLoadedResultTime = System.currentTimeMillis();
        if (iInAd != null) {
            iInAd.loadIs(mActivity);
        }
    }

    // 有可用广告时直接展示并返回 1，否则按当前状态返回对应的错误码
    public int showInterstitial(Activity mActivity, String mScenes) {
        log("插屏广告触发...");
        AdsManager.instance().baseReport("task", "trigger", true, thinkingTaskParams("", -9999, mScenes));
        if (iInAd != null) {
            if (iInAd.hasIs()) {
                // Clearing the load time means the next loadInterstitial is not stopped by the
                // one-hour rule.
                mSystemOneLoadedTime = 0L;
                AdsManager.instance().baseReport("task", "ready", true, thinkingTaskParams("", 1, mScenes));
                iInAd.showIs(mActivity, mScenes);
                return 1;
            }
        }

        int error_code;
        // No ad is ready here, so the status decides the code: 5 playing, 2 requesting, 6 closed,
        // 4 failed, 3 loaded but not ready, 1 not requested.
        switch (mCurrentInterStatus) {
            case 5:
                error_code = 3220;
                log("插屏广告正在播放中");
                break;
            case 2:
                if (mAdLastInterStatus == AdLastStatus.LAST_DEFAULT) {
                    error_code = 3210;
                    log("首次插屏广告请求中");
                } else {
                    error_code = 3213;
                }
                break;
            case 6:
                if (mAdAutoLoaded) {
                    error_code = 3230;
                    log("请求过于频繁，插屏广告间隔小于延迟时间");
                } else {
                    error_code = 3231;
                    log("非自动请求广告模式下，插屏没有请求下一个广告");
                }
                break;
            // In auto mode a new load starts here; status 4 reaches loadInterstitial's default
            // branch, so it is not throttled.
            case 4:
                log("聚合广告刚加载失败，状态请求广告之前过早调用has接口");
                if (mAdAutoLoaded) {
                    loadInterstitial(mActivity);
                }
                error_code = 3250;
                break;
            case 3:
                log("聚合广告加载成功，实际isReady是false");
                // The new load is not skipped, because hasIs is false and the case 3 check in
                // loadInterstitial fails.
                if (mAdAutoLoaded) {
                    loadInterstitial(mActivity);
                }
                error_code = 3240;
                break;
            case 1:
                if (mAdAutoLoaded) {
                    error_code = 3201;
                    log("自动模式下，聚合尚未初始化完成");
                } else {
                    // mInitAdStates is true only when init found a non-empty ad id, which splits
                    // 3202 from 3203.
                    if (mInitAdStates) {
                        error_code = 3202;
                        log("非自动模式下，插屏没有调用手动请求");
                    } else {
                        error_code = 3203;
                        log("非自动模式下，聚合尚未初始化完成");
                    }
                }
                break;
            default:
                error_code = 3290;
                break;
        }
        // Reports the failed ready check with the chosen code, which is also returned to the
        // caller.
        AdsManager.instance().baseReport("task", "ready", false, thinkingTaskParams("", error_code, mScenes));
        return error_code;
    }

    public void resetInterAds() {
        // Only the status goes back to 1; the last load outcome, eCPM and timestamps keep their
        // values.
        mCurrentInterStatus = 1;
        if (iInAd != null) {
            iInAd.destroy();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the load callbacks being forwarded.
     */
    public void setInterAdLoadListener(InterAdLoadListener mInterAdLoadListener) {
        this.mInterAdLoadListener = mInterAdLoadListener;
    }

    public void setInterstitialAdStateListener(InterstitialAdStateListener mInterstitialAdStateListener) {
        this.mInterstitialAdStateListener = mInterstitialAdStateListener;
    }

}

/*
 * Wraps a reward-video ad implementation that is created by reflection, tracks its load and play
 * status from callbacks, and turns that status into numeric result codes when a show is requested
 * but no ad is ready. init creates the implementation and registers the internal listener. Every
 * later call is forwarded only if that succeeded. Each callback updates the status fields,
 * notifies the optional app listeners, sends a callback message and reports an event whose
 * parameters are a one-element JSON array string. showRewardVideo reads the status to pick its
 * code and, in auto-load mode, starts a new load after any failed show.
 */
package com.qq.control.reward;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.control.adsmanager.AdsManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.constant.AdLastStatus;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励广告包装类
 */
public class RvWrapper implements INativeRv {

    /**
     * Becomes true only after the reflected implementation was created and initialized. It guards
     * every forwarding method, and SingleRvManager copies it right after construction.
     */
    public boolean mInitAdStates;
    private boolean mAdAutoLoaded = true;
    /**
     * Flow mode flag. When true, reported durations are forced to 0 and showRewardVideo skips the
     * status switch, so a failed show returns 0.
     */
    private boolean mIsFlows;
    /**
     * Prefixed to every log line through log(), so messages from different wrappers can be told
     * apart.
     */
    private String mFlag = "";   //标志
    /**
     * 广告状态
     * <p>
     * 1 初始化
     * 2 正在加载中
     * 3 加载完成
     * 4 加载失败
     * 5 广告播放展示中
     * 6 广告播放界面关闭
     */
    private int mCurrentRvStatus = 1;

    /**
     * 最后一次播放激励视频的状态，
     * 由失败到成功等状态，
     * 请求过于频繁的情况下，直接告诉用户的最后一次状态
     */
    private AdLastStatus mAdLastRvStatus = AdLastStatus.LAST_DEFAULT;
    /**
     * Set true by the loaded callback and cleared at the start of every show attempt, so it tells
     * whether a load finished since the last show call.
     */
    private boolean mRvLoadStates;
    private RewardAdLoadListener mRewardAdLoadListener;
    private RewardVideoStateListener mRewardVideoStateListener;

    //反射引用实现对象
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.rewardad.RewardImpl";
    private Class rvImplClass = null;
    private IRvAd iRvAd;

    //请求时间
    private long requestTime = 0;
    /**
     * The field is assigned before init because the listener and showRewardVideo read it later to
     * decide on auto-loading.
     */
    public RvWrapper(String adID, boolean flag, boolean adAutoLoaded) {
        this.mAdAutoLoaded = adAutoLoaded;
        init(adID, flag, adAutoLoaded);
    }

    /**
     * An empty or null ID, or a reflection failure, returns early with mInitAdStates still false.
     * The wrapper then stays inert: getters return 0, -1 or false, and loads only log.
     */
    private void init(String adID, boolean isFlow, boolean adAutoLoaded) {
        if (TextUtils.isEmpty(adID)) {
            log("激励广告ID不能为空");
            return;
        }

        try {
            // Any exception, including a missing class, no usable no-arg constructor or a failed
            // cast to IRvAd, is caught here and logged.
            rvImplClass = Class.forName(INVOKE_CLASS_NAME);
            iRvAd = (IRvAd) rvImplClass.newInstance();
        } catch (Exception e) {
            log("RawardImpl反射异常 Exception = " + e.toString());
            return;
        }

        if (iRvAd != null) {
            mInitAdStates = true;
            iRvAd.init(adID, adAutoLoaded);
            // listener is declared below but is an instance field initializer, so it is already
            // non-null when the constructor body reaches this call.
            iRvAd.setRvManagerListener(listener);
            mIsFlows = isFlow;
            iRvAd.setIsFlowAd(isFlow);
        } else {
            log("RawardImpl is null");
        }
    }

    private void log(Object msg) {
        Util_Loggers.LogE("FLAG===" + mFlag + msg.toString());
    }

    private void setmRvLoadStates(boolean mRvLoadStates) {
        this.mRvLoadStates = mRvLoadStates;
    }

    /**
     * Receives every event from the implementation. The integer ad group is converted to a string
     * and reported as "tech".
     */
    private final RvManagerListener listener = new RvManagerListener() {
        @Override
        public void onRewardVideoRequest(String group, int ads_group) {
            // Loaded, load-failed and play-failed all measure their duration from this timestamp.
            // thinkingTaskArray reports it in seconds, so 2500 ms becomes 2.5.
            requestTime = System.currentTimeMillis();
            log("onRewardVideoRequest==是否自动加载广告:" + mAdAutoLoaded);
            mCurrentRvStatus = 2;
            // -9999 tells thinkingTaskParams to leave out the code and code_sdk keys.
            AdsManager.instance().baseReport("task", "request", true, thinkingTaskParams("", -9999, String.valueOf(ads_group), group));
        }

        @Override
        public void onRewardVideoLoaded(String group, LtvBean ltvBean, String scenes, int ad_group) {
            long durations = System.currentTimeMillis() - requestTime;
            setmRvLoadStates(true);
            log("onRewardVideoLoaded分组===" + ad_group + "ecpm======" + ltvBean.getEcpm());

            mCurrentRvStatus = 3;
            // Once the last status is no longer default, a later request state makes
            // showRewardVideo return 3113 instead of 3110.
            mAdLastRvStatus = AdLastStatus.LAST_LOADED;
            //激励加载成功
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onLoaded();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_LOADED");
            AdsManager.instance().baseReport("task", "result", true, thinkingTaskArray(ltvBean,"","",scenes,ad_group,durations));
        }

        @Override
        public void onRewardVideoShow(String group, LtvBean ltvBean, String scenes, int ad_group) {
            log("onRewardVideoShow");
            mCurrentRvStatus = 5;
            //视屏播放（广告展示回调2）
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onOpen();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_OPEN");
            AdsManager.instance().baseReport("show", "impression", true, thinkingTaskArray(ltvBean,"","",scenes,ad_group,0L));
        }

        @Override
        public void onRewardVideoClick(String group, String scenes, int ad_group) {
            log("激励广告点击");
            //广告点击 (广告事件回调)
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onClick();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_CLICK");
            AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams("", -9999, String.valueOf(ad_group), scenes));
        }

        // Completion changes no status and sends no callback or report; the reward is handled in
        // onUserRewarded.
        @Override
        public void onRewardVideoComplete(String group, LtvBean ltvBean, String scenes, int ad_group) {
        }

        @Override
        public void onRewardVideoClose(String group, String scenes, int ad_group) {
            log("onRewardVideoClose");
            mCurrentRvStatus = 6;
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onClose();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_CLOSE");
            AdsManager.instance().baseReport("task", "adclose", true, thinkingTaskParams("", -9999, String.valueOf(ad_group), scenes));
        }

        @Override
        public void onRewardVideoLoadedFailed(String group, LtvBean ltvBean, int code, String msg, String scenes, int ad_group) {
            long durations = System.currentTimeMillis() - requestTime;
            log("onRewardVideoLoadedFailed");
            mCurrentRvStatus = 4;
            // A failed load is recorded as no-fill and sets status 4, which showRewardVideo maps
            // to 3150.
            mAdLastRvStatus = AdLastStatus.LAST_NO_FILL;
            //聚合错误信息
            String mErrorMsg = "code:" + code + "msg:" + msg;

            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onLoadFailed(mErrorMsg);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_FAILED");
            AdsManager.instance().baseReport("task", "result", false, thinkingTaskArray(ltvBean,String.valueOf(code),msg,scenes,ad_group,durations));
        }

        // Leaves mCurrentRvStatus unchanged, so a later show still sees the status set by the last
        // load or show callback.
        @Override
        public void onRewardVideoPlayFailed(String group, LtvBean ltvBean, int code, String msg, String scenes, int ad_group) {
            // The duration still runs from the last request, not from the show attempt.
            long durations = System.currentTimeMillis() - requestTime;
            String errormsg = " code = " + code + " msg = " + msg;
            log("onRewardVideoPlayFailed" + errormsg);

            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onPlayFailed(errormsg);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "REWARD_PLAY_ERROR");
            AdsManager.instance().baseReport("task", "error", false, thinkingTaskArray(ltvBean,String.valueOf(code),msg,scenes,ad_group,durations));

        }

        @Override
        public void onUserRewarded(String group, LtvBean ainParam, String scenes, int ad_group) {
            log("激励广告下发奖励 onUserRewarded");
            Map<String, Object> otherArgs = new HashMap<>();
            // Defaults apply when the bean is null or a key is absent. isReward becomes the
            // success flag of the report, and the empty TransIdInfo is passed to the listener as
            // is.
            boolean isReward = false;
            String TransIdInfo = "";
            if(ainParam != null) {
                otherArgs = ainParam.getOtherArgs();
                if (otherArgs.containsKey("isReward")) {
                    // The stored value must be a Boolean for this unboxing cast to work.
                    isReward = (boolean) otherArgs.get("isReward");
                }

                if (otherArgs.containsKey("TransIdInfo")) {
                    TransIdInfo = (String) otherArgs.get("TransIdInfo");
                }
            }

            //用户奖励
            if (mRewardVideoStateListener != null) {
                mRewardVideoStateListener.onUserRewarded(TransIdInfo);
            }

            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "USER_REWARD");
            AdsManager.instance().baseReport("task", "rewardcplete", isReward, thinkingTaskParams("", -9999, String.valueOf(ad_group), scenes));

        }


        @Override
        public void onAdUserLtv(@Nullable LtvBean ltvBean, @Nullable int ad_group) {
            log("onAdUserLtv ");
            // The ad group is written into the bean as tech before the bean is handed to
            // AdsManager.
            ltvBean.setTech(String.valueOf(ad_group));
            AdsManager.instance().ThinkingTaskEvent(ltvBean);

        }
    };

    /**
     * Builds a one-element JSON array string for reports. Empty code, msg and scenes are left out.
     * The mediation type picks ecpm and load_id versus ad_duration. Example: non-"max", not flow,
     * 1500 ms yields ecpm, load_id and duration 1.5. If a put throws before Args.put, the
     * exception is swallowed and "[]" is returned.
     */
    private String thinkingTaskArray(LtvBean ltvBean,String code, String msg, String scenes, int ad_group,long durations) {

        JSONArray Args = new JSONArray();
        JSONObject jo = new JSONObject();
        try {
            jo.put("ad_type", "reward");
            jo.put("tech", String.valueOf(ad_group));
            if (!TextUtils.isEmpty(code)) {
                jo.put("errorcode", code);
            }

            if (!TextUtils.isEmpty(msg)) {
                jo.put("msg", msg);
            }

            if (!TextUtils.isEmpty(ltvBean.getNetworkName())){
                jo.put("ad_network_name", ltvBean.getNetworkName());
            }

            if (!TextUtils.isEmpty(ltvBean.getAdUnitId())){
                jo.put("instance_id", ltvBean.getAdUnitId());
            }

            if (!TextUtils.isEmpty(ltvBean.getIsBid())){
                jo.put("is_bid", ltvBean.getIsBid());
            }

            // getMediationType must return non-null here. ecpm and load_id are added only for
            // mediation types other than "max".
            if (!ltvBean.getMediationType().equals("max")){
                jo.put("ecpm", ltvBean.getEcpm());
                jo.put("load_id", ltvBean.getLoadId());
            }


            if (mIsFlows){
                jo.put("duration", 0L);
            }else {
                // Dividing by 1000F gives seconds as a float.
                jo.put("duration", durations / 1000F);
            }

            if (!TextUtils.isEmpty(scenes)) {
                jo.put("scenes", scenes);
            }

            // The "max" branch adds ad_duration, which is 0 in flow mode. It also puts network
            // name and instance again, which just overwrite the same keys with the same values.
            if (ltvBean != null && ltvBean.getMediationType().equals("max")){
                if (!mIsFlows){
                    jo.put("ad_duration",ltvBean.getAdDuration());
                }else {
                    jo.put("ad_duration",0L);
                }

                if (!TextUtils.isEmpty(ltvBean.getNetworkName())){
                    jo.put("ad_network_name", ltvBean.getNetworkName());
                }

                if (!TextUtils.isEmpty(ltvBean.getAdUnitId())){
                    jo.put("instance_id", ltvBean.getAdUnitId());
                }

            }

            Args.put(jo);
        } catch (Exception e) {
        }
        return Args.toString();
    }


    /**
     * Builds a one-element JSON array string. Empty strings are left out, -9999 drops the code
     * keys, and ad_type is always "reward". Example: ("", 1, "2", "shop") gives code 1, code_sdk
     * "1", tech "2", scenes "shop" and ad_type "reward". The object is appended even after an
     * exception.
     */
    private String thinkingTaskParams(String errorcode, int code, String tech, String scenes) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(errorcode)) {
                jsonObject.put("errorcode", errorcode);
            }
            if (!(code == -9999)) {
                jsonObject.put("code", code);
                jsonObject.put("code_sdk", String.valueOf(code));
            }
            if (!TextUtils.isEmpty(tech)) {
                jsonObject.put("tech", tech);
            }
            if (!TextUtils.isEmpty(scenes)) {
                jsonObject.put("scenes", scenes);
            }

            jsonObject.put("ad_type", "reward");

        } catch (Exception e) {
            log("ThinkingTaskArgs == 扩展参数异常");
        }
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

    @Override
    public void clearRv() {
        if (mInitAdStates) {
            iRvAd.clearRv();
        }
    }

    @Override
    public double ecpm() {
        // Falls back to 0 when init did not succeed. group() does the same with -1 and isOKState()
        // with false.
        return mInitAdStates ? iRvAd.ecpm() : 0;
    }

    /**
     * 当前加载用时
     *
     * @return
     */
    @Override
    public double getLoadTime() {
        return mInitAdStates ? iRvAd.getLoadTime() : 0;
    }

    @Override
    public int group() {
        return mInitAdStates ? iRvAd.group() : -1;
    }

    @Override
    public boolean isOKState() {
        return mInitAdStates ? iRvAd.isOKState() : false;
    }

    public boolean ismAdAutoLoaded() {
        return mAdAutoLoaded;
    }

    public boolean ismRvLoadStates() {
        return mRvLoadStates;
    }

    @Override
    public void loadRewardVideo(@NonNull Activity activity) {
        log("加载激励广告...");
        if (mInitAdStates) {
            iRvAd.loadRv(activity);
        }else {
            log("广告接入异常..");
        }

    }

    @Override
    public void setAdsGroup(@NonNull int group) {
        if (mInitAdStates){
            iRvAd.setAdsGroup(group);
        }
    }

    @Override
    public void setFlag(@NonNull String flag) {
        this.mFlag = flag;
        // The flag is stored for logging even when init failed, and is forwarded only when an
        // implementation exists.
        if (iRvAd != null) {
            iRvAd.setFlag(flag);
        }
    }

    @Override
    public void setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener) {
        // A null listener is ignored and the previous one stays, and the overloads below follow
        // the same rule.
        if (rewardAdLoadListener != null) {
            this.mRewardAdLoadListener = rewardAdLoadListener;
        }
    }

    /**
     * Returns 1 after handing the ad to the implementation. Otherwise it returns a status-derived
     * code, or 0 in flow mode.
     */
    @Override
    public int showRewardVideo(@NonNull Activity activity, @NonNull String scenes) {
        int code = 0;
        // Cleared on every attempt, whether or not the show succeeds.
        setmRvLoadStates(false);
        if (mInitAdStates && iRvAd.hasRv()) {
            // Reports a successful ready event with code 1 and the implementation's current group
            // before showing.
            AdsManager.instance().baseReport("task", "ready", true, thinkingTaskParams("",1, String.valueOf(iRvAd.group()), scenes));
            iRvAd.showRV(activity, scenes);
            return 1;
        } else {

            if (!mIsFlows){
                // Maps the last callback status to a code. Example: status 1, manual loading and
                // SingleRvManager initialized gives 3102, the case where no manual request was
                // made.
                switch (mCurrentRvStatus) {

                    //激励视频还未开始和结束
                    case 1:
                        if (ismAdAutoLoaded()) {
                            code = 3101;
                            log("自动模式下，聚合尚未初始化完成");
                        } else {
                            // Reads the singleton's init state, not this wrapper's own.
                            if (SingleRvManager.getInstance().ismInitAdStates()) {
                                code = 3102;
                                log("非自动模式下，激励没有调用手动请求");
                            } else {
                                code = 3103;
                                log("非自动模式下，聚合尚未初始化完成");
                            }
                        }
                        break;

                    //激励视频请求中
                    case 2:
                        if (mAdLastRvStatus == AdLastStatus.LAST_DEFAULT) {
                            code = 3110;
                            log("首次激励广告请求中");
                        } else {
                            // A repeated request after an earlier load or failure returns 3113
                            // without logging.
                            code = 3113;
                        }
                        break;
                    //激励视频刚加载成功
                    case 3:
                        code = 3140;
                        log("聚合广告加载成功，实际isReady是false");

                        break;
                    //激励视频刚加载失败
                    case 4:
                        code = 3150;
                        log("聚合广告刚加载失败，广告没有填充");
                        break;
                    //激励视频正在播放中
                    case 5:
                        code = 3120;
                        log("激励广告正在播放中");
                        break;
                    //激励视频播放完成，正在播放循环中
                    case 6:
                        if (ismAdAutoLoaded()) {
                            code = 3130;
                            log("请求过于频繁，激励广告还没有发起新的请求");

                        } else {
                            code = 3131;
                            log("非自动请求广告模式下，激励没有请求下一个广告");
                        }
                        break;
                    // Only statuses 1 to 6 are assigned in this class, so 3190 covers any other
                    // value.
                    default:
                        code = 3190;
                        break;
                }

            }

            // In auto-load mode every failed show starts a new load, even in flow mode or while an
            // ad is playing.
            if (ismAdAutoLoaded()) {
                loadRewardVideo(activity);
            }
            return code;
        }
    }

    /**
     * 跳转时设置激励接口
     *
     * @param activity
     */
    @Override
    public void loadRewardVideo(@NonNull Activity activity, @Nullable RewardAdLoadListener RewardAdLoadListener) {
        // A null listener keeps the existing one before loading.
        if (RewardAdLoadListener != null) {
            this.mRewardAdLoadListener = RewardAdLoadListener;
        }
        loadRewardVideo(activity);
    }

    /**
     * 显示接口多出参数scene
     *
     * @param activity
     * @param scenes
     */
    @Override
    public int showRewardVideo(@NonNull Activity activity, @NonNull String scenes, @Nullable RewardVideoStateListener mRewardVideoStateListener) {
        // A null listener keeps the existing one, then the two-argument overload decides the code.
        if (mRewardVideoStateListener != null) {
            this.mRewardVideoStateListener = mRewardVideoStateListener;
        }
        return showRewardVideo(activity, scenes);

    }
}

/*
 * Process-wide singleton that owns one RvWrapper, built by init from the reward ID in preferences
 * with flag "1" and flow mode off. showRv reports a trigger, rejects shows less than 1000 ms after
 * the last accepted one, delegates to the wrapper, and for any result other than 1 reports a
 * failed ready event carrying the code. init must run before getAdRvMaxECpm or
 * setRewardAdLoadListener, which use the wrapper without a null check. setAdAutoLoaded affects
 * only wrappers created by a later init.
 */
package com.qq.control.reward;

import android.app.Activity;

import com.qq.control.adsmanager.AdsManager;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.savedata.Util_CommPrefers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单个激励类
 */
public class SingleRvManager implements IRvCommon {

    public static SingleRvManager getInstance() {
        return OmHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the JVM
     * makes class initialization thread-safe.
     */
    private static final class OmHolder {
        private static final SingleRvManager INSTANCE = new SingleRvManager();
    }

    private RvWrapper rvWrapper; // 激励
    private boolean mAdAutoLoaded = true;   //广告是否自动加载
    private boolean mInitAdStates;
    private double adRvMaxECpm = 0;

    @Override
    public double getAdRvMaxECpm() {
        adRvMaxECpm = rvWrapper.ecpm();
        return adRvMaxECpm;
    }

    private long lastShowTime = 0;

    @Override
    public void init() {
        String mRvId = Util_CommPrefers.getAdRewardId();
        //激励Id设置
        rvWrapper = new RvWrapper(mRvId, false, mAdAutoLoaded);
        rvWrapper.setFlag("1");
        // Copied once, so it reflects whether reflection and a non-empty ID succeeded at
        // construction.
        mInitAdStates = rvWrapper.mInitAdStates;
    }

    @Override
    public boolean ismAdAutoLoaded() {
        return mInitAdStates ? rvWrapper.ismAdAutoLoaded() : false;
    }

    public boolean ismInitAdStates() {
        return mInitAdStates;
    }

    public boolean ismRvLoadStates() {
        return rvWrapper == null ? false : rvWrapper.ismRvLoadStates();

    }

    @Override
    public void loadReward(Activity activity, RewardAdLoadListener RewardAdLoadListener) {

        // Load type 2 resets the ad group to -1 before each load. A missing configuration tree
        // would fail here before the init check.
        int type = ConfigurationList.getJsonRootBean().getAds().getAdLoadType();
        if (mInitAdStates) {
            if (type == 2) {
                rvWrapper.setAdsGroup(-1);
            }
            rvWrapper.loadRewardVideo(activity, RewardAdLoadListener);

        } else {
            Util_Loggers.LogE("请先初始化广告！！！");
        }
    }

    @Override
    public void setAdAutoLoaded(boolean mAdAutoLoaded) {
        this.mAdAutoLoaded = mAdAutoLoaded;
    }

    @Override
    public void setRewardAdLoadListener(RewardAdLoadListener RewardAdLoadListener) {
        rvWrapper.setRewardAdLoadListener(RewardAdLoadListener);
    }

    @Override
    public int showRv(Activity mActivity, String scene, RewardVideoStateListener mRewardVideoStateStateListener) {

        Util_Loggers.LogE("激励广告触发...");
        int code = 0;

        // When not initialized, nothing is reported and 0 is returned.
        if (mInitAdStates) {

            JSONArray Args = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                jo.put("ad_type", "reward");
                jo.put("scenes", scene);
                Args.put(jo);
                AdsManager.instance().baseReport("task", "trigger", true, Args.toString());
            } catch (Exception e) {
                Util_Loggers.LogE("ads", " msg 215 ===== " + e.getMessage());
            }

            //激励广告播放时间戳
            long currentTimeMillis = System.currentTimeMillis();
            // Example: last accepted show at 10000 ms and now 10600 gives 600, which is under
            // 1000, so the result is 3199. lastShowTime is not updated, so the window counts from
            // the last accepted show.
            if (currentTimeMillis - lastShowTime < 1000) {
                Util_Loggers.LogE("请求频繁...3199");
                code = 3199;
            } else {
                lastShowTime = currentTimeMillis;
                code = rvWrapper.showRewardVideo(mActivity, scene, mRewardVideoStateStateListener);
                // A successful show returns early and skips the failure report below.
                if (code == 1) {
                    return code;
                }
            }


            JSONArray Args2 = new JSONArray();
            JSONObject jo2 = new JSONObject();
            try {
                jo2.put("ad_type", "reward");
                // tech is fixed to "1" here, unlike the wrapper's reports, which use the ad group.
                jo2.put("tech", "1");
                jo2.put("code", code);
                jo2.put("code_sdk", String.valueOf(code));
                jo2.put("scenes", scene);
                Args2.put(jo2);
                AdsManager.instance().baseReport("task", "ready", false, Args2.toString());
            } catch (Exception e) {
                Util_Loggers.LogE("ads", " msg 215 ===== " + e.getMessage());
            }

        }

        return code;

    }

}

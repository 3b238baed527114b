package com.qq.control.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.control.interstitial.IsManager;
import com.qq.tools.Util_Loggers;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流激励：同时拉取多个激励ID(AD_REWARD_ID1..3)，展示时取已就绪且eCPM最高的一个
 */
public class WaterfallsFlowRvManager implements IRvCommon {

    public static WaterfallsFlowRvManager getInstance() {
        return OmHolder.INSTANCE;
    }

    private static final class OmHolder {
        private static final WaterfallsFlowRvManager INSTANCE = new WaterfallsFlowRvManager();
    }

    private final List<RvWrapper> rvWrappers = new ArrayList<>();
    private boolean mAdAutoLoaded = true;
    /**
     * With no reward video ready, a ready interstitial is shown in its place; it grants no reward.
     */
    private boolean mIsMixInter;
    /**
     * The shown wrapper loads its next ad at once, also when ads are not auto-loaded.
     */
    private boolean mIsRvLoop;
    private long lastShowTime = 0;

    public void setIsMixInter(boolean isMixInter) {
        mIsMixInter = isMixInter;
    }

    public void setIsRvLoop(boolean isRvLoop) {
        mIsRvLoop = isRvLoop;
    }

    /**
     * One flow wrapper per configured id, flagged and grouped 1..3 in id order.
     */
    @Override
    public void init() {
        rvWrappers.clear();
        String[] ids = {Util_CommPrefers.getAdRewardId1(), Util_CommPrefers.getAdRewardId2(), Util_CommPrefers.getAdRewardId3()};
        for (int i = 0; i < ids.length; i++) {
            if (TextUtils.isEmpty(ids[i])) {
                continue;
            }
            RvWrapper rvWrapper = new RvWrapper(ids[i], true, mAdAutoLoaded);
            rvWrapper.setFlag(String.valueOf(i + 1));
            rvWrapper.setAdsGroup(i + 1);
            if (rvWrapper.mInitAdStates) {
                rvWrappers.add(rvWrapper);
            }
        }
    }

    @Override
    public boolean ismAdAutoLoaded() {
        return !rvWrappers.isEmpty() && mAdAutoLoaded;
    }

    @Override
    public void loadReward(Activity activity, RewardAdLoadListener rewardAdLoadListener) {
        if (rvWrappers.isEmpty()) {
            Util_Loggers.LogE("请先初始化广告！！！");
            return;
        }
        for (RvWrapper rvWrapper : rvWrappers) {
            rvWrapper.loadRewardVideo(activity, rewardAdLoadListener);
        }
    }

    @Override
    public void setAdAutoLoaded(boolean adAutoLoaded) {
        mAdAutoLoaded = adAutoLoaded;
    }

    @Override
    public void setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener) {
        for (RvWrapper rvWrapper : rvWrappers) {
            rvWrapper.setRewardAdLoadListener(rewardAdLoadListener);
        }
    }

    /**
     * Shows the ready wrapper with the highest eCPM. As in SingleRvManager, a call within one second
     * of the last accepted one gets 3199; with nothing ready the code of the first wrapper's show
     * attempt is returned.
     */
    @Override
    public int showRv(Activity activity, String scene, RewardVideoStateListener rewardVideoStateListener) {
        if (rvWrappers.isEmpty()) {
            return 0;
        }
        long now = System.currentTimeMillis();
        if (now - lastShowTime < 1000) {
            return 3199;
        }
        lastShowTime = now;
        RvWrapper best = null;
        for (RvWrapper rvWrapper : rvWrappers) {
            if (rvWrapper.isOKState() && (best == null || rvWrapper.ecpm() > best.ecpm())) {
                best = rvWrapper;
            }
        }
        int code;
        if (best != null) {
            code = best.showRewardVideo(activity, scene, rewardVideoStateListener);
        } else if (mIsMixInter && IsManager.getInstance().showInterstitial(activity, scene) == 1) {
            code = 1;
        } else {
            code = rvWrappers.get(0).showRewardVideo(activity, scene, rewardVideoStateListener);
        }
        if (mIsRvLoop && best != null) {
            best.loadRewardVideo(activity);
        }
        return code;
    }

    /**
     * Whether any wrapper has a reward video loaded.
     */
    @Override
    public boolean ismRvLoadStates() {
        for (RvWrapper rvWrapper : rvWrappers) {
            if (rvWrapper.ismRvLoadStates()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public double getAdRvMaxECpm() {
        double max = 0;
        for (RvWrapper rvWrapper : rvWrappers) {
            max = Math.max(max, rvWrapper.ecpm());
        }
        return max;
    }
}

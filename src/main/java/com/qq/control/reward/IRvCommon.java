/*
 * Contract for a reward-video manager. It sets up its slots, loads them with a listener, shows a
 * video for a scene and returns an int code, and reports its load state and highest eCPM.
 */
package com.qq.control.reward;

import android.app.Activity;

/**
 * 激励视频管理器接口，AdsManager按拉取模式选择实现(SingleRvManager或WaterfallsFlowRvManager)
 */
public interface IRvCommon {
    void init();

    boolean ismAdAutoLoaded();

    void loadReward(Activity activity, RewardAdLoadListener rewardAdLoadListener);

    void setAdAutoLoaded(boolean adAutoLoaded);

    void setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener);

    int showRv(Activity activity, String scene, RewardVideoStateListener rewardVideoStateListener);

    double getAdRvMaxECpm();

    boolean ismRvLoadStates();
}

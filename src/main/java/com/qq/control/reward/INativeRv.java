/*
 * Contract for one reward-video slot. It is loaded with or without a load listener, queried for
 * readiness, eCPM, load time and group, and then shown for a scene. Showing returns an int result
 * code.
 */
package com.qq.control.reward;

import android.app.Activity;

/**
 * 激励视频包装类接口
 */
public interface INativeRv {
    void clearRv();

    double ecpm();

    double getLoadTime();

    int group();

    boolean isOKState();

    void loadRewardVideo(Activity activity);

    void loadRewardVideo(Activity activity, RewardAdLoadListener rewardAdLoadListener);

    void setAdsGroup(int group);

    void setFlag(String flag);

    void setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener);

    int showRewardVideo(Activity activity, String scenes);

    int showRewardVideo(Activity activity, String scenes, RewardVideoStateListener rewardVideoStateListener);
}

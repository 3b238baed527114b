/*
 * Contract for one reward-video implementation. It is set up with an ad id and an auto-load
 * choice, loads and shows per activity, reports readiness and eCPM, and sends its events through
 * an RvManagerListener.
 */
package com.qq.control.reward;

import android.app.Activity;

/**
 * 激励视频实现接口，RvWrapper通过反射创建实现类(com.qq.ads.rewardad.RewardImpl)
 */
public interface IRvAd {
    void init(String id, boolean isAutoLoaded);

    void loadRv(Activity activity);

    void showRV(Activity activity, String scenes);

    boolean hasRv();

    boolean isOKState();

    void setRvManagerListener(RvManagerListener listener);

    double ecpm();

    int group();

    void setIsFlowAd(boolean isFlowAd);

    void setAdsGroup(int group);

    void clearRv();

    double getLoadTime();

    void setFlag(String flag);
}

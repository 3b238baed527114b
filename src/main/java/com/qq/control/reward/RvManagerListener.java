package com.qq.control.reward;

import com.qq.tools.obtainconfig.configBean.LtvBean;

/**
 * Callbacks from an IRvAd implementation to its RvWrapper. group is the wrapper's flag and ad_group
 * the ads group the implementation loads for.
 */
public interface RvManagerListener {
    void onRewardVideoRequest(String group, int ad_group);

    void onRewardVideoLoaded(String group, LtvBean ltvBean, String scenes, int ad_group);

    void onRewardVideoShow(String group, LtvBean ltvBean, String scenes, int ad_group);

    void onRewardVideoClick(String group, String scenes, int ad_group);

    void onRewardVideoComplete(String group, LtvBean ltvBean, String scenes, int ad_group);

    void onRewardVideoClose(String group, String scenes, int ad_group);

    void onRewardVideoLoadedFailed(String group, LtvBean ltvBean, int code, String msg, String scenes, int ad_group);

    void onRewardVideoPlayFailed(String group, LtvBean ltvBean, int code, String msg, String scenes, int ad_group);

    void onUserRewarded(String group, LtvBean ltvBean, String scenes, int ad_group);

    void onAdUserLtv(LtvBean ltvBean, int ad_group);
}

/*
 * Tells the caller that a reward video loaded, or why it did not.
 */
package com.qq.control.reward;

/**
 * 激励视频加载回调
 */
public interface RewardAdLoadListener {
    void onLoaded();

    void onLoadFailed(String msg);
}

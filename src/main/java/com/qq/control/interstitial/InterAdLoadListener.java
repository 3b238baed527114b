/*
 * Only load results: success, or failure with a message.
 */
package com.qq.control.interstitial;

/**
 * 插屏加载回调
 */
public interface InterAdLoadListener {
    void onLoaded();

    void onLoadFailed(String msg);
}

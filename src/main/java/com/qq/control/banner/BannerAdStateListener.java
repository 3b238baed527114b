/*
 * A reduced banner callback with no LtvBean, no error codes and no close event.
 */
package com.qq.control.banner;

/**
 * banner展示回调，由BannerWrapper转发给调用方
 */
public interface BannerAdStateListener {
    void onLoaded();

    void onFailed(String msg);

    void onImpression();

    void onClick();
}

/*
 * A play failure arrives as a message only, with no code.
 */
package com.qq.control.interstitial;

/**
 * 插屏展示回调，由IsManager转发给调用方
 */
public interface InterstitialAdStateListener {
    void onOpen();

    void onClick();

    void onClose();

    void onPlayFailed(String msg);
}

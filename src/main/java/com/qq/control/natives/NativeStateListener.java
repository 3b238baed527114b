/*
 * Events of a shown native ad: impression, click, close, or play failure with its reason.
 */
package com.qq.control.natives;

/**
 * 原生广告展示回调，由NativeManager转发给调用方
 */
public interface NativeStateListener {
    void onNativeImpression();

    void onClick();

    void onClose();

    void onPlayFailed(String error);
}

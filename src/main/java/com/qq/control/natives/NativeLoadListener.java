/*
 * Reports whether a native ad load succeeded or failed, with error text.
 */
package com.qq.control.natives;

/**
 * 原生广告加载回调
 */
public interface NativeLoadListener {
    void onAdLoad();

    void onLoadFailed(String error);
}

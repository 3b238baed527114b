/*
 * Only impressions carry an LtvBean; failures carry an error string, and play failures also carry
 * the scene name.
 */
package com.qq.control.natives;

import com.qq.tools.obtainconfig.configBean.LtvBean;

/**
 * Callbacks from an INativeAd implementation to NativeManager.
 */
public interface NativeListener {
    void onNativeImpression(LtvBean ltvBean);

    void onClick();

    void onClose();

    void onLoadFailed(String error);

    void onPlayFailed(String error, String scenes);

    void onAdLoad();
}

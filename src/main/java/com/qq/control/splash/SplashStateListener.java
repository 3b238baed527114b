/*
 * Callbacks SplashManager passes to outside code after its own bookkeeping; unlike SplashListener,
 * the impression callback carries no data.
 */
package com.qq.control.splash;

import androidx.annotation.NonNull;

/**
 * Description : 用于返回开屏聚合广告对外的接口
 */

public interface SplashStateListener {
    public void onAdDisplayFailed();

    public void onAdLoad();

    public void onClick();

    public void onClose();

    public void onFailed(@NonNull String msg);

    public void onSplashImpression();

}

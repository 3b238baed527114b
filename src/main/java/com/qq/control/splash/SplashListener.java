/*
 * Callbacks a splash backend raises for load, failure, impression, click, close and display
 * failure; only an impression carries data, an LtvBean.
 */
package com.qq.control.splash;

import androidx.annotation.NonNull;

import com.qq.tools.obtainconfig.configBean.LtvBean;

public interface SplashListener {
    public void onAdDisplayFailed();

    public void onAdLoad();

    public void onClick();

    public void onClose();

    public void onFailed(@NonNull String msg);

    public void onSplashImpression(@NonNull LtvBean ltvBean);

}

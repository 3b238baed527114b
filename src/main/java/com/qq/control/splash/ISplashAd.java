/*
 * Contract for a splash ad backend: it is initialised with a splash ID and given a listener, then
 * asked to fetch an ad, queried for readiness and shown.
 */
package com.qq.control.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Description :开屏广告接口。包括展示和预加载下一个
 */

public interface ISplashAd {
    void init(@NonNull String splashId);

    boolean isReady();

    /**
     * 拉取广告
     */
    void requestSplash(@NonNull Activity activity);

    void setSplashListener(@NonNull SplashListener listener);

    /**
     * 展示广告
     */
    void showSplash(@NonNull Activity activity, ViewGroup adContainer, @NonNull String scenes);
}

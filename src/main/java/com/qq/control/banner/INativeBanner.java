/*
 * Shows into a given container, with or without a state listener, and hides.
 */
package com.qq.control.banner;

import android.view.ViewGroup;

/**
 * 自适应banner接口
 */
public interface INativeBanner {
    void showBanner(ViewGroup adContainer);

    void showBanner(ViewGroup adContainer, BannerAdStateListener bannerAdStateListener);

    void hideBanner();
}

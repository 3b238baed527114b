/*
 * Loads a banner by id into a caller-given container, hides it, and reports through a
 * BannerAdListener set with setBannerListener.
 */
package com.qq.control.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * banner实现接口，BannerWrapper通过反射创建实现类(com.qq.ads.bannerad.BannerImpl)
 */
public interface IBannerAd {
    void hideBanner();

    void loadBanner(Activity activity, String bannerId, ViewGroup bannerContainer);

    void setBannerListener(BannerAdListener bannerAdListener);
}

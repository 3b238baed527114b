/*
 * Takes an id and an auto-load flag in init, loads and shows against an Activity, tags each show
 * with a scene name, and answers hasIs.
 */
package com.qq.control.interstitial;

import android.app.Activity;

/**
 * 插屏实现接口，IsManager通过反射创建实现类(com.qq.ads.interstitialad.InterImpl)
 */
public interface IInAd {
    void init(String id, boolean isAutoLoaded);

    void loadIs(Activity activity);

    void showIs(Activity activity, String scenes);

    boolean hasIs();

    void setIsManagerListener(IsManagerListener listener);

    void destroy();
}

/*
 * Takes one app id in initAds, per-network ids through setADNAppId, and a completion callback
 * through setInitResult.
 */
package com.qq.control.adsmanager;

import android.app.Activity;

/**
 * 广告聚合初始化接口，InitManager通过反射创建实现类(com.qq.ads.InitAdsImpl)
 */
public interface IInitAd {
    void initAds(Activity activity, String appId);

    void setADNAppId(String touTiao, String gdt, String ks, String baiDu);

    void setInitResult(InitResult initResult);
}

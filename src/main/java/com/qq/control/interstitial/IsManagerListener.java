/*
 * Each interstitial event carries the scene name it was requested for; the loaded, shown and
 * failed events add an LtvBean, and the two failure events also give a numeric code, message and
 * placement id. onAdUserLtv carries an LtvBean with no scene.
 */
package com.qq.control.interstitial;

import com.qq.tools.obtainconfig.configBean.LtvBean;

/**
 * Callbacks from an IInAd implementation to IsManager.
 */
public interface IsManagerListener {
    void onInterstitialRequest(String scenes);

    void onInterstitialLoaded(LtvBean ltvBean, String scenes);

    void onInterstitialShow(LtvBean ltvBean, String scenes);

    void onInterstitialClick(String scenes);

    void onInterstitialClose(String scenes);

    void onInterstitialLoadedFailed(LtvBean ltvBean, int code, String msg, String placementId, String scenes);

    void onInterstitialPlayFailed(LtvBean ltvBean, int code, String msg, String placementId, String scenes);

    void onAdUserLtv(LtvBean ltvBean);
}

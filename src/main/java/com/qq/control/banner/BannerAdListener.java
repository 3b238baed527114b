/*
 * Covers load success or failure, errors with a code and message, impressions and revenue data as
 * LtvBean, clicks, and close.
 */
package com.qq.control.banner;

import com.qq.tools.obtainconfig.configBean.LtvBean;

/**
 * Callbacks from an IBannerAd implementation to BannerWrapper.
 */
public interface BannerAdListener {
    void onLoaded();

    void onFailed(String msg);

    void onError(String errorCode, String errorMsg);

    void onImpression(LtvBean ltvBean);

    void onAdUserLtv(LtvBean ltvBean);

    void onClick();

    void onClose();
}

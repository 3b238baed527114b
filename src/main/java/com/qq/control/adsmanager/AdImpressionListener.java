/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package com.qq.control.adsmanager;

/**
 * 外部注册的广告展示价值回调，收到与Unity相同的JSON字符串
 */
public interface AdImpressionListener {
    void onAdLtvData(String data);
}

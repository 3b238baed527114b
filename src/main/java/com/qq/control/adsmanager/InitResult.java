/*
 * Has only a success callback; no failure is reported through it.
 */
package com.qq.control.adsmanager;

/**
 * 聚合初始化完成回调，由IInitAd实现调用
 */
public interface InitResult {
    void initSuccess();
}

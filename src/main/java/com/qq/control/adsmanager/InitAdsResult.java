/*
 * Reports one boolean, so a failure carries no reason.
 */
package com.qq.control.adsmanager;

/**
 * 广告初始化结果回调
 */
public interface InitAdsResult {
    void initAdResult(boolean success);
}

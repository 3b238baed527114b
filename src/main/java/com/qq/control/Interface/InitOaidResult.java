/*
 * Despite its name, QQSDKOaid also calls it when no OAID is available.
 */
package com.qq.control.Interface;

/**
 * OAID获取流程结束的回调，延迟的归因和广告初始化在这里继续
 */
public interface InitOaidResult {
    void onOaIdSuccess();
}

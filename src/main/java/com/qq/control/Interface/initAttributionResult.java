/*
 * Receives the result as one String, leaving parsing to the implementer.
 */
package com.qq.control.Interface;

/**
 * 归因结果回调，参数为归因数据的JSON字符串
 */
public interface initAttributionResult {
    void initResult(String data);
}

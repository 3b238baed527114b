/*
 * The three outcomes of the last ad load: none yet, loaded, or no fill.
 */
package com.qq.tools.constant;

/**
 * 最后一次广告加载的结果
 */
public enum AdLastStatus {
    LAST_DEFAULT,
    LAST_LOADED,
    LAST_NO_FILL
}

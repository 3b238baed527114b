/*
 * Shared constants; here only the enum of AB group names.
 */
package com.qq.tools.constant;

public class CommonConstants {

    /**
     * AB分组。ABTest用values()[i]取第i个分组，所以noset和noinit必须排在所有分组之后。
     * noset: 没有分到组；noinit: 远程配置尚未就绪。
     */
    public enum ABNums {
        a, b, c, d, e, f, g, h, noset, noinit
    }
}

package com.bytedance.sdk.open.aweme.common.model;

/**
 * Stand-in for the Douyin open SDK's request base (com.bytedance.sdk.open), which Maven Central
 * doesn't serve; a sign-in and share SDK, so a plain stand-in (see DouYinOpenApiFactory).
 */
public abstract class BaseReq {
    /** Full class name of this app's activity that receives the answer. */
    public String callerLocalEntry;

    public abstract int getType();
}

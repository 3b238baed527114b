package com.bytedance.sdk.open.aweme.base;

/**
 * Stand-in for the Douyin open SDK's shared media (see DouYinOpenApiFactory): images or a video.
 */
public interface IMediaObject {
}

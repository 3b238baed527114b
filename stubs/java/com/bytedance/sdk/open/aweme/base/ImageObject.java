package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/**
 * Stand-in for the Douyin open SDK's shared images (see DouYinOpenApiFactory).
 */
public class ImageObject implements IMediaObject {
    public ArrayList<String> mImagePaths;
}

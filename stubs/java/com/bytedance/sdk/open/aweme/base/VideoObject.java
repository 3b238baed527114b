package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/**
 * Stand-in for the Douyin open SDK's shared video (see DouYinOpenApiFactory).
 */
public class VideoObject implements IMediaObject {
    public ArrayList<String> mVideoPaths;
}

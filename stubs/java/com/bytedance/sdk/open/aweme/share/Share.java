/*
 * Share request that carries hashtags and media content, and reports type 3.
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;

import java.util.ArrayList;

/**
 * Stand-in for the Douyin open SDK's share request (see DouYinOpenApiFactory).
 */
public class Share {
    public static final int TYPE = 3;

    public static class Request extends BaseReq {
        public ArrayList<String> mHashTagList;
        public MediaContent mMediaContent;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}

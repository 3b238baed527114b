/*
 * Sends one image or video to Douyin through its open SDK and passes the share outcome to a
 * callback the caller supplies. shareMedia stores the callback first, turns the URI string into a
 * file path, wraps that path as an image or a video according to type, adds a hashtag and submits
 * the request. notifyShareResult later hands the error code and message to the stored callback.
 */
package com.obtetro.coloringbynumber.tools

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.obtetro.coloringbynumber.callback.ResultCallback

/**
 * 封装抖音分享媒体方法
 */
object DouyinShare {
    /**
     * Only the latest callback is kept, and it is not cleared after a result is delivered.
     */
    private var pendingCallback: ResultCallback? = null

    @JvmStatic
    fun notifyShareResult(errCode: Int, errMsg: String?) {
        pendingCallback?.onResult(errCode, errMsg)
    }

    /**
     * 分享单个文件数据
     */
    @JvmStatic
    fun shareMedia(context: Context, fileName: String, type: String, callback: ResultCallback?) {
        try {
            pendingCallback = callback
            // context must be an Activity; otherwise the cast throws, the empty catch ends the
            // call, and no callback is invoked.
            val openApi: DouYinOpenApi = DouYinOpenApiFactory.create(context as Activity)

            val request = Share.Request()//分享请求实例
            //分享单文件设置路径
            val paths = arrayOf<String>(PathResolver.getRealPathFromUri(context, Uri.parse(fileName)))

            val pathsList = ArrayList(paths.asList())

            val mediaContent = MediaContent()
            // Matching ignores case; any other type leaves mMediaObject unset, but the request is
            // still sent.
            if (type.equals("picture", ignoreCase = true)) {//图片分享
                val imageObject = ImageObject()
                imageObject.mImagePaths = pathsList
                mediaContent.mMediaObject = imageObject //设置图片实例
            } else if (type.equals(
                    "video",
                    ignoreCase = true
                )
            ) {//视频分享
                val videoObject = VideoObject()
                videoObject.mVideoPaths = pathsList
                mediaContent.mMediaObject = videoObject//设置视频实例
            }

            request.mHashTagList = arrayListOf("数字彩绘")//添加话题

            request.callerLocalEntry = "com.meldevio.tiktokshare.tiktokapi.TikTokEntryActivity"
            request.mMediaContent = mediaContent
            openApi.share(request)
        } catch (e: java.lang.Exception) {
        }
    }
}

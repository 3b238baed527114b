/*
 * Downloads a URL into a file on disk in the background and reports the transfer through a
 * DownloadCallback. download builds the call and fires onStart on the caller's thread, then
 * enqueues the call; OkHttp then runs onFailure or onResponse on its own worker thread, so all
 * later callbacks arrive off the caller's thread. A successful body is streamed into savePath in 1
 * KB chunks, with percent progress when the length is known. The returned Call lets the caller
 * cancel the transfer.
 */
package com.obtetro.coloringbynumber.skin;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.HttpClientHolder;
import com.obtetro.coloringbynumber.tools.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class FileDownloader {

    /**
     * Receives the stages of one download; onStart runs on the thread that calls download, and the
     * rest run on OkHttp's callback thread.
     */
    public interface DownloadCallback {

        void onStart();

        /**
         * Gets the body's declared byte length, or -1 when it is unknown, before any bytes are
         * read.
         */
        void onContentLength(long contentLength);

        /**
         * Gets a whole percent from 0 to 100, once per chunk read, and only when the length is
         * known.
         */
        void onProgress(int progress);

        void onSuccess();

        void onFailed();
    }

    /**
     * Returns the Call already enqueued; cancelling it ends in onFailed, either through onFailure
     * or through the read loop's exception handler.
     */
    public static Call download(String url, String savePath, DownloadCallback callback) {
        Call call = HttpClientHolder.newCall2(url);
        // onStart fires before enqueue, so it comes before any other callback of this download.
        callback.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                LogUtil.logWithTag("CJY==okHttp", e.getMessage());
                callback.onFailed();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                LogUtil.logWithTag("CJY==okHttp", response.code());
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream fos = null;
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    // A successful response without a body returns here with no further callback,
                    // so the caller gets onStart but neither onSuccess nor onFailed.
                    if (responseBody == null) {
                        return;
                    }
                    try {
                        // contentLength is -1 when the length is unknown. Progress is then not
                        // reported, and the download ends in onSuccess once the stream ends.
                        long fileSize = responseBody.contentLength();
                        callback.onContentLength(fileSize);
                        int sum = 0;
                        is = responseBody.byteStream();

                        File file = new File(savePath);
                        //用于保存获取到的文件
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            sum += len;
                            fos.write(buf, 0, len);
                            // 计算下载百分比
                            if (fileSize > 0) {
                                // Worked example: 512 of 2048 bytes gives 512 / 2048 * 100 = 25;
                                // float division keeps early chunks from truncating to 0 before
                                // the multiply.
                                int progress = (int) (sum * 1.0f / fileSize * 100);
                                callback.onProgress(progress);
                            }
                        }
                        // Success requires the byte count to match the declared length, if any. On
                        // failure, whatever was written stays in savePath.
                        if (fileSize == sum || fileSize == -1) {
                            callback.onSuccess();
                        } else {
                            LogUtil.logWithTag("CJY==okHttp", sum + "==" + fileSize);
                            callback.onFailed();
                        }
                    } catch (Exception e) {
                        LogUtil.logWithTag("CJY==okHttp==response", e.getMessage());
                        callback.onFailed();
                    } finally {
                        // Both streams are closed on every path through the try: success, a failed
                        // size check or a thrown exception.
                        AppUtils.closeQuietly(is);
                        AppUtils.closeQuietly(fos);
                    }
                } else {
                    LogUtil.logWithTag("CJY==okHttp==response", "response error");
                    // Unsuccessful responses are closed here because their body is never read.
                    response.close();
                    callback.onFailed();
                }
            }
        });
        return call;
    }
}

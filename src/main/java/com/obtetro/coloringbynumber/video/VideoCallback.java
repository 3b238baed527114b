/*
 * Hooks for VideoEncoder: per-frame drawing and progress calls, then a final success or error
 * report.
 */
package com.obtetro.coloringbynumber.video;

import android.graphics.Canvas;

/**
 * 视频生成回调
 */
public interface VideoCallback {
    void onProgress(int currentProgress);
    void onDrawFrame(Canvas canvas);
    void onSuccess();
    void onError(String message);
}

package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import com.obtetro.coloringbynumber.tools.HttpClientHolder;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for AllenVersionChecker's mission (see AllenVersionChecker): executeMission asks the
 * URL through the app's client (tools/HttpClientHolder) on a background thread and answers the
 * listener on the main thread; a UIData from it opens the app's dialog, or a plain one with the
 * title and content.
 */
public class DownloadBuilder {
    private final String requestUrl;
    private final RequestVersionListener listener;
    private CustomVersionDialogListener dialogListener;

    DownloadBuilder(String requestUrl, RequestVersionListener listener) {
        this.requestUrl = requestUrl;
        this.listener = listener;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
        return this;
    }

    /**
     * Ignored, unlike the library, which reports the APK download to this listener.
     */
    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        return this;
    }

    /**
     * Ignored; the library uses it to download the APK again even when one is already saved.
     */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    /**
     * Ignored; the library shows a progress dialog during the download, which never happens here.
     */
    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public NotificationBuilder getNotificationBuilder() {
        return new NotificationBuilder();
    }

    public void executeMission(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = HttpClientHolder.getClient().newCall(new Request.Builder().url(requestUrl).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                String body = response.body().string();
                main.post(() -> prompt(context, listener.onRequestVersionSuccess(this, body)));
            } catch (Exception e) {
                main.post(() -> listener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }
        }, "version-check").start();
    }

    private void prompt(Context context, UIData uiData) {
        if (uiData == null) {
            return;
        }
        Dialog dialog = dialogListener != null
                ? dialogListener.getCustomVersionDialog(context, uiData)
                : new AlertDialog.Builder(context).setTitle(uiData.getTitle()).setMessage(uiData.getContent()).create();
        dialog.show();
    }
}

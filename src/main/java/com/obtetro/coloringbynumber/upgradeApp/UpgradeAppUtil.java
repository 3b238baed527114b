/*
 * Checks a remote JSON file for a newer app build and, if one exists, shows a full-screen upgrade
 * dialog and downloads the APK through AllenVersionChecker. checkUpgrade builds the request, and
 * the response callback decides whether to return dialog data, recording the outcome in
 * PaintPrefs. The download listener toggles the static isDownloading flag, which blocks a second
 * check while a download runs.
 */
package com.obtetro.coloringbynumber.upgradeApp;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.Gson;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class UpgradeAppUtil {

    /**
     * Set on each progress callback and cleared on download success or failure. It lives only in
     * memory, so it is false again after the process restarts.
     */
    public static boolean isDownloading = false;
    /**
     * Filled from the latest response only when it reports a newer version.
     */
    private static String versionTitle;
    private static String versionDescription;
    private static String downloadUrl;

    public static void checkUpgrade(@NonNull final Context context) {
        // Restricted channels never contact the server.
        if (ChannelUtils.isRestrictedChannel(context)) {
            return;
        }
        if (isDownloading) {
            AppUtils.showShortToastRes(R.string.string_25);
            return;
        }
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl("https://cdn.example/paintbynumber/upgradeapp.json")
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The response is parsed by JSONObject first, so malformed JSON
                                // throws, is logged in the catch, and leaves PaintPrefs unchanged.
                                AppInfo appInfo = new Gson().fromJson(jsonObject.toString(), AppInfo.class);

                                // Only a versionCode above 117 produces dialog data. For example,
                                // 118 stores true and returns the title, text and URL, while 117
                                // or lower stores false and returns null.
                                if (appInfo.versionCode > 117) {
                                    PaintPrefs.setAppVersion(context, true);
                                    versionTitle = appInfo.versionTitle;
                                    versionDescription = appInfo.versionDescription;
                                    downloadUrl = appInfo.apkUrl;
                                    return UIData.create().setTitle(versionTitle).setContent(versionDescription).setDownloadUrl(downloadUrl);
                                } else {
                                    PaintPrefs.setAppVersion(context, false);
                                }

                            } catch (Exception e) {
                                LogUtil.logWithTag("XYZ==", e.getMessage());
                            }
                        } else {
                            // An empty response counts as no newer version.
                            PaintPrefs.setAppVersion(context, false);
                        }

                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        LogUtil.logWithTag("XYZ==failed", message);
                    }
                })
                .setCustomVersionDialogListener((context1, versionBundle) -> {
                    Dialog dialog = new Dialog(context1, R.style.UpgradeDialog);
                    dialog.setContentView(R.layout.pop_upgrade);

                    if (dialog.getWindow() != null) {
                        // -1 is MATCH_PARENT, so the dialog window fills the screen in both
                        // dimensions.
                        dialog.getWindow().setLayout(-1, -1);
                    }

                    return dialog;
                })
                .setApkDownloadListener(new APKDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {
                        isDownloading = true;
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        isDownloading = false;
                    }

                    @Override
                    public void onDownloadFail() {
                        isDownloading = false;
                    }
                });
        // These options are applied to the builder returned by request(), and executeMission then
        // starts the configured check with this context.
        builder.setForceRedownload(true);
        builder.getNotificationBuilder().setIcon(R.mipmap.ic_launcher);
        builder.setShowDownloadingDialog(true);
        builder.executeMission(context);
    }

    /**
     * Gson fills an instance created by its no-argument constructor, so the title and description
     * keep these defaults when the JSON omits them.
     */
    static class AppInfo implements Serializable {
        int versionCode;
        String versionTitle = "更新";
        String versionDescription = "检测到更新";
        String apkUrl;
    }
}

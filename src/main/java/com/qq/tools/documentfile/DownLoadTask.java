/*
 * Turns a finished system download into an install prompt. registerDownloadApk attaches one
 * receiver for download-complete broadcasts, at most once per instance. Each broadcast is checked
 * for a download id, the APK mime type and a usable file uri before the installer screen is
 * started. Anything else is ignored quietly.
 */
package com.qq.tools.documentfile;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.qq.tools.Util_Loggers;

/**
 * 下载完成的apk自动打开安装界面
 */
public class DownLoadTask {

    private static DownLoadTask instance;
    private boolean mRegistered;

    /**
     * Created lazily on the first call; the same instance keeps the registered flag, so repeated
     * calls add no second receiver.
     */
    public static DownLoadTask instance() {
        if (instance == null) {
            instance = new DownLoadTask();
        }
        return instance;
    }

    /**
     * Registers once, on the application context, for finished downloads; a finished APK opens the
     * package installer.
     */
    public void registerDownloadApk(Activity activity) {
        if (mRegistered) {
            return;
        }
        mRegistered = true;
        // Registering on the application context keeps the receiver tied to the app rather than to
        // the activity that was passed in.
        Context context = activity.getApplicationContext();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // -1 is the fallback when the broadcast carries no id; such events, and a missing
                // download service, are ignored.
                if (manager == null || downloadId == -1) {
                    return;
                }
                String mimeType = manager.getMimeTypeForDownloadedFile(downloadId);
                Uri uri = manager.getUriForDownloadedFile(downloadId);
                // Only APKs pass; other finished downloads, or ones whose file uri is unavailable,
                // are left alone.
                if (uri == null || !"application/vnd.android.package-archive".equals(mimeType)) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, mimeType);
                // NEW_TASK is needed to start an activity from a receiver's context; the read
                // grant lets the installer open the content uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(install);
                } catch (Exception e) {
                    Util_Loggers.LogE("install apk error = " + e);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
    }
}

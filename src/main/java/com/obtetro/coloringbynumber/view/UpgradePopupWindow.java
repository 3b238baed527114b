/*
 * Shows a full-screen upgrade prompt filled from an UpgradeConfig. On confirm it sends the user to
 * an app store, or downloads and installs an APK. It must be displayed through show(Activity),
 * which stores the activity that startDownload needs; without it confirm does nothing. The
 * downloading and downloaded flags make repeat taps toast or install the finished file instead of
 * starting another download. Download callbacks post every button update to a main-looper Handler.
 */
package com.obtetro.coloringbynumber.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obtetro.coloringbynumber.jsonBean.UpgradeConfig;
import com.obtetro.coloringbynumber.skin.FileDownloader;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.paint.number.color.draw.R;

import java.io.File;
import java.util.Locale;

public class UpgradePopupWindow extends PopupWindow implements View.OnClickListener {

    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView confirmButton;
    private TextView titleView;
    private TextView contentView;
    private TextView versionView;

    private TextView cancelButton;
    private String apkUrl;
    private boolean openDirectly;
    private boolean downloading;
    private boolean downloaded;
    private Activity activity;
    private boolean forceOpenShop;
    private String upgradeShop;

    public UpgradePopupWindow(Context context, UpgradeConfig config) {
        View v = LayoutInflater.from(context).inflate(R.layout.pop_upgrade, null);
        confirmButton = v.findViewById(R.id.upgrade_confirm);
        cancelButton = v.findViewById(R.id.upgrade_cancel);
        titleView = v.findViewById(R.id.upgrade_title_tv);
        contentView = v.findViewById(R.id.upgrade_content_tv);
        versionView = v.findViewById(R.id.upgrade_version_tv);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        bindConfig(config);
    }

    private void bindConfig(UpgradeConfig config) {
        String currentVersion = "1.1.7";
        String[] cvSplits = currentVersion.split("\\.");
        String newVersion = config.apkver;
        String[] nvSplits = newVersion.split("\\.");
        // Only the leading version component is compared. For example, apkver "2.0.0" gives 2 > 1,
        // so cancel is hidden, while "1.9.0" leaves it visible. A non-numeric leading part makes
        // parseInt throw out of the constructor.
        int cvInt = Integer.parseInt(cvSplits[0]);
        int nvInt = Integer.parseInt(nvSplits[0]);
        // A major version bump makes the upgrade mandatory
        if (nvInt > cvInt) {
            cancelButton.setVisibility(View.GONE);
        }
        titleView.setText(config.title);
        contentView.setText(config.content);
        versionView.setText(config.apkver);
        apkUrl = config.apkurl;
        // apkaddr 1 makes confirm try the channel's store first, before falling back to a
        // download.
        openDirectly = config.apkaddr == 1;
        forceOpenShop = config.needForceOpenShop;
        upgradeShop = config.upgradeShop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_cancel:
                dismiss();
                break;
            case R.id.upgrade_confirm:
                startDownload();
                break;
        }
    }

    /**
     * The checks run in a fixed order: the forced store, then the optional channel store, the
     * in-progress guard, the permission check, installing an already downloaded file, and finally
     * a fresh download. Each earlier step that acts returns before the later ones.
     */
    private void startDownload() {
        if (activity != null) {

            if (forceOpenShop) {
                String marketPackage = ChannelUtils.findInstalledMarket(activity, upgradeShop);
                AppUtils.rateAppInStore(activity, marketPackage);
                dismiss();
                return;
            }


            if (openDirectly) {
                boolean shopOpened = openShop();
                if (shopOpened) {
                    dismiss();
                    return;
                }
            }

            if (downloading) {
                AppUtils.showShortToast("下载中...");
                return;
            }
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // After requesting permission this returns, so the user must tap confirm again
                // once it is granted; nothing in this class resumes the download.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 999);
                return;
            }
            String path = AppUtils.getVersionDir(activity) + "base.apk";
            if (downloaded) {
                AppUtils.installApk(activity, path);
                return;
            }
            File f = new File(path);
            // Any existing file at the target path is deleted first, so the download never builds
            // on a stale or partial APK.
            if (f.exists()) {
                f.delete();
            }
            // The flag is set before the download call, so a second tap while it runs hits the
            // in-progress guard.
            downloading = true;
            FileDownloader.download(apkUrl, path, new FileDownloader.DownloadCallback() {
                @Override
                public void onStart() {
                    handler.post(() -> showDownloading());
                }

                @Override
                public void onContentLength(long contentLength) {

                }

                @Override
                public void onProgress(int progress) {
                    handler.post(() -> showProgress(progress));
                }

                @Override
                public void onSuccess() {
                    // downloaded is set before posting, so a later confirm installs directly.
                    // Because both posts go to the same Handler in order, the Install label
                    // appears before the installer is launched.
                    downloaded = true;
                    handler.post(() -> showInstall());
                    downloading = false;
                    handler.post(() -> install(path));
                }

                @Override
                public void onFailed() {
                    // Clearing the flag on failure lets the next confirm start a new download,
                    // which deletes the partial file first.
                    downloading = false;
                    handler.post(() -> showFailed());
                }

                private void showDownloading() {
                    confirmButton.setText("下载中");
                }

                private void showProgress(int progress) {
                    // %% is a literal percent sign, so progress 42 shows as "42%".
                    confirmButton.setText(String.format(Locale.CHINA, "%d%%", progress));
                }

                private void showInstall() {
                    confirmButton.setText("安装");
                }

                private void showFailed() {
                    confirmButton.setText("下载失败。请重试");
                }

                private void install(String path) {
                    AppUtils.installApk(activity, path);
                }
            });
        }
    }

    private boolean openShop() {
        // An empty market package returns false, so startDownload falls through to the APK
        // download.
        String marketPackage = ChannelUtils.getChannelMarket(activity);
        if (TextUtils.isEmpty(marketPackage)) {
            return false;
        }
        AppUtils.rateAppInStore(activity, marketPackage);
        return true;
    }

    public void show(Activity activity) {
        // Any exception while showing is logged rather than thrown, and the activity stays stored
        // for later confirm taps.
        try {
            this.activity = activity;
            Window window = activity.getWindow();
            View root = window.getDecorView();
            this.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            LogUtil.logWithTag("XYZ==upgrade show", e.getMessage());
        }
    }
}

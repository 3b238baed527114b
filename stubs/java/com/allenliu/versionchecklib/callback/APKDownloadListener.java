package com.allenliu.versionchecklib.callback;

import java.io.File;

/**
 * Stand-in for AllenVersionChecker's download listener (see AllenVersionChecker, which downloads
 * nothing).
 */
public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}

package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

/**
 * Stand-in for AllenVersionChecker (com.allenliu.versionchecklib), an upgrade-prompt library that
 * Maven Central doesn't serve. Written from this app's caller (UpgradeAppUtil): it asks the given
 * URL for the latest version, hands the answer to the app's listener and shows the app's dialog
 * for the UIData that the listener returns. Downloading and installing the new APK is a device's
 * job and is left out: the APK listener and the download settings are taken and not used.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}

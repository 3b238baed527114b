package com.allenliu.versionchecklib.v2.builder;

/**
 * Stand-in for AllenVersionChecker's download notification settings (see AllenVersionChecker):
 * nothing is downloaded, so no notification is shown.
 */
public class NotificationBuilder {
    public NotificationBuilder setIcon(int icon) {
        return this;
    }
}

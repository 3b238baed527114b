package com.obtetro.coloringbynumber.jsonBean;

/**
 * The upgrade offer for this app's channel, from the upgrade config: the new version, where its APK
 * is (apkaddr 1: open the channel's store first) and the store to send the user to.
 */
public class UpgradeConfig {
    public String channelName;
    public String title;
    public String content;
    public int apkautoupdate;
    public String apkver;
    public int apkaddr;
    public String apkurl;
    public int apkvercode;
    public String upgradeShop;
    public boolean needForceOpenShop;
}

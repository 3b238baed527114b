package com.obtetro.coloringbynumber.jsonBean;

/**
 * The upgrade offer for this app's channel, from the upgrade config file.
 */
public class UpgradeConfig {
    public String channelName;
    public String title;
    public String content;
    public int apkautoupdate;
    public String apkver;
    /** 1: the apk url opens directly; otherwise the store is asked. */
    public int apkaddr;
    public String apkurl;
    public int apkvercode;
    public String upgradeShop;
    public boolean needForceOpenShop;
}

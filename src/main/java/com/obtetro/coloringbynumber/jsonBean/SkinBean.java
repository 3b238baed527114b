package com.obtetro.coloringbynumber.jsonBean;

/**
 * One skin of the skin store, as the server lists it. skinStatus is set by the store screen:
 * 1 in use, 2 locked, 3 unlocked.
 */
public class SkinBean {
    public String skinId;
    public int version;
    public int skinStatus;
    public String bottomUrl;
    private String skinName;
    private String skinUrl;
    private String skinCoverLandscapeUrl;
    private String skinDetailUrl;
    /** 1 for a skin that must be bought. */
    private int iap_type;
    private double iap_price;

    public String getSkinName() {
        return skinName;
    }

    /** The skin package to download. */
    public String getSkinUrl() {
        return skinUrl;
    }

    public String getSkinCoverLandscapeUrl() {
        return skinCoverLandscapeUrl;
    }

    public String getSkinDetailUrl() {
        return skinDetailUrl;
    }

    public int getIap_type() {
        return iap_type;
    }

    public double getIap_price() {
        return iap_price;
    }
}

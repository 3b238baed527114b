package com.obtetro.coloringbynumber.database;

/**
 * The two colours ("#rrggbb") of the gradient behind one home banner.
 */
public class BannerBgColor {
    public String startColor;
    public String endColor;

    public BannerBgColor(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}

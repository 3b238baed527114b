package com.obtetro.coloringbynumber.banner;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the home library: its images for phone and pad, its background colour (hex without
 * "#"), and what a tap opens, chosen by type (empty type: the click url as a deep link).
 */
public class BannerBean {
    public String startColor;
    public String endColor;
    @SerializedName("thumbnail")
    private String bannerUrl;
    @SerializedName("padThumbnail")
    private String padBannerUrl;
    private String type;
    private String clickUrl;
    public String themeUrl;
    public String templateName;
    public String promotionAppName;
    public String promotionDownLoadUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getPadBannerUrl() {
        return padBannerUrl;
    }

    public String getType() {
        return type;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}

package com.qq.tools.obtainconfig.configBean;

import com.google.gson.annotations.SerializedName;

/**
 * config.json "thinking": the analytics project; an empty url uses the collector's default
 * address.
 */
public class Thinking {

    @SerializedName("appName")
    private String appName = "";

    @SerializedName("appId")
    private String appId = "";

    @SerializedName("url")
    private String url = "";

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }
}

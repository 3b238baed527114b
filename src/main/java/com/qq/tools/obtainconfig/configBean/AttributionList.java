package com.qq.tools.obtainconfig.configBean;

import com.google.gson.annotations.SerializedName;

/**
 * One attribution entry: type "af" with its app key, or "dk" with its server domain.
 */
public class AttributionList {

    @SerializedName("type")
    private String type = "";

    @SerializedName("appKey")
    private String appKey = "";

    @SerializedName("dkDomain")
    private String dkDomain = "";

    public String getType() {
        return type;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDkDomain() {
        return dkDomain;
    }
}

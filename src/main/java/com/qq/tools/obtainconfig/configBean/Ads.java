/*
 * Gson maps the config.json "ads" object into this holder. Each @SerializedName pins a JSON key to
 * its field, so renaming a field does not change the config format. Fields that are absent from
 * the JSON keep their initial values.
 */
package com.qq.tools.obtainconfig.configBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * config.json "ads": whether ads run, how the reward video loads, and one entry per mediation or
 * channel.
 */
public class Ads {

    /**
     * A missing key leaves this false, so ads stay off unless the config turns them on.
     */
    @SerializedName("isEnable")
    private boolean isEnable;

    @SerializedName("abName")
    private String abName = "";

    @SerializedName("isRvAutoLoaded")
    private boolean isRvAutoLoaded;

    @SerializedName("isInAutoLoaded")
    private boolean isInAutoLoaded;

    @SerializedName("adLoadType")
    private int adLoadType;

    /**
     * Starts empty, so a config without a "list" key iterates nothing instead of failing on null.
     */
    @SerializedName("list")
    private List<AdsList> list = new ArrayList<>();

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getAbName() {
        return abName;
    }

    public boolean isRvAutoLoaded() {
        return isRvAutoLoaded;
    }

    public boolean isInAutoLoaded() {
        return isInAutoLoaded;
    }

    public int getAdLoadType() {
        return adLoadType;
    }

    public List<AdsList> getList() {
        return list;
    }
}

/*
 * Read-only Gson bean for the server's attribution answer: Gson fills the private fields by their
 * @SerializedName keys and the getters expose them. Keys absent from the JSON keep "" because the
 * default constructor runs, but a key sent as JSON null sets the field to null.
 */
package com.qq.attribution.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The attribution the server answers in "records".
 */
public class ResponseBean
{
    public String getMedia_source()
    {
        return media_source;
    }

    public String getCampaign()
    {
        return campaign;
    }

    public String getAd_group()
    {
        return ad_group;
    }

    public String getCreative()
    {
        return creative;
    }

    public String getTracker()
    {
        return tracker;
    }

    public String getInstall_time()
    {
        return install_time;
    }

    @SerializedName("media_source")
    private String media_source = "";
    @SerializedName("campaign")
    private String campaign = "";
    @SerializedName("ad_group")
    private String ad_group = "";
    @SerializedName("creative")
    private String creative = "";
    @SerializedName("tracker")
    private String tracker = "";
    @SerializedName("install_time")
    private String install_time = "";
}

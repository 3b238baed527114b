/*
 * Gson bean of locale and system fields for the attribution request, filled through setters. Every
 * field is a String keyed by its @SerializedName and starts as "", so unset values go out as empty
 * strings rather than being dropped.
 */
package com.qq.attribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device environment sent with the attribution init request.
 */
public class Env_data
    implements Serializable
{
    public void setCountry(String country)
    {
        this.country = country;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }

    public void setOs(String os)
    {
        this.os = os;
    }

    public void setOs_ver(String osver)
    {
        os_ver = osver;
    }

    public void setUa(String ua)
    {
        this.ua = ua;
    }

    /**
     * zone_offset is kept as a String, so its format is left to the caller.
     */
    public void setZone_offset(String zoneoffset)
    {
        zone_offset = zoneoffset;
    }

    @SerializedName("country")
    private String country = "";
    @SerializedName("lang")
    private String lang = "";
    @SerializedName("os")
    private String os = "";
    @SerializedName("os_ver")
    private String os_ver = "";
    @SerializedName("ua")
    private String ua = "";
    @SerializedName("zone_offset")
    private String zone_offset = "";
}

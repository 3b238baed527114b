/*
 * Gson bean of identifiers for the attribution init request, written through setters and keyed by
 * @SerializedName. The String fields start as "" and serialize as empty when unset; oaid is a
 * nested object that starts null and is left out under Gson's default settings.
 */
package com.qq.attribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device identifiers sent with the attribution init request.
 */
public class Id_data
    implements Serializable
{
    public void setDevice_id(String deviceid)
    {
        device_id = deviceid;
    }

    public void setAid(String aid)
    {
        this.aid = aid;
    }

    public void setDistinct_id(String distinctid)
    {
        distinct_id = distinctid;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    /**
     * The raw value and each digest sit in separate fields, and nothing here derives one from
     * another.
     */
    public void setImei_md5(String imeimd5)
    {
        imei_md5 = imeimd5;
    }

    public void setImei_sha1(String imeisha1)
    {
        imei_sha1 = imeisha1;
    }

    /**
     * install_time is a String here, so its format is left to the caller.
     */
    public void setInstall_time(String installtime)
    {
        install_time = installtime;
    }

    public void setOaid(Oaid oaid)
    {
        this.oaid = oaid;
    }

    @SerializedName("device_id")
    private String device_id = "";
    @SerializedName("aid")
    private String aid = "";
    @SerializedName("distinct_id")
    private String distinct_id = "";
    @SerializedName("imei")
    private String imei = "";
    @SerializedName("imei_md5")
    private String imei_md5 = "";
    @SerializedName("imei_sha1")
    private String imei_sha1 = "";
    @SerializedName("install_time")
    private String install_time = "";
    @SerializedName("oaid")
    private Oaid oaid;
}

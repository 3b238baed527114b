/*
 * Carries two boolean flags and four strings, which Gson binds to the JSON keys named in each
 * SerializedName. Getters and setters pass values straight through, and nothing here derives
 * val_md5 or val_sha1 from val, so callers must keep those three consistent.
 */
package com.qq.attribution.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Oaid
    implements Serializable
{
    /**
     * Gson uses this no-argument constructor, so the field initializers below run and any string
     * key absent from the JSON stays empty rather than null.
     */
    public Oaid()
    {
    }

    public boolean getIsLat()
    {
        return is_lat;
    }

    public boolean getIsManual()
    {
        return is_manual;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getVal()
    {
        return val;
    }

    public String getVal_md5()
    {
        return val_md5;
    }

    public String getVal_sha1()
    {
        return val_sha1;
    }

    public void setIsLat(boolean flag)
    {
        is_lat = flag;
    }

    public void setIsManual(boolean flag)
    {
        is_manual = flag;
    }

    public void setMsg(String message)
    {
        msg = message;
    }

    public void setVal(String s)
    {
        val = s;
    }

    public void setVal_md5(String s)
    {
        val_md5 = s;
    }

    public void setVal_sha1(String s)
    {
        val_sha1 = s;
    }

    @Override
    @NonNull
    public String toString()
    {
        return "oaid{isLat=" + is_lat + ", isManual=" + is_manual + ", val='" + val + "', val_md5='" + val_md5 + "', val_sha1='" + val_sha1 + "', msg ='" + msg + "'}";
    }

    /**
     * Unlike the strings, both flags start as false, so a JSON document lacking these keys reads
     * as false.
     */
    @SerializedName("is_lat")
    private boolean is_lat;
    @SerializedName("is_manual")
    private boolean is_manual;
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("val")
    private String val = "";
    @SerializedName("val_md5")
    private String val_md5 = "";
    @SerializedName("val_sha1")
    private String val_sha1 = "";
}

/*
 * Holds three strings of app metadata that Gson maps to the JSON keys app_ver, bundle_id and
 * sdk_ver; each getter and setter reads or writes one field directly, with no checks.
 */
package com.qq.attribution.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class App_data
    implements Serializable
{
    public String getApp_ver()
    {
        return app_ver;
    }

    public String getBundle_id()
    {
        return bundle_id;
    }

    public String getSdk_ver()
    {
        return sdk_ver;
    }

    public void setApp_ver(String appver)
    {
        app_ver = appver;
    }

    public void setBundle_id(String bundleid)
    {
        bundle_id = bundleid;
    }

    public void setSdk_ver(String sdkver)
    {
        sdk_ver = sdkver;
    }

    @Override
    @NonNull
    public String toString()
    {
        // Each value is wrapped in single quotes, so an untouched field prints as '' while a null
        // passed to a setter prints as 'null'.
        return "app_data{app_ver='" + app_ver + "', bundle_id='" + bundle_id + "', sdk_ver='" + sdk_ver + "'}";
    }

    @SerializedName("app_ver")
    private String app_ver = "";
    @SerializedName("bundle_id")
    private String bundle_id = "";
    @SerializedName("sdk_ver")
    private String sdk_ver = "";
}

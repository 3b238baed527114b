/*
 * Groups four nested blocks under the JSON keys app_data, device_data, env_data and id_data; Gson
 * serializes each block through its own class. Setters replace a whole block at once, and nothing
 * here creates the blocks, so callers must set each one.
 */
package com.qq.attribution.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportBean
    implements Serializable
{

    public ReportBean()
    {
    }

    public App_data getApp_data()
    {
        return app_data;
    }

    public Device_data getDevice_data()
    {
        return device_data;
    }

    public Env_data getEnv_data()
    {
        return env_data;
    }

    public Id_data getId_data()
    {
        return id_data;
    }

    public void setApp_data(App_data appdata)
    {
        app_data = appdata;
    }

    public void setDevice_data(Device_data devicedata)
    {
        device_data = devicedata;
    }

    public void setEnv_data(Env_data envdata)
    {
        env_data = envdata;
    }

    public void setId_data(Id_data iddata)
    {
        id_data = iddata;
    }

    @Override
    @NonNull
    public String toString()
    {
        // Each block prints through its own toString; a block never set prints as null.
        return "AnalyticsReportBean{app_data=" + app_data + ", env_data=" + env_data + ", device_data=" + device_data + ", id_data=" + id_data + "}";
    }

    /**
     * These references start null, unlike the strings in App_data, so each getter returns null
     * until its setter runs.
     */
    @SerializedName("app_data")
    private App_data app_data;
    @SerializedName("device_data")
    private Device_data device_data;
    @SerializedName("env_data")
    private Env_data env_data;
    @SerializedName("id_data")
    private Id_data id_data;
}

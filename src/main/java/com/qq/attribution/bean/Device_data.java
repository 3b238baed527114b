/*
 * Gson-serialized bean of device hardware details: each setter fills one field, and the
 * @SerializedName values fix the JSON keys, so renaming a field does not change the wire format.
 * String fields default to "" and go out as empty strings when never set; the boolean and int
 * default to false and 0, and dim stays null until setDim, which Gson's default settings leave out
 * of the JSON.
 */
package com.qq.attribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device hardware sent with the attribution init request.
 */
public class Device_data
    implements Serializable
{
    public void setBrand(String brand)
    {
        this.brand = brand;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setDevice_model(String devicemodel)
    {
        device_model = devicemodel;
    }

    public void setCpu_64bits(boolean cpu64bits)
    {
        cpu_64bits = cpu64bits;
    }

    public void setCpu_count(int cpucount)
    {
        cpu_count = cpucount;
    }

    public void setCpu_speed(String cpuspeed)
    {
        cpu_speed = cpuspeed;
    }

    public void setCpu_type(String cputype)
    {
        cpu_type = cputype;
    }

    public void setDim(Dim dim)
    {
        this.dim = dim;
    }

    @SerializedName("brand")
    private String brand = "";
    @SerializedName("model")
    private String model = "";
    @SerializedName("device_model")
    private String device_model = "";
    @SerializedName("cpu_64bits")
    private boolean cpu_64bits;
    @SerializedName("cpu_count")
    private int cpu_count;
    @SerializedName("cpu_speed")
    private String cpu_speed = "";
    @SerializedName("cpu_type")
    private String cpu_type = "";
    @SerializedName("dim")
    private Dim dim;
}

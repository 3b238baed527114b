/*
 * Holds the screen width and height in pixels as x_px and y_px for Gson; both are 0 until set.
 */
package com.qq.attribution.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The screen size in pixels.
 */
public class Dim
    implements Serializable
{
    public void setX_px(int xpx)
    {
        x_px = xpx;
    }

    public void setY_px(int ypx)
    {
        y_px = ypx;
    }

    @SerializedName("x_px")
    private int x_px;
    @SerializedName("y_px")
    private int y_px;
}

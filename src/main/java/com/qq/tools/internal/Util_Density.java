/*
 * Reads screen traits through the given context: the size class, width and height in pixels,
 * density, and a default user agent string. Each pixel query reads the resources' DisplayMetrics
 * again at call time.
 */
package com.qq.tools.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * 屏幕尺寸与UA
 */
public class Util_Density {

    /**
     * Large and extra-large screen layouts count as pads.
     */
    public static boolean isPad(Context context) {
        // Masks out the size bits: an xlarge layout (4) or a large one (3) passes, while a normal
        // one (2) does not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The system WebView's user agent, or the VM's http.agent where no WebView is available.
     */
    public static String getWebViewUserAgent(Context context) {
        try {
            // Any exception here, not only a missing WebView, falls through to the VM agent.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            // Returns "" rather than null, so callers can use the result directly.
            return agent == null ? "" : agent;
        }
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // widthPixels and heightPixels are physical pixels; divide by density to get dp, so 1080
        // px at 3.0 is 360 dp.
        return context.getResources().getDisplayMetrics();
    }
}

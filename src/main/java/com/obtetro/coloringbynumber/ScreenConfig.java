package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes that the picture grids and the paint screen lay themselves out by. The home screen
 * sets them from its display with initLayoutMetrics, again on every configuration change; until
 * then they hold the system display's size in the phone layout.
 */
public class ScreenConfig {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Columns of the picture grids: 2 on a phone, 3 on a large screen.
     */
    public static int spanCount = 2;
    /**
     * The most pictures or works one list query returns.
     */
    public static int maxWorkCount = 1000;
    /**
     * Size in px of one (square) picture cell of the grids.
     */
    public static int templateWidth = screenWidth / spanCount;
    public static int templateHeight = templateWidth;
    /**
     * Set by the paint screen when it returns to a theme whose layout must be rebuilt; the theme
     * screen clears it once it has done so.
     */
    public static boolean useTabletLayout;

    public static void initLayoutMetrics(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        spanCount = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 3 : 2;
        templateWidth = screenWidth / spanCount;
        templateHeight = templateWidth;
    }
}

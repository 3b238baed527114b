package com.obtetro.coloringbynumber;

import com.obtetro.coloringbynumber.tools.PaintPrefs;

/**
 * The app as the tests start it (Robolectric takes this class in place of PaintByNumberApplication):
 * a user who agreed to the privacy terms at an earlier start, so the SDKs start with the app.
 * SplashActivityTest starts the app itself, as a first start.
 */
public class TestPaintByNumberApplication extends PaintByNumberApplication {

    @Override
    public void onCreate() {
        getSharedPreferences(PaintPrefs.userProperty, MODE_PRIVATE).edit().putBoolean("agree_permission", true).commit();
        super.onCreate();
    }
}

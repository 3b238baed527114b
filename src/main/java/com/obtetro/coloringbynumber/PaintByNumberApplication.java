package com.obtetro.coloringbynumber;

import android.app.Application;
import android.content.Context;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.tencent.mmkv.MMKV;

/**
 * The application. Its static flags are the app-wide state that activities read and write.
 */
public class PaintByNumberApplication extends Application {

    private static PaintByNumberApplication instance;

    /** The ad and analytics SDKs have been started. */
    public static boolean sdkInitialized;
    /** The app's start is done; BaseActivity.onResume waits for it. */
    public static boolean appInitialized;
    public static boolean isHomeShown;
    public static boolean isBackToHome;
    public static boolean isForeground;
    public static boolean isEditorOpened;
    public static boolean fcmEnabled;
    public static String adTestGroup;

    public static PaintByNumberApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context b() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        GreenDaoUtils.initDatabase(this);
    }
}

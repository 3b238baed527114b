package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.qq.control.QQSDKInit;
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
        // The ads and analytics SDKs: the config first, then analytics and attribution; ads need an
        // activity, so they start with the first one created (QQSDKInit.initAds runs once).
        QQSDKInit.instance().init(this);
        QQSDKInit.instance().initAnalytics();
        QQSDKInit.instance().initAttribution(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                QQSDKInit.instance().initAds(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

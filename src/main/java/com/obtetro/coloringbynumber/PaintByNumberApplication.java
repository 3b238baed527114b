package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.notificationComponent.ActivityStackManager;
import com.obtetro.coloringbynumber.notificationComponent.NotificationScheduler;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.qq.control.QQSDKInit;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

/**
 * The application. Its static flags are the app-wide state that activities read and write.
 */
public class PaintByNumberApplication extends Application implements Configuration.Provider {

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

    /**
     * Starts what the activities expect started: the activity tracking, the install time, and the daily reminder, which fires a day after each start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        GreenDaoUtils.initDatabase(this);
        SkinHelper.getInstance().init(this);
        // The ads and analytics SDKs start only once the user has agreed to the privacy terms, here
        // or at the agreement (SplashActivity); ads need an activity, so they start with the first
        // one created after that (QQSDKInit.initAds runs once).
        if (PaintPrefs.isAgreePermission()) {
            startSdks(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PaintPrefs.isAgreePermission()) {
                    QQSDKInit.instance().initAds(activity);
                }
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
        ActivityStackManager.register(this);
        recordInstallTime();
        // WorkManager starts on this first use, with the configuration below
        WorkManager.getInstance(this);
        NotificationScheduler.scheduleWork(1, TimeUnit.DAYS);
        appInitialized = true;
    }

    /**
     * The SDKs' config first, then analytics and attribution.
     */
    public static void startSdks(Context context) {
        QQSDKInit.instance().init(context);
        QQSDKInit.instance().initAnalytics();
        QQSDKInit.instance().initAttribution(context);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * The first start's time stays the install time of every store that keeps one.
     */
    private void recordInstallTime() {
        long now = System.currentTimeMillis();
        if (PaintPrefs.getFirstInstallTime(this) == 0L) {
            PaintPrefs.setFirstInstallTime(this, now);
        }
        if (AppInfoPrefs.getUserCreativeTime() == 0L) {
            AppInfoPrefs.setUserCreativeTime(now);
        }
        if (GameConfig.getInstallMillis() == 0L) {
            GameConfig.setInstallMillis(now);
        }
    }
}

package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the AppsFlyer attribution SDK (the real SDK and its servers aren't available to this
 * build). It keeps an AppsFlyer id for the install. start() needs init() with a dev key first; it
 * then reports success and hands the conversion listener the attribution this machine can know:
 * an organic install (no campaign brought it), with whether this is the first launch and the
 * install time. Logged events are kept in memory and written to the log (tag "AppsFlyerLib") as one
 * JSON line each, in place of being sent. Callbacks run on the main thread.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<JSONObject> keptEvents = new ArrayList<>();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;
    private String oaid;
    private boolean collectImei;
    private boolean collectAndroidId;
    private int minTimeBetweenSessions;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setOaidData(String oaid) {
        this.oaid = oaid;
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public void setMinTimeBetweenSessions(int seconds) {
        minTimeBetweenSessions = seconds;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        getAppsFlyerUID(context);
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (TextUtils.isEmpty(this.devKey) || TextUtils.isEmpty(devKey)) {
            mainHandler.post(() -> {
                if (listener != null) listener.onError(41, "No dev key");
            });
            return;
        }
        SharedPreferences prefs = prefs(context);
        boolean firstLaunch = !prefs.contains("install_time");
        if (firstLaunch) {
            prefs.edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        conversionData.put("is_first_launch", firstLaunch);
        conversionData.put("install_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                .format(prefs.getLong("install_time", System.currentTimeMillis())));
        mainHandler.post(() -> {
            if (listener != null) listener.onSuccess();
            if (conversionListener != null) conversionListener.onConversionDataSuccess(conversionData);
        });
    }

    /**
     * The id AppsFlyer gives this install: creation time and a random part, kept until uninstall.
     */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        JSONObject line = new JSONObject();
        try {
            line.put("event", eventName);
            line.put("values", eventValues == null ? new JSONObject() : new JSONObject(eventValues));
            line.put("time", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        synchronized (keptEvents) {
            keptEvents.add(line);
        }
        Log.i(TAG, line.toString());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    }
}

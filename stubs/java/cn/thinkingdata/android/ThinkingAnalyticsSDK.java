package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ThinkingData analytics SDK (the real SDK isn't available to this build). It
 * sends nothing to serverUrl: it keeps what it is given. Every tracked event and every user-property
 * operation is kept in memory and written to the log (tag "ThinkingAnalyticsSDK") as one JSON line.
 * The distinct id is a random id kept for the install.
 */
public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static boolean trackLog;

    private final List<JSONObject> kept = new ArrayList<>();
    private final String distinctId;
    private final Map<String, Long> eventStartTimes = new HashMap<>();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("thinkingdata_" + appId, Context.MODE_PRIVATE);
        String id = prefs.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", id).apply();
        }
        distinctId = id;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK instance = INSTANCES.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(context, appId, serverUrl);
            INSTANCES.put(appId, instance);
        }
        return instance;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes.addAll(types);
    }

    /**
     * Starts the clock for the event: its next track carries "#duration" in seconds.
     */
    public void timeEvent(String eventName) {
        eventStartTimes.put(eventName, System.currentTimeMillis());
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject props = copy(properties);
        Long start = eventStartTimes.remove(eventName);
        try {
            if (start != null) {
                props.put("#duration", (System.currentTimeMillis() - start) / 1000.0);
            }
        } catch (Exception ignored) {
        }
        keep("track", eventName, props);
    }

    public void user_set(JSONObject properties) {
        keep("user_set", null, copy(properties));
    }

    public void user_setOnce(JSONObject properties) {
        keep("user_setOnce", null, copy(properties));
    }

    public void user_add(JSONObject properties) {
        keep("user_add", null, copy(properties));
    }

    /**
     * There is no server to send to; the kept events stay.
     */
    public void flush() {
        if (trackLog) {
            Log.i(TAG, "flush: " + kept.size() + " kept, none sent");
        }
    }

    private static JSONObject copy(JSONObject properties) {
        try {
            return properties == null ? new JSONObject() : new JSONObject(properties.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private synchronized void keep(String type, String eventName, JSONObject properties) {
        JSONObject line = new JSONObject();
        try {
            line.put("#type", type);
            line.put("#distinct_id", distinctId);
            line.put("#time", System.currentTimeMillis());
            if (eventName != null) {
                line.put("#event_name", eventName);
            }
            line.put("properties", properties);
        } catch (Exception ignored) {
        }
        kept.add(line);
        Log.i(TAG, line.toString());
    }
}

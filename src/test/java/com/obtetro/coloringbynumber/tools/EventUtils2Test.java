/*
 * Checks that EventUtils2.trackEvent hands an event to the analytics SDK by reading back the JSON
 * lines that the SDK writes to the Robolectric log under its tag. keptEvent returns the first such
 * line whose "#event_name" matches, and fails with the line count if none does.
 */
package com.obtetro.coloringbynumber.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventUtils2Test {

    /** The analytics stand-in writes each event it keeps to the log as JSON. */
    private static JSONObject keptEvent(String eventName) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ThinkingAnalyticsSDK");
        for (ShadowLog.LogItem item : logs) {
            // Each message under this tag is parsed as a JSON object, so a message that is not
            // JSON throws and fails the test.
            JSONObject line = new JSONObject(item.msg);
            // optString gives "" when the key is missing, so user-property lines, which carry no
            // event name, are skipped instead of throwing.
            if (eventName.equals(line.optString("#event_name"))) {
                return line;
            }
        }
        throw new AssertionError(eventName + " not kept, log: " + logs.size() + " lines");
    }

    @Test
    public void aTrackedEventReachesTheAnalyticsSdkWithItsProperties() throws Exception {
        // The arguments after the action are key/value pairs. The assertions below expect them
        // inside "params", and they expect the event to be kept under the action's name with a
        // "task_" prefix.
        EventUtils2.trackEvent("reward_error", "position", "pic", "error_code", 302);

        JSONObject properties = keptEvent("task_reward_error").getJSONObject("properties");
        assertEquals("reward_error", properties.getString("action"));
        // "params" holds a JSON array stored as a string, so it is parsed a second time, and its
        // first object carries the pairs.
        JSONObject params = new JSONArray(properties.getString("params")).getJSONObject(0);
        assertEquals("pic", params.getString("position"));
        assertEquals(302, params.getInt("error_code"));
        assertTrue(properties.has("session_id"));
    }
}

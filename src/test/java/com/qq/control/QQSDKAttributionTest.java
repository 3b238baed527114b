package com.qq.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Attribution started as the colouring screen starts it (QQSDKInit.startAttribution) reaches the
 * AppsFlyer stand-in, and its answer reaches analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class QQSDKAttributionTest {

    @Test
    public void theInstallsAttributionReachesAnalytics() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        QQSDKInit.instance().startAttribution(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(QQSDKAttribution.instance().getAfId().isEmpty());
        boolean networkSet = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalyticsSDK")) {
            JSONObject line = new JSONObject(item.msg);
            if ("user_set".equals(line.getString("#type"))
                    && "organic".equals(line.getJSONObject("properties").optString("network"))) {
                networkSet = true;
            }
        }
        assertTrue(networkSet);
    }
}

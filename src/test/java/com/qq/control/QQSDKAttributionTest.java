package com.qq.control;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtetro.coloringbynumber.MainLooperWait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

/**
 * The app's start (PaintByNumberApplication) fetches the A/B group-test config and posts the
 * attribution init; the colouring screen's QQSDKInit.startAttribution posts the attribution start.
 * The stand-in runs before the app starts, so the start's requests reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class QQSDKAttributionTest {

    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theStartsGroupTestAndAttributionRequestsReachTheServer() throws Exception {
        MainLooperWait.waitFor(() -> "60".equals(QQSDKInit.instance().getRemoteValue("sdk_interval_reqtime")));
        MainLooperWait.waitFor(() -> !server.received("/sdk.colorapp.example/attribution/init").isEmpty());
        String init = server.received("/sdk.colorapp.example/attribution/init").get(0);
        assertTrue(init, init.contains("\"bundle_id\"") && init.contains("\"os\":\"Android\"") && init.matches("(?s).*\"brand\":\"[^\"]+\".*"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQSDKInit.instance().startAttribution(activity);
        MainLooperWait.waitFor(() -> !server.received("/sdk.colorapp.example/attribution/start").isEmpty());
    }
}

package com.obtetro.coloringbynumber;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.paint.number.color.draw.R;
import com.qq.control.QQSDKInit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.GameServer;

/**
 * The app's first start: the analytics and attribution SDKs wait for the user's agreement to the
 * privacy terms. A class of its own, as the SDKs start once per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PaintByNumberApplication.class)
public class FirstStartTest {

    private static final String ATTRIBUTION_INIT = "/sdk.colorapp.example/attribution/init";
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(); // before the app starts, so a start's request would reach it
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theSdksStartOnlyOnceTheUserAgrees() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(QQSDKInit.class, "isInitAntic"));
        assertTrue(server.received(ATTRIBUTION_INIT).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.permission_access_agree_button).performClick();
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(QQSDKInit.class, "isInitAntic"));
        waitFor(() -> !server.received(ATTRIBUTION_INIT).isEmpty());
    }
}

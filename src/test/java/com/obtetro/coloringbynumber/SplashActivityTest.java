/*
 * Drives the splash screen on a first start, when it shows the consent popup, and the deep-link
 * screen that routes links through it. The first test refuses, then agrees, then starts the splash
 * a third time to see the agreement remembered. The second sends a gift link through the deep-link
 * screen, the splash and home, then sends a picture link that goes straight to the running home
 * screen. consentPopup takes the application's latest popup window, so each click reaches the
 * popup of the splash just built.
 */
package com.obtetro.coloringbynumber;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.obtetro.coloringbynumber.activity.DeepLinkActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.ActivityUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.GameServer;

/** The app's first start, with no agreement to the privacy terms yet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PaintByNumberApplication.class)
public class SplashActivityTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLauncherOpensHomeOnlyOnceTheUserAgreesThenAtOnceOnLaterStarts() {
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's pending main-thread work, after which the consent popup is expected to
        // be showing.
        ShadowLooper.idleMainLooper();
        consentPopup().getContentView().findViewById(R.id.permission_access_exit_button).performClick();
        // Refusing starts no screen and finishes the splash.
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertTrue(refused.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Until the user agrees, the splash has started nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        consentPopup().getContentView().findViewById(R.id.permission_access_agree_button).performClick();
        // Agreeing opens the home screen and finishes the splash.
        assertEquals(TemplateActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No idling and no click here: with the agreement stored, the splash opens home during
        // setup alone.
        assertEquals(TemplateActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeepLinkGoesThroughTheSplashToHomeAndStraightToAHomeThatRuns() throws InterruptedException {
        ActivityUtils.closeOtherActivities(); // a home screen that an earlier test left open in this JVM
        Uri gift = Uri.parse("paintly://colorbynumber?bonusType=gift");
        Intent link = new Intent(Intent.ACTION_VIEW, gift);
        DeepLinkActivity first = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        // While no home screen runs, the deep-link screen hands the link to the splash rather than
        // opening home.
        Intent toSplash = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        ShadowLooper.idleMainLooper();
        consentPopup().getContentView().findViewById(R.id.permission_access_agree_button).performClick();
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        // The splash passes the link's Uri on to home unchanged after agreement.
        assertEquals(gift, toHome.getData());
        ActivityController<TemplateActivity> home = Robolectric.buildActivity(TemplateActivity.class, toHome).setup();
        ShadowLooper.idleMainLooper();
        // Home, started with the gift link, grants exactly one join-us gift.
        assertEquals(1, GameConfig.getJoinUsGiftOwned());

        // the stand-in's bonus picture b201 (bonus id 1) arrives hidden; a link to it unhides it
        waitFor(() -> GreenDaoUtils.queryTemplate("b201") != null && GreenDaoUtils.queryTemplate("b201").getIsHide());
        Uri pic = Uri.parse("paintly://colorbynumber?bonusType=pic&bonusId=1");
        DeepLinkActivity second = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, pic)).setup().get();
        Intent direct = shadowOf(second).getNextStartedActivity();
        // Now that a home screen exists, the link screen opens home directly, skipping the splash.
        assertEquals(TemplateActivity.class.getName(), direct.getComponent().getClassName());
        // Hands the intent to the home screen already created, the way a running activity receives
        // a new intent; the test then waits for b201 to be unhidden.
        home.newIntent(direct);
        waitFor(() -> !GreenDaoUtils.queryTemplate("b201").getIsHide());
    }

    /**
     * The latest popup window the application showed, which is the consent popup of the most
     * recently built splash.
     */
    private static PopupWindow consentPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

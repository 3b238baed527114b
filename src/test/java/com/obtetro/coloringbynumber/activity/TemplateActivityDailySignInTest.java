/*
 * Tests the home's daily sign-in popup at chosen local times by moving the JVM's default time zone
 * so that the real clock reads the wanted hour. Before each test the local GameServer starts, the
 * permission is agreed and an age range is set. After each test the original zone is restored.
 * openHome reuses the opener of the home-popups test and reads the popup from the home by
 * reflection, returning null when the home offers none.
 */
package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static com.obtetro.coloringbynumber.MainLooperWait.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.DailySignInPopup;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.TimeZone;

import stubs.server.GameServer;

/** The daily sign-in, as the home offers it on its first showing of the day, at the stand-in's time. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityDailySignInTest {

    private GameServer server;
    /**
     * Captured when the test instance is built, before any call to at, so stopServer can put it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        PaintPrefs.setAgreePermission(true);
        // With an age index already set, the age picker a new player gets does not come before the
        // sign-in.
        GameConfig.setAgeIndex(1);
    }

    @After
    public void stopServer() {
        // at changes the default zone for the whole JVM, so it is restored before other tests run.
        TimeZone.setDefault(zone);
        server.stop();
    }

    /** The server's clock read in a zone where it is about the given local time. */
    private static void at(int hour, int minute) {
        Instant now = Instant.now();
        int minutes = now.atOffset(ZoneOffset.UTC).getHour() * 60 + now.atOffset(ZoneOffset.UTC).getMinute();
        // Picks the offset that turns UTC now into the target time, kept between -720 and 719
        // minutes. For 11:30 (690) at 03:00 UTC (180): floorMod(690 - 180 + 720, 1440) - 720 =
        // 510, so GMT+08:30. At 20:00 UTC (1200) the result is -510, so GMT-08:30. Seconds are
        // ignored, so the time is only about right.
        int offset = Math.floorMod(hour * 60 + minute - minutes + 12 * 60, 24 * 60) - 12 * 60;
        // Builds a custom zone ID such as "GMT+08:30"; the absolute offset is split into hours and
        // minutes, with the sign chosen separately.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private TemplateActivity home;

    private DailySignInPopup openHome() throws InterruptedException {
        home = TemplateActivityHomePopupsTest.openHome().get();
        // The field is null when the home offers no sign-in; otherwise the test waits until the
        // popup content is attached to a window.
        DailySignInPopup signIn = ReflectionHelpers.getField(home, "mDailySignInPopup");
        if (signIn != null) {
            waitFor(() -> signIn.getContentView().isAttachedToWindow());
        }
        return signIn;
    }

    private static TextView view(DailySignInPopup popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theMorningGiftIsClaimedAtHalfPastElevenAndTheHomeOffersItOnceADay() throws Exception {
        at(11, 30);
        DailySignInPopup signIn = openHome();
        // Hints are counted after the home opened, so only the claim below can change the count.
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        TextView night = view(signIn, R.id.tv_sign_in_night);
        assertEquals("未领取", night.getText().toString());
        // Tapping the evening slot outside its hours only shows a hint text giving the window for
        // it.
        night.performClick();
        assertEquals("请19:00-21:00再来领取免费提示哦", view(signIn, R.id.signIn_hint_tv).getText().toString());

        // At 11:30 the morning slot is open, and tapping it adds three hints at once and shows the
        // gift.
        view(signIn, R.id.tv_sign_in_morning).performClick();
        assertEquals("提示道具x3", view(signIn, R.id.age_sel_gift_tv).getText().toString());
        assertEquals(hints + 3, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        // The gift's get button closes the whole popup.
        view(signIn, R.id.age_sel_gift_get_tv).performClick();
        assertFalse(signIn.isShowing());

        assertNull(openHome()); // the home again the same day
    }

    @Test
    public void afterItsHoursTheMorningGiftIsMadeUpByWatchingAnAd() throws Exception {
        // 14:30 is past the morning slot's hours, which the slot then labels as a make-up.
        at(14, 30);
        DailySignInPopup signIn = openHome();
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        TextView morning = view(signIn, R.id.tv_sign_in_morning);
        assertEquals("补签", morning.getText().toString());
        // Loads a reward video only if none is loaded yet, then waits in real clock time for it,
        // since the ad's loading is not driven by the main looper.
        if (!QQSDKAds.instance().getRvLoadStates()) {
            QQSDKAds.instance().loadRewardVideo(home);
        }
        waitInRealTime(() -> QQSDKAds.instance().getRvLoadStates());
        morning.performClick();
        // The three hints arrive once the ad has played, and unlike the morning claim the popup
        // stays open showing the gift.
        waitInRealTime(() -> GreenDaoUtils.queryAppInfoBean().getEditHintCount() == hints + 3);
        assertTrue(signIn.isShowing());
        assertEquals("提示道具x3", view(signIn, R.id.age_sel_gift_tv).getText().toString());
    }
}

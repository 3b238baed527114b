package com.obtetro.coloringbynumber.view;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.SignInPrefs;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.TimeZone;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DailySignInPopupTest {

    private GameServer server;
    private TimeZone zone;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // the server's clock read where it is half past eleven: the morning gift is open, the night one not yet
        zone = TimeZone.getDefault();
        int minutes = Instant.now().atOffset(ZoneOffset.UTC).getHour() * 60 + Instant.now().atOffset(ZoneOffset.UTC).getMinute();
        int offset = Math.floorMod(11 * 60 + 30 - minutes + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @After
    public void stopServer() {
        TimeZone.setDefault(zone);
        server.stop();
    }

    @Test
    public void theMorningGiftIsClaimedOnceAtServerTimeAndTheNightOneWaits() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        DailySignInPopup popup = new DailySignInPopup(activity);
        popup.showDailySignIn(activity.getWindow().getDecorView());
        waitFor(popup::isShowing);
        TextView night = popup.getContentView().findViewById(R.id.tv_sign_in_night);
        assertEquals("未领取", night.getText().toString());
        night.performClick();
        assertEquals("请19:00-21:00再来领取免费提示哦", text(popup, R.id.signIn_hint_tv));

        popup.getContentView().findViewById(R.id.tv_sign_in_morning).performClick();
        assertTrue(popup.isShowing());
        assertEquals("提示道具x3", text(popup, R.id.age_sel_gift_tv));
        assertEquals(hints + 3, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        popup.getContentView().findViewById(R.id.age_sel_gift_get_tv).performClick();

        popup.showDailySignIn(activity.getWindow().getDecorView());
        waitFor(popup::isShowing);
        assertEquals("已领取", text(popup, R.id.tv_sign_in_morning));
        assertEquals(1, SignInPrefs.INSTANCE.getMorningSignInStatus());
    }

    private static String text(DailySignInPopup popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }
}

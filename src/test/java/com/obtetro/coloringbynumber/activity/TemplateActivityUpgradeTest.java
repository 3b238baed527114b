package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetro.coloringbynumber.tools.DateUtils;
import com.obtetro.coloringbynumber.tools.SignInPrefs;
import com.obtetro.coloringbynumber.view.UpgradePopupWindow;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityUpgradeTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        SignInPrefs.setSignWindowShowDate(DateUtils.formatDate(System.currentTimeMillis())); // today's sign-in was offered
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeScreenOffersTheUpgradeConfiguredForItsChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle channel = new Bundle();
        channel.putString("CHANNEL", "xiaomi");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = channel;
        server.answer("/config.example/paintbynumber/config/upgrade.json", "{\"title\": \"New version\", \"content\": \"Faster colouring\","
                + " \"updateConfig\": {\"xiaomi\": {\"apkautoupdate\": 0, \"apkver\": \"1.2.0\", \"apkaddr\": 0,"
                + " \"apkurl\": \"" + server.url() + "/cdn.example/base.apk\", \"apkvercode\": 120, \"upgradeShop\": \"xiaomi\"}}}");
        Robolectric.buildActivity(TemplateActivity.class).setup();
        long end = System.nanoTime() / 1000000 + 10000;
        while (!(shadowOf(app).getLatestPopupWindow() instanceof UpgradePopupWindow)) {
            assertTrue(System.nanoTime() / 1000000 < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        PopupWindow upgrade = shadowOf(app).getLatestPopupWindow();
        assertTrue(upgrade.isShowing());
        assertEquals("1.2.0", ((TextView) upgrade.getContentView().findViewById(R.id.upgrade_version_tv)).getText().toString());
        upgrade.getContentView().findViewById(R.id.upgrade_cancel).performClick();
        assertFalse(upgrade.isShowing());
    }
}

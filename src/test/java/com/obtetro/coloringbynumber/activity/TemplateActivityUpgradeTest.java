/*
 * Checks that the home screen offers an upgrade popup only when the server's upgrade config lists
 * a newer version under the build's channel key. The first activity reads the default config and
 * must leave mPopUpgrade null. The test then has GameServer answer the upgrade JSON with version
 * 1.2.0 (code 120) under the same key and builds a second activity, whose popup must show that
 * title and version and must close on cancel.
 */
package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtetro.coloringbynumber.tools.HttpClientHolder;
import com.paint.number.color.draw.R;
import com.qq.tools.ToolsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Call;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityUpgradeTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // Marks today's offers as taken, so those home popups do not compete with the upgrade
        // popup.
        TemplateActivityHomePopupsTest.markTodaysOffersTaken();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeScreenOffersTheUpgradeOfTheBuildsChannelOnlyForANewerVersion() throws Exception {
        // the manifest's channel, which the stand-in's upgrade config is keyed by
        assertEquals("yingyongbao", ToolsUtil.getChannelName());

        // the stand-in's own config offers the installed version: no popup
        TemplateActivity home = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // The private upgradeCall is read by reflection so the test can wait until that request
        // has run and the shared OkHttp client has no calls left. Only then does a null popup mean
        // "no upgrade" rather than "not answered yet".
        Call upgradeCall = ReflectionHelpers.getField(home, "upgradeCall");
        waitFor(() -> upgradeCall.isExecuted() && HttpClientHolder.getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertNull(ReflectionHelpers.getField(home, "mPopUpgrade"));

        // The answer is registered before the second activity is built, so that activity's upgrade
        // request receives it. The apkurl points back at the same server.
        server.answer("/config.example/paintbynumber/config/upgrade.json", "{\"title\": \"New version\", \"content\": \"Faster colouring\","
                + " \"updateConfig\": {\"yingyongbao\": {\"apkautoupdate\": 0, \"apkver\": \"1.2.0\", \"apkaddr\": 0,"
                + " \"apkurl\": \"" + server.url() + "/cdn.example/base.apk\", \"apkvercode\": 120, \"upgradeShop\": \"yingyongbao\"}}}");
        // the popup of this home screen: the first one's late popups may come after it
        TemplateActivity next = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // The popup is created after the asynchronous config request, so the test polls the field
        // until it is set.
        waitFor(() -> ReflectionHelpers.getField(next, "mPopUpgrade") != null);
        PopupWindow upgrade = ReflectionHelpers.getField(next, "mPopUpgrade");
        assertTrue(upgrade.isShowing());
        assertEquals("New version", ((TextView) upgrade.getContentView().findViewById(R.id.upgrade_title_tv)).getText().toString());
        assertEquals("1.2.0", ((TextView) upgrade.getContentView().findViewById(R.id.upgrade_version_tv)).getText().toString());
        // Cancel dismisses the popup directly, which is checked without idling the looper.
        upgrade.getContentView().findViewById(R.id.upgrade_cancel).performClick();
        assertFalse(upgrade.isShowing());
    }
}

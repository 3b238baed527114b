/*
 * Drives the home screen's store popup under Robolectric against a local GameServer that is
 * started before and stopped after each test. The test opens the store from the home activity and
 * waits for the product list to fill. It taps a paid pack and checks that the pack becomes the
 * activity's mPurchaseBean while the hint count stays the same and no dialog appears. It then taps
 * the free entry, which plays a reward video and adds one hint. idleUntilAVideoIsLoaded is called
 * before and after that tap because the ad SDK's reward-video state outlives one test.
 */
package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static com.obtetro.coloringbynumber.MainLooperWait.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityStoreTest {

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
    public void theStoreListsTheConfiguredPacksAPackStaysUnpaidAndTheFreeHintComesByAd() throws Exception {
        PaintPrefs.setAgreePermission(true);
        TemplateActivity home = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Baseline read from the database, so the later checks hold whatever hint count earlier
        // tests left behind.
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        // the remove-ads entries of the library and the reward popup open the store so
        home.doPurchaseFromTemplate();
        PopupWindow store = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView packs = store.getContentView().findViewById(R.id.purchase_rv);
        // The packs arrive asynchronously from the server. Waiting for seven adapter items and
        // more than two laid-out children makes sure child index 2 exists before it is read.
        waitFor(() -> packs.getAdapter().getItemCount() == 7 && packs.getChildCount() > 2);
        assertEquals("¥ 6", ((TextView) packs.getChildAt(2).findViewById(R.id.purchase_get_tv)).getText().toString());

        // No payment completes in the test, so after this tap the hint count must still equal the
        // baseline and no dialog may appear.
        packs.getChildAt(2).findViewById(R.id.purchase_total_rl).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("hint_10", home.mPurchaseBean.getPurchaseItemName());
        assertEquals(hints, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertNull(ShadowDialog.getLatestDialog());

        idleUntilAVideoIsLoaded(home); // ads start once per process: an earlier test may have used its video
        // More than a second passes after the previous tap, so the app's rapid-tap guard does not
        // swallow this one.
        Thread.sleep(1100);
        packs.getChildAt(0).findViewById(R.id.purchase_total_rl).performClick();
        // The free entry at position 0 pays out through the reward video, and the wait ends only
        // when the database shows exactly one hint more than the baseline.
        waitFor(() -> GreenDaoUtils.queryAppInfoBean().getEditHintCount() == hints + 1);
        // After the reward the store popup is closed and a dialog is showing in its place.
        assertFalse(store.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntilAVideoIsLoaded(home); // and leaves one loaded for the next test, as at a fresh start
    }

    /**
     * Starts a reward-video load only when the SDK reports none loaded, then blocks in real time
     * until getRvLoadStates returns true.
     */
    private static void idleUntilAVideoIsLoaded(android.app.Activity activity) throws InterruptedException {
        if (!QQSDKAds.instance().getRvLoadStates()) {
            QQSDKAds.instance().loadRewardVideo(activity);
        }
        waitInRealTime(() -> QQSDKAds.instance().getRvLoadStates());
    }
}

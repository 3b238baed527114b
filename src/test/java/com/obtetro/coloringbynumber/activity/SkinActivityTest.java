/*
 * Drives the skin screen end to end against a local GameServer. Once the list shows its three
 * skins, the third opens a detail popup whose status text offers a purchase. Going back and
 * picking the second turns that same status view into the apply action. Tapping it finishes the
 * activity, leaves the skin name saved in PaintPrefs and makes SkinHelper serve that skin's
 * drawables.
 */
package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        // Started before each test and stopped after it, so the skin list is served anew for every
        // run.
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFreeSkinFromTheListIsDownloadedAndAppliedAndAPaidOneAsksForPurchase() throws Exception {
        // Granted on the application before the activity is built, so the screen that setup
        // creates already holds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.skin_list);
        // The list fills from the server after setup returns, so the test waits for all three rows
        // before clicking one.
        waitFor(() -> list.getChildCount() == 3);

        list.getChildAt(2).performClick();
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView status = detail.getContentView().findViewById(R.id.pop_skin_status_tv);
        assertTrue(status.getText().toString().startsWith("购买皮肤 ¥6"));
        detail.getContentView().findViewById(R.id.pop_skin_back_tv).performClick();

        // status still points at the view found in the first popup, so the check below holds only
        // if clicking this row reuses that popup's content view.
        list.getChildAt(1).performClick();
        assertEquals("设置皮肤", status.getText().toString());
        status.performClick();
        waitFor(activity::isFinishing);
        assertEquals("pink", PaintPrefs.getSkinName());
        assertNotNull(SkinHelper.getInstance().getSkinDrawable("edi_dec"));
    }
}

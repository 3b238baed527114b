package com.obtetro.coloringbynumber.activity.mickeyActivity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MickeyActivityTest {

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
    public void theFirstLevelsDoneTaskGrantsItsHintsOnceAndTheNextTaskWaits() throws Exception {
        MickeyActivityPrefs.incrementOpenDay(); // the home screen counts the day the app opens
        MickeyActivity activity = Robolectric.buildActivity(MickeyActivity.class).setup().get();
        RecyclerView levels = activity.findViewById(R.id.mickey_recycler);
        waitFor(() -> levels.getLayoutManager() != null && levels.getLayoutManager().findViewByPosition(1) != null);
        View level = levels.getLayoutManager().findViewByPosition(1);
        TextView openApp = level.findViewById(R.id.tv_step_1_btn);
        assertEquals("Claim", openApp.getText().toString());
        assertEquals("Go", ((TextView) level.findViewById(R.id.tv_step_2_btn)).getText().toString());

        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        openApp.performClick();
        waitFor(() -> "已领取".contentEquals(((TextView) levels.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_step_1_btn)).getText()));
        assertEquals(hints + 2, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
    }
}

package com.obtetro.coloringbynumber.activity.mickeyActivity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.PaintScreenTest;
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
    public void theFirstLevelsDoneTaskGrantsItsHintsOnceAndItsHintTaskCompletesAfterItsHints() throws Exception {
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

        // the next task asks for three hints: a picture of the home grid, opened as AppUtils.openPaintActivity
        // does, and three hints used there
        PaintScreenTest.insertHomeGridPicture();
        GreenDaoUtils.queryAppInfoBean().setEditHintCount(3);
        OldDataToolPathActivity paint = Robolectric.buildActivity(OldDataToolPathActivity.class, new Intent().putExtra("svg_path", 201L)
                .putExtra("enter_with_reward", false).putExtra("pic_flag", "normal").putExtra("type_category", "")
                .putExtra("type_source", "home")).setup().get();
        waitFor(() -> paint.mPathView != null && paint.mPathView.getSvgEntity() != null, 50);
        for (int used = 1; used <= 3; used++) {
            int expected = used;
            assertNotNull(MickeyActivityPrefs.getCurrentTask());
            paint.findViewById(R.id.iv_tool_find).performClick();
            waitFor(() -> MickeyActivityPrefs.getToolUsed() == expected);
        }
        // done: the event button plays its animation and the task is no longer the current one
        waitFor(() -> MickeyActivityPrefs.getCurrentTask() == null);
    }
}

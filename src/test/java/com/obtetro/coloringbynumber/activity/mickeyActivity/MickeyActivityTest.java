package com.obtetro.coloringbynumber.activity.mickeyActivity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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

        assertEquals(Color.parseColor("#DA0E2C"), lineColour(level)); // done, not yet claimed

        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        openApp.performClick();
        waitFor(() -> "已领取".contentEquals(((TextView) levels.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_step_1_btn)).getText()));
        assertEquals(Color.parseColor("#BF8F96"), lineColour(levels.getLayoutManager().findViewByPosition(1)));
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

    /** The colour that the first task's connector line is drawn in. */
    private static int lineColour(View level) {
        return ReflectionHelpers.<Paint>getField(level.findViewById(R.id.iv_step_line_1), "paint").getColor();
    }

    @Test
    public void hintsUsedOnceCompleteOnlyTheFirstOfTwoHintTasks() throws Exception {
        // the stand-in's event with its share task (t3) turned into a second "use 3 hints" task
        String mickey = "/cdn.colorapp.example/paintbynumber/activity/IP_Mickey/mickey.json";
        server.answer(mickey, new String(Files.readAllBytes(Paths.get("stubs/server/data" + mickey)), StandardCharsets.UTF_8)
                .replace("{{server}}", server.url()).replace("\"task_type\": \"103\"", "\"task_type\": \"101\"")
                .replace("\"share_type\": \"0\"", "\"tool_num\": \"3\""));
        MickeyActivityPrefs.incrementOpenDay();
        MickeyActivityPrefs.addToolUsed(3); // three hints used, as the paint screen counts them
        MickeyActivity activity = Robolectric.buildActivity(MickeyActivity.class).setup().get();
        RecyclerView levels = activity.findViewById(R.id.mickey_recycler);
        // the tasks' states come from an io thread: the first hint task reads "Claim" once they are in
        waitFor(() -> levels.getLayoutManager() != null && levels.getLayoutManager().findViewByPosition(1) != null
                && "Claim".equals(((TextView) levels.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_step_2_btn)).getText().toString()));
        View level = levels.getLayoutManager().findViewByPosition(1);
        assertEquals("Go", ((TextView) level.findViewById(R.id.tv_step_3_btn)).getText().toString());
        assertEquals("[\"t2\"]", MickeyActivityPrefs.getCompleteTaskId());
    }
}

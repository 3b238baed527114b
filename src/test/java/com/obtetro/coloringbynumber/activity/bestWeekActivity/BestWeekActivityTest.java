/*
 * Exercises voting on the best-of-the-week screen against GameServer. The first test opens a
 * picture, which starts PreViewImageActivity, and then votes. It waits for the vote flag in
 * PaintPrefs and for the reloaded list, then checks the voted row's button and like count and the
 * stored anonymous token. It ends by doubling the popup's reward through a reward video. The
 * second test makes the vote endpoint refuse and checks that each of two taps sends one request,
 * shows the failure toast and leaves the flag unset.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static com.obtetro.coloringbynumber.MainLooperWait.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.activity.PreViewImageActivity;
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
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class BestWeekActivityTest {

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
    public void voteThroughTheStandInShowsThePopupAndTheLikeCounts() throws Exception {
        BestWeekActivity activity = Robolectric.buildActivity(BestWeekActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.best_recycler);
        // Rows come from the server asynchronously, and more than two children guarantees that
        // position 2 has a view.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        View row = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_best_week_vote).getVisibility());

        Thread.sleep(900); // taps under 800 ms apart count as one (AppUtils.isSlowDoubleTap)
        row.findViewById(R.id.iv_pic).performClick();
        assertEquals(PreViewImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(900);
        row.findViewById(R.id.iv_best_week_vote).performClick();
        waitFor(PaintPrefs::isBestWeekIsVote);
        // the list comes again with the vote: the champion spans the screen, so row 2 is scrolled to
        waitFor(() -> ((AdapterBestWeek) list.getAdapter()).getItem(1).getItemType() == 1);
        list.scrollToPosition(2);
        waitFor(() -> list.getLayoutManager().findViewByPosition(2) != null);
        View voted = list.getLayoutManager().findViewByPosition(2);
        assertEquals(View.GONE, voted.findViewById(R.id.iv_best_week_vote).getVisibility());
        // 240 is the like count that the reloaded list shows for this row.
        assertEquals("240", ((TextView) voted.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals("anonymous-device-token", PaintPrefs.getAnonymousToken());

        // the success popup doubles its reward through a reward video of the ad stand-in
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View doubled = popup.getContentView().findViewById(R.id.btn_receive_double);
        // Before any video has played, the doubled-reward button is invisible. It turns visible
        // only after the reward.
        assertEquals(View.INVISIBLE, doubled.getVisibility());
        idleUntilAVideoIsLoaded(activity); // ads start once per process: an earlier test may have used its video
        Thread.sleep(1100);
        popup.getContentView().findViewById(R.id.btn_double).performClick();
        waitFor(() -> doubled.getVisibility() == View.VISIBLE);
        idleUntilAVideoIsLoaded(activity); // and leaves one loaded for the next test, as at a fresh start
    }

    @Test
    public void aRefusedVoteSaysSoAndTheNextTapVotesAgain() throws Exception {
        String vote = "/api.colorapp.example/apisvr/limit/api/material/vote";
        // Every vote request gets error code 7001, so every tap in this test is refused.
        server.answer(vote, "{\"code\": \"7001\", \"msg\": \"limit\"}");
        BestWeekActivity activity = Robolectric.buildActivity(BestWeekActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.best_recycler);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        View voteButton = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_best_week_vote);
        for (int tap = 1; tap <= 2; tap++) {
            Thread.sleep(900);
            voteButton.performClick();
            // Copied into an effectively final local so the lambda below can read it.
            int sent = tap;
            // The request count is cumulative: the first tap expects 1 and the second expects 2.
            // This proves the second tap was still sent after the first refusal.
            waitFor(() -> server.received(vote).size() == sent && "投票失败".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast record makes the next iteration wait for a new failure toast
            // instead of seeing the previous one.
            ShadowToast.reset();
        }
        assertFalse(PaintPrefs.isBestWeekIsVote());
    }

    private static void idleUntilAVideoIsLoaded(android.app.Activity activity) throws InterruptedException {
        if (!QQSDKAds.instance().getRvLoadStates()) {
            QQSDKAds.instance().loadRewardVideo(activity);
        }
        waitInRealTime(() -> QQSDKAds.instance().getRvLoadStates());
    }
}

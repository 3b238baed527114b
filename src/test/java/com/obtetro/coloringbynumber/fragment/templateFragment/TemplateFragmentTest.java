/*
 * Checks the first template tab of the home screen against answers from the GameServer. Each test
 * builds a TemplateActivity and then polls with waitForGrid until the tab's adapter lists the
 * expected picture names in the expected order, or until the wait runs out. firstTab finds the tab
 * by walking from the activity's fragments into TemplateMainFragment's child fragments. Before
 * each test, setup starts a new server and sets the static agree-permission and sdkInitialized
 * flags. No activity is built before these flags are set.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.obtetro.coloringbynumber.MainLooperWait;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest {

    /** The stand-in's pictures in the first tab, newest first: t101 and t102 are a new user's pictures of the first day. */
    private static final List<String> ALL = Arrays.asList("t101", "t102", "t107", "t103", "t104", "t105", "t106");

    /**
     * A new server is started before each test and stopped after it, so answers set with answer()
     * last for one test only.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // Both flags are process-wide statics and must be set before the first buildActivity call
        // in a test.
        PaintPrefs.setAgreePermission(true);
        PaintByNumberApplication.sdkInitialized = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theStandInsPicturesFillTheFirstTabAndALaterPatchDeletingOneTakesItOut() throws Exception {
        // The first activity reads the server's initial data and must show all seven names in the
        // order of ALL.
        assertEquals(ALL, waitForGrid(Robolectric.buildActivity(TemplateActivity.class).setup().get(), ALL));

        // The next resource answer is a patch whose only template, t101, carries handle 3. The
        // second activity must then show the list without t101.
        server.answer("/app.coloring.example/api/base/paintly/resource", "{\"code\": \"6000\", \"msg\": \"ok\", \"data\": {"
                + "\"template\": [{\"id\": 101, \"name\": \"t101\", \"handle\": 3}], \"category\": [], \"relation\": [],"
                + " \"language\": [], \"latestTimestamp\": 1714636800000}}");
        // subList(1, 7) drops only the first name and leaves the six from t102 to t106.
        List<String> rest = ALL.subList(1, ALL.size());
        assertEquals(rest, waitForGrid(Robolectric.buildActivity(TemplateActivity.class).setup().get(), rest));
    }

    @Test
    public void aRewardPictureOpensThePaintScreenOnlyAfterItsRewardAd() throws Exception {
        TemplateActivity home = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        assertEquals(ALL, waitForGrid(home, ALL));
        TemplateFragment first = firstTab(home);
        PaintPrefs.setRewardWindowType(home, 1); // the popup's layout A of the two that users are split between
        // Tapping t104 at its index in ALL must only bring up the reward popup. The null check
        // that follows proves no screen has started yet.
        first.onItemClick(first.mAdapter, null, ALL.indexOf("t104"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The popup is read from the application shadow because it is the most recent popup window
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.template_reward_watch_reward_click_holder).performClick();
        Intent paint = null;
        // Polls for up to ten seconds. Each round advances the main looper by 50 ms and then
        // checks for a started screen. If no intent arrives in time, paint stays null and the next
        // assertion fails.
        for (long end = System.currentTimeMillis() + 10000; paint == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the ad loads as a device's would
            paint = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(OldDataToolPathActivity.class.getName(), paint.getComponent().getClassName());
        // The paint screen gets the tapped template's id, 104, in its svg_path extra.
        assertEquals(104L, paint.getLongExtra("svg_path", 0));
    }

    @Test
    public void withTheBestWeekEntryOnTheLatestTabsLaterPagesSkipNoPicture() throws Exception {
        RemoteConfigureBean.BestWeekConfig bestWeek = new RemoteConfigureBean.BestWeekConfig();
        bestWeek.best_week_item = true; // as the remote config turns it on at the weekend
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PaintPrefs.userProperty, Context.MODE_PRIVATE).edit();
        // The config is written through the same editor that is committed next, so the activity
        // reads it from the userProperty preferences.
        PaintPrefs.saveBestWeekConfig(bestWeek, editor);
        editor.commit();
        // maxWorkCount is static. The old value is kept here and put back in finally so the
        // smaller page size does not leak into later tests.
        int pageSize = ScreenConfig.maxWorkCount;
        ScreenConfig.maxWorkCount = 3; // the stand-in's 7 pictures take three pages
        try {
            List<String> expected = new ArrayList<>(ALL);
            // The entry sits at index 0, ahead of the seven pictures, which makes eight items in
            // all.
            expected.add(0, "bestWeek");
            TemplateActivity home = Robolectric.buildActivity(TemplateActivity.class).setup().get();
            // With a page size of 3, the first load shows the entry plus t101, t102 and t107: four
            // items.
            waitForGrid(home, expected.subList(0, 4)); // the entry and the first page
            TemplateFragment latest = firstTab(home);
            // While the adapter counts more items than its data list holds, the load-more row is
            // still present.
            while (latest.mAdapter.getItemCount() > latest.mAdapter.getData().size()) { // the load-more row is there
                int shown = latest.mAdapter.getData().size();
                latest.mRecycler.scrollToPosition(shown); // the user scrolls to the grid's end
                // The wait ends either when new items arrive or when the load-more row is gone.
                // Without the second condition, the last round would wait for a page that never
                // comes.
                MainLooperWait.waitFor(() -> latest.mAdapter.getData().size() > shown
                        || latest.mAdapter.getItemCount() == latest.mAdapter.getData().size());
            }
            // Comparing the whole list proves that no picture was dropped or repeated where one
            // page meets the next.
            assertEquals(expected, waitForGrid(home, expected));
        } finally {
            ScreenConfig.maxWorkCount = pageSize;
        }
    }

    /**
     * Returns null until the fragments are attached. waitForGrid treats that as an empty grid and
     * keeps waiting.
     */
    private static TemplateFragment firstTab(TemplateActivity home) {
        for (Fragment main : home.getSupportFragmentManager().getFragments()) {
            if (main instanceof TemplateMainFragment) {
                for (Fragment tab : main.getChildFragmentManager().getFragments()) {
                    // The tab whose category argument is "-1" is the first tab.
                    if (tab instanceof TemplateFragment && "-1".equals(tab.getArguments().getString("category"))) {
                        return (TemplateFragment) tab;
                    }
                }
            }
        }
        return null;
    }

    /** The first tab's pictures once they are the expected ones, or when the wait runs out. */
    private static List<String> waitForGrid(TemplateActivity home, List<String> expected) throws InterruptedException {
        List<String> names = new ArrayList<>();
        // The loop stops as soon as the names equal the expected list, or after twenty seconds. It
        // returns the last names it read, so a failing assertEquals shows what the grid actually
        // held.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !names.equals(expected); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            // The list is cleared each round so it holds only the adapter's current contents.
            names.clear();
            TemplateFragment first = firstTab(home);
            if (first != null && first.mAdapter != null) {
                for (TemplateMultipleItem item : first.mAdapter.getData()) {
                    names.add(item.getMImgInfo().getName());
                }
            }
        }
        return names;
    }
}

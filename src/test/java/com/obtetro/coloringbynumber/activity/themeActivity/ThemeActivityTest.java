/*
 * Opens ThemeActivity on a theme JSON served by GameServer and checks how each kind of picture
 * behaves when tapped. @Before builds the activity and waits until the adapter holds more than two
 * items. tap() finds a picture by name in the adapter data, scrolls to it, lays out the list and
 * clicks its cell. popup() and nextStarted() read the latest popup window and the next started
 * activity from Robolectric's shadows. The test walks through a free, an ad, a share and a bought
 * picture in order, so each step starts from the state the previous one left.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static com.obtetro.coloringbynumber.MainLooperWait.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.adapter.AdapterTheme;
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
public class ThemeActivityTest {

    private GameServer server;
    private ThemeActivity theme;
    private RecyclerView pictures;

    @Before
    public void openTheSpringTheme() throws Exception {
        server = GameServer.start();
        theme = Robolectric.buildActivity(ThemeActivity.class, new Intent().putExtra("extra_theme_url",
                server.url() + "/cdn.colorapp.example/team/theme/topic_spring.json")).setup().get();
        pictures = theme.findViewById(R.id.theme_recycler);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() > 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the picture's cell; waits out the app's double-tap guard first. */
    private void tap(String name) throws InterruptedException {
        // Over a second per tap, so the app's double-tap guard never merges two consecutive taps.
        Thread.sleep(1100);
        // An explicit measure and a fixed 1080x1920 layout give the list laid-out children, so
        // view holders can be looked up.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 1920);
        AdapterTheme adapter = (AdapterTheme) pictures.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            ThemeMultipleItem item = adapter.getData().get(i);
            if (item.imgInfo != null && name.equals(item.imgInfo.getName())) {
                pictures.scrollToPosition(i);
                // A second layout pass after scrolling binds the row that was scrolled to.
                pictures.layout(0, 0, 1080, 1920);
                // Data indices leave out the adapter's header views, so the header count is added.
                // With one header, data item 0 sits at adapter position 1.
                pictures.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.cv_item).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no item has an imgInfo with that name.
        throw new AssertionError(name + " is not shown");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks the first of the given ids that exists in the popup and skips the rest, so one call
     * covers popup layouts carrying either id. If none of the ids is found, nothing is clicked.
     */
    private static void click(PopupWindow popup, int... ids) {
        for (int id : ids) {
            View view = popup.getContentView().findViewById(id);
            if (view != null) {
                view.performClick();
                return;
            }
        }
    }

    /**
     * Each call consumes one recorded start, so a later call returns the following intent, or null
     * if there is none.
     */
    private Intent nextStarted() {
        return shadowOf(theme).getNextStartedActivity();
    }

    @Test
    public void aFreePictureOpensThePaintScreenAnAdPictureOnlyAfterTheAdAndAShareOneOnceShared() throws Exception {
        // the header names the theme's type as its data gives it
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 1920);
        View header = pictures.findViewHolderForAdapterPosition(((AdapterTheme) pictures.getAdapter()).getHeaderLayoutCount()).itemView;
        assertEquals("限免", ((TextView) header.findViewById(R.id.theme_header_text_type)).getText().toString());

        tap("spring_free");
        Intent paint = nextStarted();
        assertEquals(OldDataToolPathActivity.class.getName(), paint.getComponent().getClassName());
        // svg_path carries the picture's id from the theme data, which is 7201 for spring_free.
        assertEquals(7201L, paint.getLongExtra("svg_path", 0));

        // the ad picture asks for the ad; closing that offer leaves it locked
        tap("spring_ad");
        assertTrue(popup().isShowing());
        click(popup(), R.id.template_reward_cancel);
        ShadowLooper.idleMainLooper();
        assertTrue(!popup().isShowing());
        assertNull(nextStarted());

        // watching the ad unlocks it
        tap("spring_ad");
        click(popup(), R.id.template_reward_watch_reward_click_holder, R.id.clFreeGet);
        // The reward flow finishes outside the main looper's control, so the test waits in real
        // time. peek leaves the intent in place for nextStarted to take.
        waitInRealTime(() -> shadowOf(theme).peekNextStartedActivity() != null);
        paint = nextStarted();
        assertEquals(7202L, paint.getLongExtra("svg_path", 0));
        // enter_with_reward set to true marks an entry that was unlocked by the ad.
        assertTrue(paint.getBooleanExtra("enter_with_reward", false));

        // a share picture starts the share first, and opens once shared
        tap("spring_share");
        // The first tap only starts the share. After waiting and idling, no paint screen may have
        // been started.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
        tap("spring_share");
        assertEquals(7203L, nextStarted().getLongExtra("svg_path", 0));

        // a bought picture offers the purchase, which stays unpaid
        tap("spring_buy");
        assertTrue(popup().isShowing());
        // A bought picture shows the purchase popup and starts nothing.
        assertNull(nextStarted());
    }
}

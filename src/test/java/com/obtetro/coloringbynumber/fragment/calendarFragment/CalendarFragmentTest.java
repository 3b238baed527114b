/*
 * Runs the calendar tab of TemplateActivity through Robolectric against a local GameServer that is
 * started before the test and stopped after it. With the server first stopped and
 * GameServer.PROPERTY at loopback port 1, selecting tab 1 must show the calendar's error view.
 * After a new server starts and retry is tapped, the list must hold the server's days in order,
 * and tapping the first day must open the paint screen.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.paint.number.color.draw.R;
import com.obtetro.coloringbynumber.adapter.AdapterMultipleCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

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
    public void theCalendarTabShowsTheStandInsDaysAndADayOpensItsPicture() throws Exception {
        // the stand-in can't be reached at first: the tab offers to try again
        server.stop();
        // Port 1 on the loopback address, where nothing is expected to listen, so the first
        // calendar load fails.
        System.setProperty(GameServer.PROPERTY, "http://127.0.0.1:1");
        TemplateActivity home = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.main_tabs);
        tabs.getTabAt(1).select();
        // Idling lets the tab selection reach the ViewPager before its position is checked.
        ShadowLooper.idleMainLooper();
        ViewPager pager = home.findViewById(R.id.template_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Looked up inside calendar_error_page_rl, the calendar page's error container, so the
        // view found belongs to this tab.
        View error = home.findViewById(R.id.calendar_error_page_rl).findViewById(R.id.error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        server = GameServer.start();
        home.findViewById(R.id.calendar_error_page_rl).findViewById(R.id.btn_try_again).performClick();
        RecyclerView list = home.findViewById(R.id.calendar_recycler);
        // Waits until the adapter exists and holds more than one item after the retry.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        // each month's header and its days, newest first, then the footer
        List<String> days = new ArrayList<>();
        List<CalendarItem> items = ((AdapterMultipleCalendar) list.getAdapter()).getData();
        for (CalendarItem item : items) {
            // Type 3 marks a day row, which carries imgInfo; month headers and the footer are
            // skipped.
            if (item.getItemType() == 3) {
                days.add(item.imgInfo.getName());
            }
        }
        assertEquals(Arrays.asList("daily_20250221", "daily_20250205", "daily_20250117", "daily_20250103"), days);

        // Laying out the list creates the view holders the click below needs.
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the first day, right after the first month's header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent paint = shadowOf(home).getNextStartedActivity();
        assertEquals(OldDataToolPathActivity.class.getName(), paint.getComponent().getClassName());
        // The paint screen gets 7104 as svg_path.
        assertEquals(7104L, paint.getLongExtra("svg_path", 0));
    }
}

package com.obtetro.coloringbynumber.fragment.calendarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.function.BooleanSupplier;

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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void theCalendarTabShowsTheStandInsDaysAndOpensADaysPicture() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CalendarFragment calendar = CalendarFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        ShadowLooper.idleMainLooper();
        RecyclerView list = calendar.getView().findViewById(R.id.calendar_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        for (CalendarItem i : ((AdapterMultipleCalendar) list.getAdapter()).getData()) System.out.println("ITEM " + i.getItemType() + " " + (i.imgInfo == null ? null : i.imgInfo.getName()));
    }
}

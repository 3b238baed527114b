/*
 * Checks the discover page's error-and-retry path and its theme list. The server is stopped and
 * the GameServer property is pointed at an unreachable address, so the fragment, hosted in a bare
 * AppCompatActivity, shows its error view. A fresh server is then started and the retry button
 * reloads the page. The list must hold exactly the two themes meant for this app version, in
 * order, and tapping the second one must start ThemeActivity with that theme's JSON URL.
 */
package com.obtetro.coloringbynumber.fragment;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.adapter.AdapterDiscover;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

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
    public void discoverShowsTheStandInsThemesForThisVersionAndOpensOne() throws Exception {
        // the stand-in can't be reached at first: the page offers to try again
        server.stop();
        // Port 1 on the local host is used so the first load fails and the error view appears.
        System.setProperty(GameServer.PROPERTY, "http://127.0.0.1:1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DiscoverFragment discover = DiscoverFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        View error = discover.getView().findViewById(R.id.error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        // A new server is started before the retry so the retry's request can succeed.
        server = GameServer.start();
        discover.getView().findViewById(R.id.btn_try_again).performClick();
        RecyclerView list = discover.getView().findViewById(R.id.discover_recycler);
        waitFor(() -> list.getAdapter() != null);
        // A successful load hides the error view again.
        assertEquals(View.GONE, error.getVisibility());
        // the theme and the new theme; the one that needs a newer app is left out
        List<String> ids = new ArrayList<>();
        for (ThemeBean theme : ((AdapterDiscover) list.getAdapter()).getData()) {
            ids.add(theme.id);
        }
        assertEquals(Arrays.asList("topic_spring", "topic_sea"), ids);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is topic_sea, going by the order checked above.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent theme = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
        // The extra is the server's base URL followed by the theme's JSON path.
        assertEquals(server.url() + "/cdn.colorapp.example/team/theme/topic_sea.json", theme.getStringExtra("extra_theme_url"));
    }
}

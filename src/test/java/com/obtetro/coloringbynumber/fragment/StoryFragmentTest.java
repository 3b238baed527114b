/*
 * Runs the story tab through Robolectric against a local GameServer that @Before starts and @After
 * stops. The test first stops it and sets GameServer.PROPERTY to loopback port 1, then checks that
 * the tab shows its error view. Next it starts a new server and taps retry. It then follows the
 * one story into StoryActivity, and one picture from there into the paint screen, using waitFor
 * for each asynchronous load or activity start.
 */
package com.obtetro.coloringbynumber.fragment;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StoryFragmentTest {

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
    public void theStoryTabShowsTheStandInsStoryWhosePicturesOpenThePaintScreen() throws Exception {
        // the stand-in can't be reached at first: the tab offers to try again
        server.stop();
        // Port 1 on the loopback address, where nothing is expected to listen, so the tab's first
        // load fails.
        System.setProperty(GameServer.PROPERTY, "http://127.0.0.1:1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StoryFragment stories = StoryFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stories).commitNow();
        View error = stories.getView().findViewById(R.id.error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        server = GameServer.start();
        stories.getView().findViewById(R.id.btn_try_again).performClick();
        RecyclerView list = stories.getView().findViewById(R.id.list_story);
        // Waiting for more than one item skips the state where only the banner header is present.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, error.getVisibility());
        // the banner header, then the one story
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates view holders only on layout; without it,
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the story, after the banner header at 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent story = shadowOf(host).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());

        // Built with the captured intent, so StoryActivity gets the extras the story tab put
        // there.
        StoryActivity detail = Robolectric.buildActivity(StoryActivity.class, story).setup().get();
        RecyclerView pictures = detail.findViewById(R.id.story_rl);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() > 2);
        // the role header, the title row and the fox and the owl
        assertEquals(4, pictures.getAdapter().getItemCount());
        pictures.layout(0, 0, 1080, 1920);
        // Position 3 is the last of the four rows; the click goes to its cv_item card rather than
        // the whole row.
        pictures.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cv_item).performClick();
        // The paint screen may be started after a posted step, so this waits until an intent is
        // queued.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent paint = shadowOf(detail).getNextStartedActivity();
        assertEquals(OldDataToolPathActivity.class.getName(), paint.getComponent().getClassName());
        // The paint screen gets id 7302 as svg_path and is flagged as opened from a story.
        assertEquals(7302L, paint.getLongExtra("svg_path", 0));
        assertTrue(paint.getBooleanExtra("is_story", false));
    }
}

package com.obtetro.coloringbynumber.fragment.templateFragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.bean.TemplateMultipleItem;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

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
public class TemplateFragmentTest {

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        PaintPrefs.setAgreePermission(true);
        PaintByNumberApplication.sdkInitialized = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theStandInsPicturesFillTheFirstTabAndALaterPatchDeletingOneTakesItOut() throws Exception {
        List<String> all = Arrays.asList("t101", "t102", "t107", "t103", "t104", "t105", "t106");
        assertEquals(all, waitForGrid(Robolectric.buildActivity(TemplateActivity.class).setup().get(), all));

        server.answer("/app.coloring.example/api/base/paintly/resource", "{\"code\": \"6000\", \"msg\": \"ok\", \"data\": {"
                + "\"template\": [{\"id\": 101, \"name\": \"t101\", \"handle\": 3}], \"category\": [], \"relation\": [],"
                + " \"language\": [], \"latestTimestamp\": 1714636800000}}");
        List<String> rest = all.subList(1, all.size());
        assertEquals(rest, waitForGrid(Robolectric.buildActivity(TemplateActivity.class).setup().get(), rest));
    }

    /** The first tab's pictures once they are the expected ones, or when the wait runs out. */
    private static List<String> waitForGrid(TemplateActivity home, List<String> expected) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !names.equals(expected); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            names.clear();
            for (Fragment main : home.getSupportFragmentManager().getFragments()) {
                if (main instanceof TemplateMainFragment) {
                    for (Fragment tab : main.getChildFragmentManager().getFragments()) {
                        if (tab instanceof TemplateFragment && "-1".equals(tab.getArguments().getString("category"))
                                && ((TemplateFragment) tab).mAdapter != null) {
                            for (TemplateMultipleItem item : ((TemplateFragment) tab).mAdapter.getData()) {
                                names.add(item.getMImgInfo().getName());
                            }
                        }
                    }
                }
            }
        }
        return names;
    }
}

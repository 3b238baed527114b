package com.obtetro.coloringbynumber.logIn;

import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.openLibrary;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.page;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.paint;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.works;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.douyinapi.DouYinEntryActivity;
import com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.LibraryHost;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    private static final String SAVE = "/api.colorapp.example/apisvr/game/save";

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps log in on the library, agrees, signs in with Douyin, and waits for the sync to end. */
    static void logIn(Activity home) throws InterruptedException {
        home.findViewById(R.id.login_tv).performClick();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox_login)).setChecked(true);
        login.findViewById(R.id.btn_login_douyin).performClick();
        Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        waitFor(login::isFinishing);
        waitFor(() -> GreenDaoUtils.queryChangeProduct().isEmpty() && GreenDaoUtils.queryStashPic().isEmpty());
    }

    @Test
    public void logInUploadsTheWorksAndOnAFreshInstallLogInBringsThemBack() throws Exception {
        paint(1L, "t1", 0.4f);
        paint(2L, "t2", 1f);
        logIn(openLibrary());
        assertEquals(1, ServerConfig.getLogInStatus());
        String saved = String.join("&", server.received(SAVE));
        assertTrue(saved.contains("history_t1") && saved.contains("history_t2"));

        // a fresh install: no works, templates unpainted, no account
        for (long id = 1; id <= 2; id++) {
            GreenDaoUtils.deleteUserWork(GreenDaoUtils.queryUserWorkByTemplateId(id));
            ImgInfo template = GreenDaoUtils.queryTemplate("t" + id);
            template.setIsPainted(0);
            template.setPaintProgress(0);
            GreenDaoUtils.updateTemplate(template);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("server_spf", Context.MODE_PRIVATE).edit().clear().commit();

        LibraryHost home = openLibrary();
        assertEquals(0, works(page(home, 0)));
        logIn(home);
        assertEquals(0.4f, GreenDaoUtils.queryUserWorkByName("t1").getPaintProgress(), 0.001f);
        assertEquals(1, works(page(home, 0)));
        assertEquals(1, works(page(home, 1)));
        assertEquals(1, GreenDaoUtils.queryTemplate("t1").getIsPainted());
    }
}

/*
 * Tests Douyin log-in from the user library screen and the sync of works that follows it. It
 * reuses UserLibraryFragmentTest's helpers to paint works, open the library and count the works on
 * each page. signIn taps through the log-in screen and the Douyin entry. logIn then waits until
 * the log-in screen finishes and the library's sync-time text appears together with the caller's
 * condition. The GameServer keeps the bodies posted to each path and can be given a fixed answer
 * per path, which these tests use to shape the save and log-in replies.
 */
package com.obtetro.coloringbynumber.logIn;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.open;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.openLibrary;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.page;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.paint;
import static com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.works;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.douyinapi.DouYinEntryActivity;
import com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest;
import com.obtetro.coloringbynumber.fragment.UserLibraryFragmentTest.LibraryHost;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    /**
     * The save endpoint. Uploaded works are read from it, and its answer is replaced in one test.
     */
    private static final String SAVE = "/api.colorapp.example/apisvr/game/save";

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // The library test's fresh start runs before the server starts. In teardown, activities
        // are closed before the server stops.
        new UserLibraryFragmentTest().startFresh();
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        new UserLibraryFragmentTest().closeActivities();
        server.stop();
    }

    /** Taps log in on the library, agrees and signs in with Douyin. */
    static LogInActivity signIn(Activity home) {
        home.findViewById(R.id.login_tv).performClick();
        // open builds the LogInActivity from the intent that the log-in tap queued on the home
        // screen.
        LogInActivity login = open(LogInActivity.class, shadowOf(home).getNextStartedActivity());
        ((CheckBox) login.findViewById(R.id.checkbox_login)).setChecked(true);
        login.findViewById(R.id.btn_login_douyin).performClick();
        // Returns without waiting for the outcome. logIn waits for success, and failLogIn waits
        // for the auth group to hide.
        open(DouYinEntryActivity.class, shadowOf(login).getNextStartedActivity());
        return login;
    }

    /** Logs in and waits until the library's sync has ended with the given state. */
    static void logIn(Activity home, BooleanSupplier synced) throws InterruptedException {
        waitFor(signIn(home)::isFinishing);
        TextView syncTime = home.findViewById(R.id.sync_time_tv);
        // Both checks sit in one wait because the sync-time text and the database state may change
        // in either order.
        waitFor(() -> synced.getAsBoolean() && syncTime.getText().toString().startsWith("上次数据同步时间"));
    }

    /**
     * Synced means no works are waiting as changed products and no stashed pictures remain.
     */
    static boolean allSynced() {
        return GreenDaoUtils.queryChangeProduct().isEmpty() && GreenDaoUtils.queryStashPic().isEmpty();
    }

    @Test
    public void logInUploadsTheWorksAndOnAFreshInstallLogInBringsThemBack() throws Exception {
        paint(1L, "t1", 0.4f);
        // t1 is left unfinished at 0.4, while t2 is painted to 1 and so counts as finished.
        paint(2L, "t2", 1f);
        logIn(openLibrary(), LogInActivityTest::allSynced);
        assertEquals(1, ServerConfig.getLogInStatus());
        // All save bodies are joined so that one contains check covers works sent in separate
        // requests.
        String saved = String.join("&", server.received(SAVE));
        assertTrue(saved.contains("history_t1") && saved.contains("history_t2"));

        // a fresh install: no works, templates unpainted, no account
        UserLibraryFragmentTest.closeAll();
        // Deletes both works and resets their templates to unpainted, as on a new install.
        for (long id = 1; id <= 2; id++) {
            GreenDaoUtils.deleteUserWork(GreenDaoUtils.queryUserWorkByTemplateId(id));
            ImgInfo template = GreenDaoUtils.queryTemplate("t" + id);
            template.setIsPainted(0);
            template.setPaintProgress(0);
            GreenDaoUtils.updateTemplate(template);
        }
        // Clearing server_spf removes the stored account, so the next library screen starts logged
        // out.
        RuntimeEnvironment.getApplication().getSharedPreferences("server_spf", Context.MODE_PRIVATE).edit().clear().commit();

        LibraryHost home = openLibrary();
        RecyclerView unfinished = page(home, 0);
        assertEquals(0, works(unfinished));
        // The wait covers both the sync finishing and t1 returning to the unfinished page.
        logIn(home, () -> allSynced() && works(unfinished) == 1);
        assertEquals(0.4f, GreenDaoUtils.queryUserWorkByName("t1").getPaintProgress(), 0.001f);
        // Page 1 holds finished works, where t2 comes back.
        assertEquals(1, works(page(home, 1)));
        assertEquals(1, GreenDaoUtils.queryTemplate("t1").getIsPainted());
    }

    @Test
    public void aWorkTheServerDidNotKeepStaysMarkedForTheNextPush() throws Exception {
        paint(1L, "t1", 0.4f);
        paint(2L, "t2", 0.5f);
        // The save answer is replaced with history_t1. The test then expects t1 alone to stay in
        // the change list while t2 is cleared.
        server.answer(SAVE, "history_t1");
        logIn(openLibrary(), () -> GreenDaoUtils.queryChangeProduct().size() == 1);
        assertEquals("t1", GreenDaoUtils.queryChangeProduct().get(0).getSvgFileName());
    }

    @Test
    public void aRefusedLogInLeavesTheLogInPageOpenAndTheUserLoggedOut() throws Exception {
        failLogIn("error");
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogInAnswerWithoutTheUserIsAnErrorAndLeavesTheUserLoggedOut() throws Exception {
        failLogIn("{}");
    }

    /**
     * Hiding the auth group marks the end of the attempt. The log-in screen must stay open and the
     * status must stay 0.
     */
    private void failLogIn(String answer) throws Exception {
        server.answer("/api.colorapp.example/apisvr/game/commlogin", answer);
        LogInActivity login = signIn(openLibrary());
        waitFor(() -> login.findViewById(R.id.auth_group).getVisibility() == View.GONE);
        assertFalse(login.isFinishing());
        assertEquals(0, ServerConfig.getLogInStatus());
    }
}

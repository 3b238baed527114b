/*
 * Drives the library tab, UserLibraryFragment, through Robolectric: its unfinished, finished and
 * theme pages and its settings popup. A test first saves works with paint() (GreenDao through
 * ImgPaintSource) or paintNew() (Room through TemplatePaintSource). openLibrary() then hosts the
 * fragment in LibraryHost, and page() switches the ViewPager and lays out the chosen grid so its
 * rows exist. startFresh resets the tap-debounce time, routes RxJava's io scheduler onto the
 * single IO thread and clears both Room databases. closeActivities destroys every activity opened
 * through open() and resets RxJavaPlugins. settle() alternates main-looper idles with waits on IO,
 * so loads that hop between threads finish before the assertions.
 */
package com.obtetro.coloringbynumber.fragment;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.activity.FeedbackActivity;
import com.obtetro.coloringbynumber.activity.NewDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;
import com.obtetro.coloringbynumber.bean.BeanUserPaintInfo;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.view.ImgPaintSource;
import com.obtetro.coloringbynumber.view.TemplatePaintSource;
import com.paint.number.color.draw.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class UserLibraryFragmentTest {

    /** The home screen with only its fourth tab: the library, hosted as TemplateActivity hosts it. */
    public static class LibraryHost extends TemplateActivity {
        /**
         * Overrides initView without calling super, so TemplateActivity's own view setup does not
         * run; commitNow makes the fragment present as soon as setup() returns.
         */
        @Override
        public void initView() {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_view, new UserLibraryFragment()).commitNow();
        }
    }

    /** Saves a work as the paint screen does. */
    public static void paint(long id, String name, float progress) {
        ImgInfo template = new ImgInfo();
        template.setId(id);
        template.setName(name);
        GreenDaoUtils.insertTemplate(template);
        ImgPaintSource source = new ImgPaintSource();
        source.setData(template);
        // The finished flag is progress >= 1f, so 0.4f saves an unfinished work and 1f a finished
        // one. markTemplatePainted below applies the same rule to the template.
        source.saveUserWork(progress, false, progress >= 1f, "[1]", 0f, 0f);
        source.markTemplatePainted(progress, progress >= 1f);
    }

    /** The activities a test opened; they are closed after it, so that none of them hears the next test's events. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Pause, stop, destroy: the lifecycle's own order, ending with the activity destroyed.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    @After
    public void closeActivities() {
        closeAll();
        // Undoes the io-scheduler handler that startFresh installed.
        RxJavaPlugins.reset();
    }

    /** The lists load on RxJava's io scheduler, here one thread, so that a test can wait for what it has started. */
    static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /**
     * Each round idles the main looper, then submits an empty task to the single IO thread. That
     * task can run only after all work submitted before it, so get() returns once that work is
     * done. Two rounds cover a main-to-io-to-main chain twice, and the last idle delivers what the
     * second round posted back.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper();
            IO.submit(() -> { }).get();
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the app keeps in statics outlives a test (the Room databases, the time of the last tap): each test starts fresh. */
    @Before
    public void startFresh() throws Exception {
        // Without this, a test's first tap could fall within the debounce window of the previous
        // test's last tap and be ignored.
        ReflectionHelpers.setStaticField(AppUtils.class, "lastSlowClickTime", 0L);
        // Every io() scheduler the app asks for now runs on IO, so settle() can wait for it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(IO));
        // The clears run on a worker thread, and the test blocks on get() until both databases are
        // empty.
        Executors.newSingleThreadExecutor().submit(() -> {
            DBUserPaintManager.Companion.getInstance().clearAllTables();
            DBPaintManager.Companion.getINSTANCE().clearAllTables();
        }).get();
    }

    /** Saves a work of the new catalogue (Room) as its paint screen does; Room allows no main-thread queries. */
    static void paintNew(String resourceId, float progress) throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> {
            BeanContentSnapshotInfo snapshot = new BeanContentSnapshotInfo();
            // The snapshot code is "c" plus the id, for example "cr5" for "r5".
            snapshot.setCode("c" + resourceId);
            BeanResourceContentInfo resource = new BeanResourceContentInfo();
            resource.setId(resourceId);
            resource.setContentSnapshot(snapshot);
            DBPaintManager.Companion.getINSTANCE().daoResource().insertResources(Collections.singletonList(resource));
            BeanTemplateInfoDBM template = new BeanTemplateInfoDBM();
            template.setPackageResourceId(resourceId);
            TemplatePaintSource source = new TemplatePaintSource();
            // Pairs the resource with the template that refers to it by the same id; the remaining
            // arguments are left false or null.
            source.setData(new BeanResourceRelationTemplateInfo(resource, template, false, false, null, null, null, null, false, null));
            // Saved with the same "[1]" data that the GreenDao helper uses.
            source.savePaintProgress(progress, "[1]");
            return null;
        }).get();
    }

    public static LibraryHost openLibrary() throws Exception {
        // No intent is needed, since the host's only content is the library fragment.
        LibraryHost host = open(LibraryHost.class, null);
        settle();
        return host;
    }

    /** The grid of page 0 (unfinished), 1 (finished) or 2 (themes), shown and laid out. */
    public static RecyclerView page(TemplateActivity host, int index) throws Exception {
        // The library is the only fragment LibraryHost adds, so it sits at index 0.
        Fragment library = host.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) library.requireView().findViewById(R.id.uw_view_pager)).setCurrentItem(index);
        settle();
        // Child fragments are taken in page order; the first two pages use user_work_rv and the
        // themes page uses recycler_view.
        RecyclerView grid = library.getChildFragmentManager().getFragments().get(index).requireView().findViewById(index < 2 ? R.id.user_work_rv : R.id.recycler_view);
        // Measured and laid out at exactly 1080 by 1920 so the grid binds view holders, which
        // findViewHolderForAdapterPosition needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    public static int works(RecyclerView grid) {
        // Counts the adapter's data, so rows outside the laid-out area count too.
        return ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size();
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test here if the latest popup has already been dismissed, rather than later on
        // a view inside it.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static View itemOf(RecyclerView grid, boolean newCatalogue) {
        List<?> works = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        for (int i = 0; i < works.size(); i++) {
            // A new-catalogue work has no GreenDao user work, so getUserWork() is null for it. The
            // method returns the first row whose kind matches, or null when there is none.
            if ((((BeanUserPaintInfo) works.get(i)).getUserWork() == null) == newCatalogue) {
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    @Test
    public void aPartlyColouredPictureShowsUnderUnfinishedWithItsProgressAndReopensInThePaintScreen() throws Exception {
        paint(1L, "t1", 0.4f);
        paintNew("r5", 0.3f);
        LibraryHost host = openLibrary();
        RecyclerView unfinished = page(host, 0);
        // Both the GreenDao work (0.4) and the Room work (0.3) are unfinished, so both are listed
        // here.
        assertEquals(2, works(unfinished));
        View item = itemOf(unfinished, false);
        ImgInfoProgressView progress = item.findViewById(R.id.paint_progress_iv);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The view's progress field holds a percentage: a saved 0.4f shows as 40.
        assertEquals(40f, (float) ReflectionHelpers.getField(progress, "progress"), 0.01f);
        // Nothing is finished yet, so the finished page is empty.
        assertEquals(0, works(page(host, 1)));

        item.performClick();
        // The popup's continue option reopens the picture in the paint screen.
        popup().findViewById(R.id.tv_continue).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OldDataToolPathActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t1", started.getStringExtra("svg_name"));
        // The old paint screen gets the template's name and its id, 1, as svg_name and svg_path.
        assertEquals(1L, started.getLongExtra("svg_path", 0));

        View newWork = itemOf(unfinished, true);
        // A saved 0.3f in Room shows as 30.
        assertEquals(30f, (float) ReflectionHelpers.getField(newWork.findViewById(R.id.paint_progress_iv), "progress"), 0.01f);
        Thread.sleep(900); // a tap within 800 ms of the last one is ignored
        newWork.performClick();
        popup().findViewById(R.id.tv_continue).performClick();
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(NewDataToolPathActivity.class.getName(), started.getComponent().getClassName());
        // The new paint screen gets the resource id instead, as svg_path_id.
        assertEquals("r5", started.getStringExtra("svg_path_id"));
    }

    @Test
    public void aFinishedPictureShowsUnderFinishedOnlyAndCountsAsDone() throws Exception {
        paint(1L, "t1", 0.4f);
        paint(2L, "t2", 1f);
        LibraryHost host = openLibrary();
        TextView done = host.findViewById(R.id.picCountTv);
        // One finished work out of two makes the counter read "1/2"; waitFor allows for it being
        // set after the lists load.
        waitFor(() -> "1/2".contentEquals(done.getText()));
        assertEquals(1, works(page(host, 0)));
        RecyclerView finished = page(host, 1);
        assertEquals(1, works(finished));
        View item = finished.findViewHolderForAdapterPosition(0).itemView;
        // Rows of the finished page show the finish mark.
        assertEquals(View.VISIBLE, item.findViewById(R.id.uw_finish_mark_iv).getVisibility());
    }

    @Test
    public void aThemeWorkShowsUnderThemesAndOpensItsThemePage() throws Exception {
        // The theme's URL is the first argument; the test later expects it back in the intent.
        GreenDaoUtils.insertUserWorkTheme(new UserWorkThemeBean("http://themes.example/t/9", "http://themes.example/t/9.png", "theme9", 1L));
        LibraryHost host = openLibrary();
        RecyclerView themes = page(host, 2);
        assertEquals(1, works(themes));
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), started.getComponent().getClassName());
        // The theme page receives the theme's URL, not its image URL.
        assertEquals("http://themes.example/t/9", started.getStringExtra("extra_theme_url"));
    }

    @Test
    public void deleteRemovesAnUnfinishedOrAFinishedWork() throws Exception {
        paint(1L, "t1", 0.4f);
        paint(3L, "t3", 0.7f);
        paint(2L, "t2", 1f);
        LibraryHost host = openLibrary();
        RecyclerView unfinished = page(host, 0);
        // t1 and t3 are unfinished; t2 is finished.
        assertEquals(2, works(unfinished));
        // The assertions below expect row 0 to be t3, the later of the two unfinished works saved.
        unfinished.findViewHolderForAdapterPosition(0).itemView.performClick();
        View popup = popup();
        popup.findViewById(R.id.tv_uw_delete).performClick();
        // Delete, then confirm in the same popup.
        popup.findViewById(R.id.delete_ok).performClick();
        settle();
        assertEquals(1, works(page(host, 0)));
        assertNull(GreenDaoUtils.queryUserWorkByName("t3"));
        // The template stays, but its painted flag goes back to 0.
        assertEquals(0, GreenDaoUtils.queryTemplate("t3").getIsPainted());
        // The popup closes after the confirmation.
        assertFalse(popup.isShown());

        // a finished work opens in the share screen, which offers delete
        page(host, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        View share = host.getSupportFragmentManager().findFragmentById(R.id.fl_fragment).requireView();
        share.findViewById(R.id.rl_delete).performClick();
        Thread.sleep(900); // a confirmation within 800 ms of the last tap is ignored
        share.findViewById(R.id.delete_ok_tv).performClick();
        settle();
        assertNull(GreenDaoUtils.queryUserWorkByName("t2"));
        assertEquals(0, works(page(host, 1)));
        // Only t1 is left, counted with the argument 0.
        assertEquals(1, GreenDaoUtils.queryUserWorkCount(0));
    }

    @Test
    public void settingsOpenFeedbackAndThePrivacyPageLogOutPickABlockBackgroundAndHideFinishedPictures() throws Exception {
        // Marks the user as logged in, so the logout row is shown.
        ServerConfig.setLogInStatus(1);
        LibraryHost host = openLibrary();
        host.findViewById(R.id.id_setting).performClick();
        View settings = popup();
        settings.findViewById(R.id.id_feedback_layout).performClick();
        // Opened through open() from the captured intent, so it is destroyed after the test with
        // the rest.
        FeedbackActivity feedback = open(FeedbackActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(((TextView) feedback.findViewById(R.id.version_tv)).getText().toString().contains("cid:0"));
        settings.findViewById(R.id.privacy_policy).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The privacy row starts an ACTION_VIEW intent for the policy page.
        assertEquals("http://files.example/numbercolordraw/privacy-policy.html", page.getDataString());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.logoutTv).getVisibility());
        settings.findViewById(R.id.logoutTv).performClick();
        // Logout asks for confirmation in a second popup; confirming sets the status to 0 and
        // hides the row.
        popup().findViewById(R.id.logoutConfirmTv).performClick();
        assertEquals(0, ServerConfig.getLogInStatus());
        assertEquals(View.GONE, settings.findViewById(R.id.logoutTv).getVisibility());

        settings.findViewById(R.id.rl_sel_block_bg).performClick();
        View blocks = popup();
        blocks.findViewById(R.id.style4).performClick();
        assertEquals("grayblock", GameConfig.getBlockResName()); // saved when the picker closes
        blocks.findViewById(R.id.block_sel_back).performClick();
        // Closing the picker with its back button leaves "pink" saved, and the settings sample
        // shows the pink drawable.
        assertEquals("pink", GameConfig.getBlockResName());
        ImageView sample = settings.findViewById(R.id.block_sel_sample_iv);
        assertEquals(R.drawable.pink, shadowOf(sample.getDrawable()).getCreatedFromResId());

        // Flips whatever value is stored, so the test holds whichever way an earlier run left it;
        // closing the settings saves the new value.
        boolean hidden = GameConfig.getHideFinishPic();
        ((SwitchCompat) settings.findViewById(R.id.switch_hide_finish_pic)).setChecked(!hidden);
        settings.findViewById(R.id.id_setting_x).performClick();
        assertEquals(!hidden, GameConfig.getHideFinishPic());
    }
}

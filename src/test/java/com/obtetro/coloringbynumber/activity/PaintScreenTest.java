package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static com.obtetro.coloringbynumber.MainLooperWait.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;
import com.obtetro.coloringbynumber.dbroom.DBUserPaintManager;
import com.obtetro.coloringbynumber.fragment.ShareV1Fragment;
import com.obtetro.coloringbynumber.fragment.ShareV2Fragment;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.room.DBUserManager;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import stubs.server.GameServer;

/**
 * The paint screen opened as the home grid (greenDAO pictures) and the calendar and library (Room
 * works) open it, with pictures of the game-server stand-in (t101, a texture picture that comes as a
 * zip, and b201, a plain SVG), both laid out alike: a wide band of colour 1, two halves of a middle
 * band in colours 2 and 3, and a bottom band of colour 2.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintScreenTest {

    private GameServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** RxJava's io work, where a closed screen saves the work, here on one thread, so that a test can wait for the save. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(IO));
        // The editor was opened before, so the first entry's attribution start (QQSDKAttributionTest's
        // job) is not spent here: it is handled once per process.
        AppInfoPrefs.setFirstIntoEdit(false);
    }

    @After
    public void tearDown() throws Exception {
        // Screens still open are closed, so their ad and data listeners go with them.
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                close(controller);
            }
        }
        server.stop();
        RxJavaPlugins.reset();
        // The Room databases outlive the test's application: what this test wrote goes.
        Executors.newSingleThreadExecutor().submit(() -> {
            DBPaintManager.Companion.getINSTANCE().clearAllTables();
            DBUserPaintManager.Companion.getInstance().clearAllTables();
            DBUserManager.Companion.getINSTANCE().clearAllTables();
        }).get();
    }

    /** Leaves the screen and waits for the save that its stop starts. */
    private static void close(ActivityController<?> controller) throws Exception {
        controller.pause().stop().destroy();
        IO.submit(() -> { }).get();
    }

    /** Opens the screen and waits until the picture is loaded and placed. */
    private <T extends NewToolPathActivity> ActivityController<T> open(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        waitFor(() -> activity.mPathView != null && activity.mPathView.getSvgEntity() != null
                && ReflectionHelpers.getField(activity.mPathView, "viewMatrix") != null, 50);
        return controller;
    }

    private ActivityController<OldDataToolPathActivity> openFromHomeGrid() throws InterruptedException {
        // what AppUtils.openPaintActivity sends for a picture of the home grid
        return open(OldDataToolPathActivity.class, new Intent().putExtra("svg_path", 201L).putExtra("enter_with_reward", false)
                .putExtra("pic_flag", "normal").putExtra("type_category", "").putExtra("type_source", "home"));
    }

    /** The picture t101 of the home grid, in greenDAO as the content sync puts it. */
    public static void insertHomeGridPicture() {
        ImgInfo template = new ImgInfo();
        template.setId(201L);
        template.setName("t101");
        template.setContentUrl("http://resource.coloring.example/paintly/t101.zip");
        GreenDaoUtils.insertTemplate(template);
    }

    /** Clicks the palette entry of the colour. */
    private static void pickColour(Activity activity, int colorId) {
        RecyclerView palette = activity.findViewById(R.id.svg_color_list_view);
        palette.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        palette.layout(0, 0, 1000, 200);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) palette.getAdapter();
        int position = 0;
        while (((SvgEntity.BlockInfo) adapter.getItem(position)).getColorId() != colorId) {
            position++;
        }
        palette.getChildAt(position).findViewById(R.id.click_color).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the screen at the middle of the region. */
    private static void tap(PathViewPro view, int pathId) {
        RectF bounds = view.getSvgEntity().getPaths().get(pathId).getBounds();
        float[] point = {bounds.centerX(), bounds.centerY()};
        ((Matrix) ReflectionHelpers.getField(view, "viewMatrix")).mapPoints(point);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        ShadowLooper.idleMainLooper();
    }

    private static List<Integer> painted(PathViewPro view) {
        List<Integer> ids = new ArrayList<>();
        for (SvgPath path : view.getSvgEntity().getPaths()) {
            if (path.isPainted()) {
                ids.add(path.getId());
            }
        }
        return ids;
    }

    /** Paints the regions still blank, each with its own colour, and waits for the share screen. */
    static void paintTheRest(NewToolPathActivity activity, Class<? extends Fragment> shareScreen) throws InterruptedException {
        PathViewPro view = activity.mPathView;
        for (SvgPath path : view.getSvgEntity().getPaths()) {
            if (!path.isPainted()) {
                pickColour(activity, path.getColorId());
                tap(view, path.getId());
            }
        }
        assertEquals(List.of(0, 1, 2, 3), painted(view));
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (shareScreen.isInstance(fragment)) {
                    return true;
                }
            }
            return false;
        }, 50);
    }

    @Test
    public void aHomeGridPictureFillsTapByTapComesBackPaintedAndItsLastRegionOpensTheShareScreen() throws Exception {
        insertHomeGridPicture();
        ActivityController<OldDataToolPathActivity> controller = openFromHomeGrid();
        PathViewPro view = controller.get().mPathView;
        assertEquals(4, view.getSvgEntity().getPaths().size());
        pickColour(controller.get(), 2);
        tap(view, 0);
        assertEquals(Collections.emptyList(), painted(view));
        tap(view, 1);
        assertEquals(List.of(1), painted(view));
        close(controller);

        ActivityController<OldDataToolPathActivity> reopened = openFromHomeGrid();
        assertEquals(List.of(1), painted(reopened.get().mPathView));
        paintTheRest(reopened.get(), ShareV1Fragment.class);
    }

    /** Opens a picture of the daily tab, kept in Room, as NewDataToolPathActivity.start does. */
    private ActivityController<NewDataToolPathActivity> openRoomPicture() throws Exception {
        BeanContentSnapshotInfo snapshot = new BeanContentSnapshotInfo();
        snapshot.setCode("b201");
        snapshot.setResource("http://resource.coloring.example/paintly/b201.svg");
        BeanResourceContentInfo resource = new BeanResourceContentInfo();
        resource.setId("res-201");
        resource.setContentSnapshot(snapshot);
        Executors.newSingleThreadExecutor().submit(() -> DBPaintManager.Companion.getINSTANCE().daoResource()
                .insertResources(List.of(resource))).get();
        return open(NewDataToolPathActivity.class, new Intent().putExtra("svg_path_id", "res-201").putExtra("enter_with_reward", false)
                .putExtra("pic_flag", "normal").putExtra("type_category", "").putExtra("type_source", "daily"));
    }

    @Test
    public void aRoomWorkComesBackPaintedAndItsLastRegionOpensTheShareScreen() throws Exception {
        ActivityController<NewDataToolPathActivity> controller = openRoomPicture();
        pickColour(controller.get(), 3);
        tap(controller.get().mPathView, 2);
        close(controller);

        ActivityController<NewDataToolPathActivity> reopened = openRoomPicture();
        assertEquals(List.of(2), painted(reopened.get().mPathView));
        paintTheRest(reopened.get(), ShareV2Fragment.class);
    }

    @Test
    public void aLongPressOnARegionOfAnotherColourPicksThatColour() throws Exception {
        insertHomeGridPicture();
        PathViewPro view = openFromHomeGrid().get().mPathView;
        RectF bounds = view.getSvgEntity().getPaths().get(2).getBounds();
        float[] point = {bounds.centerX(), bounds.centerY()};
        ((Matrix) ReflectionHelpers.getField(view, "viewMatrix")).mapPoints(point);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.onTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, point[0], point[1], 0));
        assertEquals(3, view.getSelectPathId());
        tap(view, 2);
        assertEquals(List.of(2), painted(view));
    }

    @Test
    public void aHintWithNoneLeftEarnsOneByARewardAdEachTimeAndOneWithSomeLeftIsSpent() throws Exception {
        insertHomeGridPicture();
        GreenDaoUtils.queryAppInfoBean().setEditHintCount(0);
        ActivityController<OldDataToolPathActivity> controller = openFromHomeGrid();
        View hint = controller.get().findViewById(R.id.iv_tool_find);

        hint.performClick();
        waitInRealTime(() -> GreenDaoUtils.queryAppInfoBean().getEditHintCount() == 1);

        hint.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, GreenDaoUtils.queryAppInfoBean().getEditHintCount());

        // the ad is used up: the next one loads while the loading dialog waits, then plays (a tap within a
        // second of the last ad's start is refused; a real ad lasts longer than that)
        Thread.sleep(1100);
        hint.performClick();
        waitInRealTime(() -> GreenDaoUtils.queryAppInfoBean().getEditHintCount() == 1);
    }

    @Test
    public void aBrushLastsTheTimeThatTheRemoteConfigSets() throws Exception {
        // the home screen loads the remote config (the stand-in's: 8 s)
        Robolectric.buildActivity(TemplateActivity.class).setup();
        waitFor(() -> PaintPrefs.getBrushUseTime() == 8);
        GreenDaoUtils.queryAppInfoBean().setToolBrushCount(1);
        NewDataToolPathActivity activity = openRoomPicture().get(); // the brush paints: Room goes after the test
        // the brush's auto play paints a region at a time on RxJava's timers, in real time: held here, so
        // that a slow run of the idling below can't colour the picture to its end, which ends the brush
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());

        activity.findViewById(R.id.iv_tool_brush).performClick();
        ShadowLooper.idleMainLooper(7900, TimeUnit.MILLISECONDS);
        assertTrue(ReflectionHelpers.getField(activity, "isBrushing"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(ReflectionHelpers.getField(activity, "isBrushing"));
    }
}

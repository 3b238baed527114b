package com.obtetro.coloringbynumber.activity;

import static com.obtetro.coloringbynumber.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.fragment.GuideVideoFragment;
import com.obtetro.coloringbynumber.fragment.RatingDialogFragment;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.view.ToolGuidePopWindow;
import com.paint.number.color.draw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.GameServer;

/**
 * The tool guide and the rating dialog, opened where the paint screen opens them: the guide on the
 * first picture opened and from the help button, the rating dialog on going on from the share
 * screen of the first finished picture. The picture is t101 of the game-server stand-in, opened from the home grid.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndRatingTest {

    private GameServer server;
    /**
     * Kept so tearDown can close the screen, unless a test has already let it be destroyed.
     */
    private ActivityController<OldDataToolPathActivity> controller;
    private OldDataToolPathActivity activity;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        // The flag is set to false before the screen opens, since the screen reads it on start.
        AppInfoPrefs.setFirstIntoEdit(false);
        ImgInfo template = new ImgInfo();
        // 201 is the key that the intent's svg_path extra below refers to.
        template.setId(201L);
        template.setName("t101");
        template.setContentUrl("http://resource.coloring.example/paintly/t101.zip");
        GreenDaoUtils.insertTemplate(template);
        controller = Robolectric.buildActivity(OldDataToolPathActivity.class, new Intent().putExtra("svg_path", 201L)
                .putExtra("enter_with_reward", false).putExtra("pic_flag", "normal").putExtra("type_category", "")
                .putExtra("type_source", "home")).setup();
        activity = controller.get();
        // Both a loaded SVG entity and a view matrix are required, because the taps map region
        // centres through viewMatrix; the 50 ms clock step lets delayed main-thread posts run
        // while waiting.
        waitFor(() -> activity.mPathView != null && activity.mPathView.getSvgEntity() != null
                && ReflectionHelpers.getField(activity.mPathView, "viewMatrix") != null, 50);
    }

    @After
    public void tearDown() {
        // Skipped when the screen is already destroyed, so the controller never destroys it twice.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private ToolGuidePopWindow guide() {
        // Returns null once the guide fragment has been removed, which the assertions rely on.
        return (ToolGuidePopWindow) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view_tool_guide);
    }

    /** Clicks, after the 0.8 s within which a second click is ignored. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(800);
        view.performClick();
        // Lets the work that the click posts to the main thread run before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFirstPictureShowsTheGuidesFourPagesStepByStepAndNextClosesIt() throws Exception {
        View root = guide().getView();
        View container = activity.findViewById(R.id.fragment_container_view_tool_guide);
        TextView title = root.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, container.getVisibility());
        // On the first picture the guide opens with its close button hidden, so only the step
        // buttons lead out.
        assertEquals(View.GONE, root.findViewById(R.id.iv_close).getVisibility());
        assertEquals(4, guide().getChildFragmentManager().getFragments().size());
        for (Fragment page : guide().getChildFragmentManager().getFragments()) {
            assertTrue(page instanceof GuideVideoFragment);
        }
        for (int step = 1; step <= 3; step++) {
            // Moves the main looper's clock 2.4 s on each page before the step click, so that
            // page's delayed posts have run.
            ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
            String before = title.getText().toString();
            click(root.findViewById(R.id.iv_step));
            // Each step must change the title; three steps move from the first page to the fourth.
            assertFalse(before.equals(title.getText().toString()));
        }
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        // Only on the fourth page does the text step button show, and it closes the guide.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_step).getVisibility());
        click(root.findViewById(R.id.tv_step));
        assertNull(guide());
        // Closing also hides the guide's container, not only the fragment.
        assertEquals(View.GONE, container.getVisibility());

        // the help button shows it again, now with a close button that closes it
        click(activity.findViewById(R.id.iv_help));
        click(guide().getView().findViewById(R.id.iv_close));
        assertNull(guide());
    }

    /** Paints every region with its colour and goes on from the share screen, as a user would. */
    private View goOnAfterTheFirstFinishedPicture() throws InterruptedException {
        RecyclerView palette = activity.findViewById(R.id.svg_color_list_view);
        // Measured and laid out at 1000 by 200 so the RecyclerView creates its entry views, and
        // getChildAt(position) finds the entry at that adapter position.
        palette.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        palette.layout(0, 0, 1000, 200);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) palette.getAdapter();
        PathViewPro view = activity.mPathView;
        for (SvgPath path : view.getSvgEntity().getPaths()) {
            int position = 0;
            // Scans the palette for the block with this region's colour id; each region's colour
            // is expected to be in the palette.
            while (((SvgEntity.BlockInfo) adapter.getItem(position)).getColorId() != path.getColorId()) {
                position++;
            }
            palette.getChildAt(position).findViewById(R.id.click_color).performClick();
            RectF bounds = path.getBounds();
            // The region's centre in SVG coordinates, mapped through the view matrix to the screen
            // point the touch events use.
            float[] point = {bounds.centerX(), bounds.centerY()};
            ((Matrix) ReflectionHelpers.getField(view, "viewMatrix")).mapPoints(point);
            long now = SystemClock.uptimeMillis();
            // A DOWN followed 50 ms later by an UP at the same point acts as a tap on that region.
            view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
            view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
            ShadowLooper.idleMainLooper();
        }
        // The share screen's go-on button appears only after the last region has been painted.
        waitFor(() -> activity.findViewById(R.id.share_next_tv) != null, 50);
        click(activity.findViewById(R.id.share_next_tv));
        // The dialog is looked up by its class's canonical name, used here as the fragment tag.
        String tag = RatingDialogFragment.class.getCanonicalName();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 50);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** What the screen started, each as its data or its screen's class name. */
    private List<String> started() {
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop drains the queue and
        // a second call finds nothing.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // The store page is recorded by its data Uri, and the home screen by its class name.
            started.add(intent.getData() != null ? intent.getDataString() : intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void fourStarsAndRateOpenTheStorePageStoreThatItWasRatedAndLeave() throws Exception {
        View dialog = goOnAfterTheFirstFinishedPicture();
        // Finishing the first picture set this flag before the dialog showed.
        assertTrue(AppInfoPrefs.getShowRatingDialogFinish1());
        click(dialog.findViewById(R.id.ivStar4));
        click(dialog.findViewById(R.id.tvOK));
        // Four stars and OK lead to the dialog's second panel instead of closing it.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.clContent2).getVisibility());
        click(dialog.findViewById(R.id.tvOK2));
        assertTrue(AppInfoPrefs.getShowRatingDialog());
        // Home starts first and the store page second, in that order.
        assertEquals(List.of(TemplateActivity.class.getName(), "market://details?id=com.paint.number.color.draw"), started());
        // After rating, the paint screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoStarsThankAndLeaveWithoutTheStore() throws Exception {
        View dialog = goOnAfterTheFirstFinishedPicture();
        click(dialog.findViewById(R.id.ivStar2));
        // With two stars the reject button is hidden, so OK is the only way on.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvReject).getVisibility());
        click(dialog.findViewById(R.id.tvOK));
        assertEquals("感谢您的反馈，我们会再接再厉！", ShadowToast.getTextOfLatestToast());
        // A low rating shows the feedback toast, does not set the rated flag, and opens only home.
        assertFalse(AppInfoPrefs.getShowRatingDialog());
        assertEquals(List.of(TemplateActivity.class.getName()), started());
    }
}

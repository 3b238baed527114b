package com.obtetro.coloringbynumber.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.tools.SvgParser;
import com.obtetro.coloringbynumber.tools.SvgParserTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture of SvgParserTest (100 x 100: a red square top left, a green one top right, a red one
 * bottom left, a red L bottom right) on a PathViewPro laid out the way the paint screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class PathViewProTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SvgParserTest.installSvg("palette");
    }

    private PathViewPro showPicture(ImgInfo work) throws Exception {
        SvgEntity entity = new SvgEntity();
        SvgParser.parseSvg(entity, "palette", true);
        PathViewPro view = new PathViewPro(activity);
        view.layout(0, 0, 400, 400);
        view.setSvgEntity(entity);
        if (work != null) {
            view.setImgInfo(work);
        }
        // The whole image fits the 400 px view: one SVG unit is 4 px on screen.
        view.initSvg(400, 400, 1f, 400f / view.imageWidth, 0, 0, 400, 400);
        return view;
    }

    /** Taps the screen point of SVG point (x, y). */
    private static void tap(PathViewPro view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * 4, y * 4, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * 4, y * 4, 0));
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

    @Test
    public void aTapFillsARegionOfTheChosenColourAndNotOneOfAnother() throws Exception {
        PathViewPro view = showPicture(null);
        view.setSelectPathId(1);
        tap(view, 75, 25);
        assertTrue(painted(view).isEmpty());
        tap(view, 25, 25);
        assertEquals(List.of(0), painted(view));
        // The L's bounds reach (90, 90), but only its own area takes the tap.
        tap(view, 90, 90);
        assertEquals(List.of(0), painted(view));
        tap(view, 60, 90);
        assertEquals(List.of(0, 3), painted(view));
    }

    @Test
    public void savedProgressComesBackAsTheSamePaintedRegions() throws Exception {
        ImgInfo template = new ImgInfo();
        template.setId(7L);
        template.setName("palette");
        GreenDaoUtils.insertTemplate(template);
        PathViewPro view = showPicture(template);
        view.setSelectPathId(1);
        tap(view, 25, 75);
        tap(view, 60, 90);
        view.setSelectPathId(2);
        tap(view, 75, 25);
        view.saveProgress(0.75f, false, false);

        PathViewPro reopened = showPicture(template);
        assertEquals(List.of(1, 2, 3), painted(reopened));
    }
}

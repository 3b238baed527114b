package com.obtetro.coloringbynumber.svg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathConverterTest {

    private static Path build(String d) {
        return new PathConverter(SvgPathParser.parse(d)).build();
    }

    private static void assertBounds(float left, float top, float right, float bottom, String d) {
        RectF bounds = new RectF();
        build(d).computeBounds(bounds, true);
        assertArrayEquals(d, new float[]{left, top, right, bottom},
                new float[]{bounds.left, bounds.top, bounds.right, bounds.bottom}, 0.01f);
    }

    private static boolean fills(String d, int x, int y) {
        Region region = new Region();
        region.setPath(build(d), new Region(-500, -500, 500, 500));
        return region.contains(x, y);
    }

    @Test
    public void absoluteAndRelativeCommandsAndTheirShortFormsDrawTheSameShapes() {
        assertBounds(10, 10, 30, 30, "M10 10 H30 V30 H10 Z");
        // Extra pairs after a moveto are linetos; h/v/l are relative to the current point.
        assertBounds(10, 10, 30, 30, "m10,10 20,0 v20 h-20z");
        // After z the current point is the subpath's start.
        assertBounds(0, 0, 10, 20, "M0 0 h10 v10 z l0 20");
        // Numbers split by their own sign, dot and exponent; reading stops at the incomplete pair.
        assertBounds(0, -5.5f, 10, 0, "M0,0L1e1-5.5.5");
        assertTrue(SvgPathParser.parse("L10 10").isEmpty());
    }

    @Test
    public void smoothCurvesReflectThePreviousControlPointOnlyAfterACurveOfTheirKind() {
        assertBounds(0, -10, 20, 10, "M0 0 C0 10 10 10 10 0 S20 0 20 0");
        assertBounds(0, 0, 20, 10, "M0 0 Q5 10 10 0 L10 0 S20 0 20 0");
        assertBounds(0, -10, 20, 10, "M0 0 Q5 10 10 0 T20 0");
        assertBounds(0, 0, 20, 10, "M0 0 C0 10 10 10 10 0 T20 0");
    }

    @Test
    public void arcsFollowTheirFlagsAndGrowRadiiThatCannotReachTheEnd() {
        // A half circle from (0,50) to (100,50): sweep 1 passes above, sweep 0 below.
        assertTrue(fills("M0 50 A50 50 0 0 1 100 50 Z", 50, 10));
        assertFalse(fills("M0 50 A50 50 0 0 1 100 50 Z", 50, 90));
        assertTrue(fills("M0 50 A50 50 0 0 0 100 50 Z", 50, 90));
        // The large arc of radius 50 between points 60 apart, flags written without separators.
        assertTrue(fills("M20 50a50,50 0 1060 0z", 50, 95));
        assertFalse(fills("M20 50a50,50 0 0060 0z", 50, 95));
        // Radius 1 between points 100 apart grows to 50.
        assertBounds(0, 0, 100, 50, "M0 50 A1 1 0 0 1 100 50");
    }
}

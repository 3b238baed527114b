/*
 * RxJava mapping step that paints the captured touch point with each incoming PaintInfo through
 * paintAtPointSafe, then passes that same PaintInfo on.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.PointF;

import com.obtetro.coloringbynumber.database.PaintInfo;

import io.reactivex.functions.Function;

public final class PathViewPointFunction implements Function {
    public final PathViewPro pathView;
    public final PointF point;

    public PathViewPointFunction(PathViewPro pathView, PointF point) {
        this.pathView = pathView;
        this.point = point;
    }

    @Override
    public final Object apply(Object anObject) {
        PathViewPro view = this.pathView;
        PointF touchPoint = this.point;
        // An item that is not a PaintInfo fails this cast with a ClassCastException.
        PaintInfo paintInfo = (PaintInfo) anObject;
        view.paintAtPointSafe(touchPoint, paintInfo);
        return paintInfo;
    }
}

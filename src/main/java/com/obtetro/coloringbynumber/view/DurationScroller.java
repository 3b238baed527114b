/*
 * Swaps the duration of every startScroll call for its own field, so each scroll lasts the same
 * time whatever the caller asks for.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all last the set duration (ToolGuidePopWindow's pager).
 */
public class DurationScroller extends Scroller {

    /**
     * Milliseconds. A new value applies to scrolls started after it is set.
     */
    private int duration = 250;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        // The caller's duration is dropped.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}

/*
 * Returns false from both touch hooks of ViewPager, so the pager neither claims nor handles any
 * touch and never starts a drag. Pages change only when code sets them.
 */
package com.obtetro.coloringbynumber.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The home screen's pager: the bottom tabs change its page, a swipe doesn't.
 */
public class DisallowScrollPager extends ViewPager {

    public DisallowScrollPager(Context context) {
        super(context);
    }

    public DisallowScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves each touch to the child views.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming no touch means no swipe can begin.
        return false;
    }
}

package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The calendar's title bar, whose background colour can be animated through its "color"
 * property.
 */
public class ColorToolBar extends LinearLayout {

    public ColorToolBar(Context context) {
        this(context, null);
    }

    public ColorToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}

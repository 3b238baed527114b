package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The theme header's background: a vertical gradient from the theme's start colour to its end
 * colour.
 */
public class ThemeBgGradientView extends View {

    public ThemeBgGradientView(Context context) {
        this(context, null);
    }

    public ThemeBgGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int startColor, int endColor) {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor}));
    }
}

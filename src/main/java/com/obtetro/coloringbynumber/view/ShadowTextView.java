package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a soft shadow, readable over the pictures and skins behind it.
 */
public class ShadowTextView extends AppCompatTextView {

    public ShadowTextView(Context context) {
        this(context, null);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(2f, 1f, 1f, 0x66000000);
    }
}

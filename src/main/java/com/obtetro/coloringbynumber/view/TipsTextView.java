/*
 * Text view that starts with one random tip chosen by GameConfig when it is constructed; the tip
 * does not change afterwards unless text is set again.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtetro.coloringbynumber.tools.GameConfig;

public class TipsTextView extends AppCompatTextView {

    public TipsTextView(Context context) {
        this(context,null);
    }

    public TipsTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setText(GameConfig.pickRandomTip());
    }
}

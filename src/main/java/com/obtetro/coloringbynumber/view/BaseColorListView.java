package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;

/**
 * A RecyclerView for color lists that can be told to stop intercepting touch events, for example
 * while an animation runs. Its skin hooks, applySkin and restore, do nothing.
 */
public class BaseColorListView extends RecyclerView implements SkinSupport {


    private boolean mIsAnimationIng;


    public BaseColorListView(Context context) {
        this(context, null);
    }

    public BaseColorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseColorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void applySkin() {


    }

    public boolean isAnimationIng() {
        return mIsAnimationIng;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While the flag is set, the list never claims the gesture for itself, so touches pass to
        // its children and interception cannot start a scroll. The flag keeps its value until
        // setAnimationIng changes it.
        if (mIsAnimationIng) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setAnimationIng(boolean animationIng) {
        this.mIsAnimationIng = animationIng;
    }

    @Override
    public void restore() {
    }
}

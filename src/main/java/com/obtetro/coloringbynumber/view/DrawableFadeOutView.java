/*
 * Paints a vertical linear gradient across the whole view, from colors[0] at the top to colors[1]
 * at the bottom, and then lets the image view draw its drawable over it. The gradient is rebuilt
 * on every draw from the current height, so it always spans the view's full height.
 */
package com.obtetro.coloringbynumber.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DrawableFadeOutView extends AppCompatImageView {

    private LinearGradient mLinearGradient;
    private Paint mPaint;
    /**
     * Both entries are required, since index 0 and index 1 are always read. getColors returns this
     * same array rather than a copy.
     */
    private int[] colors = {0xffffaeba, 0xfff5f5f5};

    public DrawableFadeOutView(Context context) {
        this(context, null);
    }

    public DrawableFadeOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableFadeOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public int[] getColors() {
        return colors;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted before layout has given the view a width.
        if (getWidth() != 0) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.FILL);
            }
            mLinearGradient = new LinearGradient(0,0,0,getHeight(),colors[0],colors[1], Shader.TileMode.CLAMP);
            if (mLinearGradient != null) {
                mPaint.setShader(mLinearGradient);
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Keeps a reference to the caller's array. The next onDraw rebuilds the gradient from it
     * anyway.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        mLinearGradient = new LinearGradient(0,0,0,getHeight(),colors[0],colors[1], Shader.TileMode.CLAMP);
        invalidate();
    }

}

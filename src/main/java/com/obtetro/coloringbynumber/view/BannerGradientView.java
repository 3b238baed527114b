/*
 * Paints a vertical two-color gradient across the whole view and then draws the image content on
 * top of it. setColor builds the gradient and requests a redraw. onDraw creates a single fill
 * Paint on first use and draws the gradient only once the view has a width and a gradient exists.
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

public class BannerGradientView extends AppCompatImageView {
    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private int mStartColor;
    private int mEndColor;

    public BannerGradientView(Context context) {
        this(context, null);
    }

    public BannerGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerGradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted until layout gives the view a width.
        if (getWidth() != 0) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.FILL);
            }
            if (mLinearGradient != null) {
                mPaint.setShader(mLinearGradient);
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }
        }
        // Called after the rectangle, so the image lies over the gradient.
        super.onDraw(canvas);
    }

    public void setColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        // The gradient's end uses the height at call time and is not rebuilt on resize; if called
        // before layout, getHeight() is 0.
        mLinearGradient = new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP);
        invalidate();
    }
}

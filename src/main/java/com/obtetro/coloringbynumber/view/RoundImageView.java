/*
 * Clips an image view to a rounded rectangle when its drawable is a BitmapDrawable; other
 * drawables draw without clipping. The radius comes from a styled attribute, defaulting to 20
 * pixels.
 */
package com.obtetro.coloringbynumber.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.color.by.number.paint.ly.pixel.art.cn.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * Reused across draws; rebuilt only when the view size changes.
     */
    private Path mPath = new Path();
    private RectF mRoundRectF;
    private float mCornerRadius;

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义圆角属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Index 0 of the RoundImageView styleable; 20 pixels is used when the attribute is absent.
        mCornerRadius = typedArray.getDimension(0, 20);
        typedArray.recycle();
    }

    @SuppressLint("CanvasSize")
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {//是否是BitmapDrawable
            // The path is built from the current size and reused on later draws until the size
            // changes.
            if (mRoundRectF == null || mRoundRectF.width() != getWidth() || mRoundRectF.height() != getHeight()) {
                mRoundRectF = new RectF(0, 0, getWidth() , getHeight() );
                mPath.reset();
                mPath.addRoundRect(mRoundRectF, mCornerRadius, mCornerRadius, Path.Direction.CW);
            }
            // clip to the rounded corners
            canvas.clipPath(mPath);
            // The clip stays on the canvas for the superclass draw, so the image is cut to the
            // rounded corners.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}

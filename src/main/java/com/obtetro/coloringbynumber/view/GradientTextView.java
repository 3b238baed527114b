/*
 * Text view that strokes a rounded border with a three-color gradient behind its text. Corner
 * radius, stroke width and colors come from styled attributes, defaulting to 10, 3, black, black
 * and white. onDraw builds the gradient, paint and border rectangle lazily once the view has a
 * width. onSizeChanged drops the gradient and rectangle so they are rebuilt at the new size.
 * setGradientColor replaces the gradient at once when the view is laid out.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.color.by.number.paint.ly.pixel.art.cn.R;

public class GradientTextView extends AppCompatTextView {

	private LinearGradient mLinearGradient;
	private Paint mPaint;
	// 渐变颜色
	private int mStartColor;
	private int mMiddleColor;
	private int mEndColor;
	// 渐变边框的宽度
	private float mGradientWidth;
	private float mCornerRadius;
	private RectF mBoundsRectF;

	public GradientTextView(Context context) {
		this(context, null);
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
		mCornerRadius = ta.getDimension(0, 10);
		mGradientWidth = ta.getDimension(4, 3);
		mStartColor = ta.getColor(3, 0xFF000000);
		mMiddleColor = ta.getColor(2, 0xFF000000);
		mEndColor = ta.getColor(1, 0xFFFFFFFF);
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (getWidth() != 0) {
			// The gradient, paint and bounds are built from the laid-out size; a resize rebuilds the
			// gradient and bounds.
			if (mLinearGradient == null) {
				mLinearGradient = new LinearGradient(0, 0, getWidth(), getHeight(), new int[]{mStartColor, mMiddleColor, mEndColor},
						new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
			}
			if (mPaint == null) {
				mPaint = new Paint();
				mPaint.setAntiAlias(true);
				mPaint.setDither(true);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(mGradientWidth);
			}
			if (mBoundsRectF == null) {
				// Insets by half the stroke, because a stroke is centered on its path. With width
				// 200, height 60 and stroke 4, the rectangle is 2,2 to 198,58, which keeps the
				// whole line inside the view.
				mBoundsRectF = new RectF(mGradientWidth / 2, mGradientWidth / 2, getWidth() - mGradientWidth / 2,
						getHeight() - mGradientWidth / 2);
			}
			mPaint.setShader(mLinearGradient);
			canvas.drawRoundRect(mBoundsRectF, mCornerRadius, mCornerRadius, mPaint);
		}
		// The base text is drawn after the border so it lies on top.
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The paint is kept because none of its settings depend on size.
		mLinearGradient = null;
		mBoundsRectF = null;
	}

	public void setGradientColor(int startColor, int middleColor, int endColor) {
		this.mStartColor = startColor;
		this.mMiddleColor = middleColor;
		this.mEndColor = endColor;
		// Before layout only the colors are stored, and onDraw builds the gradient from them
		// later. No invalidate is made here, so new colors appear at the next redraw.
		if (getWidth() != 0) {
			mLinearGradient = new LinearGradient(0, 0, getWidth(), getHeight(), new int[]{mStartColor, mMiddleColor, mEndColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
		}
	}
}

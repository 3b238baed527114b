/*
 * Text view that paints its text with a two-color linear gradient taken from styled attributes.
 * The start color comes from index 1 of the styleable array and the end color from index 0, with
 * black and white as defaults. Each size change replaces the text paint's shader with a gradient
 * across the new bounds.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.color.by.number.paint.ly.pixel.art.cn.R;

public class GradientBestWeekTextView extends AppCompatTextView {
	private Paint mPaint;
	private LinearGradient mLinearGradient;
	private String mText;
	private int mStartColor;
	private int mEndColor;

	public GradientBestWeekTextView(Context context) {
		this(context, null);
	}

	public GradientBestWeekTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradientBestWeekTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientBestWeekTextView);

		mStartColor = ta.getColor(1, 0xFF000000);
		mEndColor = ta.getColor(0, 0xFFFFFFFF);
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient runs diagonally from the top-left to the bottom-right corner. Positions 0
		// and 1 pin the two colors to those corners, and CLAMP holds them beyond.
		getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
				new int[]{mStartColor, mEndColor}, new float[]{0, 1}, Shader.TileMode.CLAMP));


	}

}

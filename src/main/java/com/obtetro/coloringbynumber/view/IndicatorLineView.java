/*
 * Dashed vertical line that fills its view. The paint is rebuilt at each size change, with a
 * stroke as wide as the view and dashes of 8 on and 4 off. onDraw draws the line from top to
 * bottom down the horizontal center. Nothing is drawn before the first size change. setPaintColor
 * stores the color so it survives paint rebuilds on later size changes.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class IndicatorLineView extends View {

	private Paint paint;
	private int lineWidth;
	private int lineHeight;
	private int lineColor = Color.parseColor("#DA0E2C");

	public IndicatorLineView(Context context) {
		this(context, null);
	}

	public IndicatorLineView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint != null) {
			// Centered at half the width with a stroke equal to the width, so a 4 px view gets a
			// line at x=2 that spans 0 to 4.
			canvas.drawLine(lineWidth / 2f, 0, lineWidth / 2f, lineHeight, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		lineWidth = w;
		lineHeight = h;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(w);
		// Dash lengths are in pixels, so the pattern repeats every 12 px whatever the density.
		paint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
		paint.setColor(lineColor);
	}

	public void setPaintColor(String hexColor) {
		// parseColor throws IllegalArgumentException for an unparseable string. A laid-out line is
		// redrawn in the new color.
		lineColor = Color.parseColor(hexColor);
		if (paint != null) {
			paint.setColor(lineColor);
			invalidate();
		}
	}
}

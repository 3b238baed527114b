/*
 * Circular progress indicator with three layers: a white disc, a pale pink track ring inset 3 px
 * from the edge, and a pink arc running clockwise from the top. The arc's length follows the
 * stored percentage. setPaintProgress takes a fraction from 0 to 1, stores it as a percentage, and
 * redraws only when the value is in range and has changed. Every coordinate comes from the width
 * alone, so the circles fit a square view.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtetro.coloringbynumber.tools.AppUtils;

public class ImgInfoProgressView extends View {

	private static final int TRACK_COLOR = Color.parseColor("#FFEBEB");
	private static final int PROGRESS_COLOR = Color.parseColor("#FE8D9A");
	private int strokeWidth;
	private int inset = 3;
	private Paint paint;
	private float progress = 0f;
	private RectF arcBounds;

	public ImgInfoProgressView(Context context) {
		this(context, null);
	}

	public ImgInfoProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImgInfoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		strokeWidth = AppUtils.dpToPx(context, 2f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paint);
		int radius = getWidth() / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(TRACK_COLOR);
		// Subtracting the inset and half the stroke keeps the ring's outer edge inset pixels
		// inside the disc.
		canvas.drawCircle(radius, radius, radius - inset - (strokeWidth / 2f), paint);
		if (arcBounds == null) {
			float diameter = 2 * radius;
			// Computed once from the first drawn width. With width 100 and stroke 6, it spans 6 to
			// 94.
			arcBounds = new RectF(inset + strokeWidth / 2, inset + strokeWidth / 2, diameter - strokeWidth / 2f - inset, diameter - strokeWidth / 2f - inset);
		}
		paint.setColor(PROGRESS_COLOR);
		// 3.6 degrees per percent, so 50 draws 180 degrees.
		canvas.drawArc(arcBounds, -90, 3.6f * progress, false, paint);
	}

	public void setPaintProgress(float paintProgress) {
		float progress = 100f * paintProgress;
		// Out-of-range values are ignored, not clamped: 1.2 leaves the old arc in place. An
		// unchanged value skips the redraw.
		if (progress <= 100 && progress >= 0 && this.progress != progress) {
			this.progress = progress;
			invalidate();
		}
	}
}

/*
 * Draws a pill-shaped bar: the track colour over the full width, then the progress colour from the
 * left edge to the view width times progress. setProgress stores the fraction and invalidates, so
 * the next onDraw uses it.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar showing the share of finished works, from 0 to 1.
 */
public class UserWorkCountProgressView extends View {

	private static final int TRACK_COLOR = Color.parseColor("#FFEBEB");
	private static final int PROGRESS_COLOR = Color.parseColor("#FE8D9A");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;

	public UserWorkCountProgressView(Context context) {
		this(context, null);
	}

	public UserWorkCountProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the height makes both ends round; e.g. a 200×20 view at progress 0.25 fills 50 px
		// with 10 px radii.
		float radius = getHeight() / 2f;
		paint.setColor(TRACK_COLOR);
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
		paint.setColor(PROGRESS_COLOR);
		canvas.drawRoundRect(0, 0, getWidth() * progress, getHeight(), radius, radius, paint);
	}
}

/*
 * Text view that can run an endless offset animation, and can switch between that mode and a plain
 * text color. showAnimation starts a two-second repeating animator; each update stores the
 * animated value in mDx and schedules a redraw. stopAnimation clears the flag, ends the animator
 * and resets the text to white. setTitleTextColor clears the flag and the mPaint shader only when
 * mPaint exists. Drawing and sizing are left entirely to the base text view.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

public class FeatureTabTextView extends AppCompatTextView {

	private LinearGradient mLinearGradient;
	private Paint mPaint;

	private Matrix mGradientMatrix;
	private int mDx;
	private int mViewWidth = 0;
	private ValueAnimator animator;
	private boolean showAnimation = false;

	public FeatureTabTextView(Context context) {
		super(context, null);
	}

	/**
	 * Runs on each animator frame. postInvalidate is used so the redraw request is valid from any
	 * thread.
	 */
	private void updateOffset(ValueAnimator animation) {
		mDx = (int) animation.getAnimatedValue();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setTitleTextColor(@ColorInt int color) {
		if (mPaint != null) {
			showAnimation = false;
			mPaint.setShader(null);
		}
		setTextColor(color);
	}

	public void showAnimation() {
		showAnimation = true;
		// The old animator's listeners are removed before end() so its final value never reaches
		// updateOffset. This also stops two animators from driving mDx at the same time.
		if (animator != null) {
			animator.removeAllUpdateListeners();
			animator.end();
		}
		// Sets the range to 0 through twice mViewWidth. With a width of 300, mDx sweeps from 0 to
		// 600 at a steady rate every 2000 ms, then jumps back to 0.
		animator = ValueAnimator.ofInt(0, 2 * mViewWidth);
		animator.addUpdateListener(animation -> updateOffset(animation));
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(2000);
		animator.start();
	}

	public void stopAnimation() {
		showAnimation = false;
		mLinearGradient = null;
		mGradientMatrix = null;
		if (mPaint != null) {
			mPaint.setShader(null);
			setTextColor(Color.parseColor("#ffffff"));
		}
		// The view is invalidated here only when an animator was created earlier.
		if (animator != null) {
			animator.removeAllUpdateListeners();
			animator.end();
			this.clearAnimation();
			invalidate();
		}

	}

	public FeatureTabTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public FeatureTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

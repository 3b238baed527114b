/*
 * Image view that can draw a green progress arc around its center, starting at 12 o'clock.
 * setSweepAngle turns a ratio from 0 to 1 into degrees and keeps the ratio for getSweepAngleRatio.
 * setShowBorder toggles the arc, and hiding it resets the sweep to -90. The arc has a 21 dp radius
 * (half of 42 dp) and a 3 dp stroke. Its paint and rectangle are built lazily on the first draw
 * that shows the border.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.tools.AppUtils;

public class ImageViewToolBrush extends AppCompatImageView {
	private RectF mBorderRectF;
	private Paint mBorderPaint;
	//边框的宽度
	private float strokeDimension;
	//绿色边框的半径
	private float radius;
	//进度条终点弧度
	private int sweepAngle = -90;
	private int borderColor = Color.parseColor("#5AD255");
	private float sweepAngleRatio;
	//是否显示边框
	private boolean isShowBorder;

	public ImageViewToolBrush(Context context) {
		this(context,null);
	}

	public ImageViewToolBrush(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewToolBrush(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		radius = AppUtils.dpToPx(context,42f)/2f;
		strokeDimension = AppUtils.dpToPx(context,3f);
	}

	public float getSweepAngleRatio(){
		return this.sweepAngleRatio;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!isShowBorder){
			return;
		}
		if (mBorderPaint == null) {
			mBorderPaint = new Paint();
			mBorderPaint.setStrokeJoin(Paint.Join.ROUND);
			mBorderPaint.setStrokeWidth(strokeDimension);
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setDither(true);
			mBorderPaint.setAntiAlias(true);
			mBorderPaint.setColor(borderColor);
		}
		// Built once from the first drawn size. Adding half the stroke puts the stroke's inner
		// edge exactly on the radius: in a 60x60 view with radius 21 and stroke 3, it spans 7.5 to
		// 52.5.
		if (mBorderRectF == null) {
			mBorderRectF = new RectF();
			mBorderRectF.set(getWidth()/2f-radius - strokeDimension / 2, getHeight()/2f-radius - strokeDimension / 2,
					getWidth()/2f+radius + strokeDimension / 2, getHeight()/2f+radius + strokeDimension / 2);
		}
		// A start of -90 is 12 o'clock, and a positive sweep runs clockwise from there.
		canvas.drawArc(mBorderRectF, -90, sweepAngle, false, mBorderPaint);
	}



	public void setShowBorder(boolean isShowBorder){
		this.isShowBorder = isShowBorder;
		if(!isShowBorder){
			sweepAngle = -90;
		}
		invalidate();
	}

	public void setSweepAngle(float ratio){
		this.sweepAngleRatio = ratio;
		// A ratio of 0.25 gives 90 degrees, a quarter ring. The int cast truncates, so 0.999 gives
		// 359.
		sweepAngle = (int) (ratio*360f);
		invalidate();
	}


}

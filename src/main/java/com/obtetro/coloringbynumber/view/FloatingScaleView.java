/*
 * Draggable floating button that stays on screen inside margins and snaps to the nearer side edge
 * when released. The constructor reads the display size and the margins once. The bottom margin is
 * 160 dp when PaintPrefs.isSpecialUser is true, else 200 dp. onTouchEvent moves the view by
 * raw-coordinate deltas and swaps between pressed and normal icons chosen by isMin. A release
 * within 10 px of the press point also goes to the OnScaleClickListener as a click.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.paint.number.color.draw.R;

public class FloatingScaleView extends AppCompatImageView {

	public interface OnScaleClickListener {
		void onClick();
	}

	private int downX = 0;
	private int downY = 0;
	private int upX = 0;
	private int upY = 0;

	/**
	 * Picks the icon pair: true uses the enlarge icons, false the reduce icons.
	 */
	private boolean isMin = true;

	/**
	 * 最后一次滑动的X
	 */
	private int lastX;
	/**
	 * 最后一次滑动的Y
	 */
	private int lastY;
	/**
	 * Taken from the display metrics in the constructor, so these are the screen size in pixels,
	 * not the parent's size.
	 */
	private int parentHeight;
	private int parentWidth;

	private boolean isVip ;
	private float bottomMargin;
	private float topMargin;
	private float xMargin;

	private FloatingScaleView.OnScaleClickListener onClickListener;

	public FloatingScaleView(Context context) {
		this(context,null);
	}

	public FloatingScaleView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FloatingScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		parentHeight = context.getResources().getDisplayMetrics().heightPixels;
		parentWidth = context.getResources().getDisplayMetrics().widthPixels;
		isVip = PaintPrefs.isSpecialUser(context);
		bottomMargin = AppUtils.dpToPx(context, isVip?160f:200f);
		topMargin = AppUtils.dpToPx(context, 50f);
		xMargin = AppUtils.dpToPx(context, 12f);
	}

	/**
	 * x is the raw screen X at release. From half the screen width rightward, the view slides
	 * right until its right edge sits xMargin from the edge; otherwise it slides to xMargin.
	 * Example with screen 1080, width 120, xMargin 36 and getX 700: xBy(224) lands it at 924.
	 */
	private void moveHide(int x){
		if (x >= parentWidth / 2) {
			this.animate().setDuration(300).xBy(parentWidth - this.getWidth() - xMargin - this.getX()).start();
		} else {
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"x",this.getX(),xMargin);
			objectAnimator.setDuration(300);
			objectAnimator.start();
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are relative to the screen, so deltas stay correct while the view moves
		// under the finger.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (isMin) {
					setImageResource(R.drawable.icon_path_enlarge_press);
				}else{
					setImageResource(R.drawable.icon_path_reduce_press);
				}
				lastX = x;
				downX = x;
				lastY = y;
				downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// The delta is taken from the previous event, not the press point, so each move
				// adds only the new travel.
				int dx = x - lastX;
				int dy = y - lastY;
				float distanceX = getX() + dx;
				float distanceY = getY() + dy;
				if (distanceX < 0) {
					distanceX = 0;
				} else if (distanceX > parentWidth - getWidth()) {
					distanceX = parentWidth - getWidth();
				}
				// 有安全范围的左右底不超出安全范围
				if (distanceX < xMargin) {
					distanceX = xMargin;
				}
				if (distanceX > parentWidth - getWidth() - xMargin) {
					distanceX = parentWidth - getWidth() - xMargin;
				}
				if (distanceY < 0) {
					distanceY = 0;
				} else if (distanceY > parentHeight - getHeight() - bottomMargin) {
					distanceY = parentHeight - getHeight() - bottomMargin;
				}
				// 高度不超出安全范围
				if (distanceY < topMargin) {
					distanceY = topMargin;
				}
				setX(distanceX);
				setY(distanceY);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (isMin) {
					setImageResource(R.drawable.icon_path_enlarge);
				}else{
					setImageResource(R.drawable.icon_path_reduce);
				}
				upX = (int) event.getRawX();
				upY = (int) event.getRawY();
				int diffX = Math.abs(upX) - Math.abs(downX);
				int diffY = Math.abs(upY) - Math.abs(downY);
				// Only the larger axis travel counts. A press at (100,100) and a release at
				// (106,108) gives 8, which is a click; 11 px on either axis is a drag.
				int distance = Math.max(Math.abs(diffX), Math.abs(diffY));
				if (distance <= 10) {
					if (onClickListener != null) {
						onClickListener.onClick();
					}
				}

				// The snap runs after every release, clicks included.
				moveHide(x);
				break;
			default:
				break;
		}
		// Consuming every event keeps the whole gesture coming to this view. Because super is
		// never called, a View.OnClickListener set through the base method never fires.
		return true;
	}

	public void setMode(boolean is_mode) {
		isMin = is_mode;
	}

	public void setOnClickListener(FloatingScaleView.OnScaleClickListener l) {
		this.onClickListener = l;
	}
}

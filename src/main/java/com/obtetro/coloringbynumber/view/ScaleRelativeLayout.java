/*
 * Makes a RelativeLayout shrink to 94% while pressed and spring back on release. A click fires
 * only if the finger never strayed more than 20 px from where it went down. On release,
 * onTouchEvent posts a delayed message, and the main-thread handler then clears the animation and
 * calls performClick, so the click lands after the 150 ms scale-back.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.NotNull;

public class ScaleRelativeLayout extends RelativeLayout {
    /**
     * Milliseconds for each scale animation and for the click delay, so the click follows the
     * restore animation.
     */
    private static final int SCALE_TIME = 150;
    /**
     * Per-axis pixel threshold; down at (100,100) then a move to (115,125) counts as moved, since
     * 25 exceeds 20 on y.
     */
    private static final int MIN_TRANS_DISTANCE = 20;

    private boolean isMoved;
    private float pointX;
    private float pointY;

    /**
     * Message code 154 is the one sent on release; handling it here keeps performClick on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 154) {
                clearAnimation();
                performClick();
            }
        }
    };

    public ScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The method returns true for every action, so this view keeps the gesture and receives
        // the MOVE and UP after DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL: {
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(SCALE_TIME).start();
                break;
            }
            case MotionEvent.ACTION_DOWN:
                pointX = event.getX();
                pointY = event.getY();
                // Reset on each new press, because a cancel leaves the flag unchanged.
                isMoved = false;
                animate().scaleX(0.94f).scaleY(0.94f).setDuration(SCALE_TIME).start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - pointX) > MIN_TRANS_DISTANCE || Math.abs(event.getY() - pointY) > MIN_TRANS_DISTANCE) {
                    isMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(SCALE_TIME).start();
                if (!isMoved) {
                    mHandler.sendEmptyMessageDelayed(154, SCALE_TIME);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

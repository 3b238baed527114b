/*
 * Card that shrinks to 94% while pressed, scales back on release, and clicks only for a tap.
 * Touches are handled here: the down position is recorded, movement of more than 20 px on either
 * axis marks the gesture as a drag, and a release that was not a drag posts a main-thread message
 * that calls performClick after the 150 ms scale-back.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

import org.jetbrains.annotations.NotNull;

public class ScaleCardView extends CardView
{
    /**
     * Pixels in touch coordinates, and milliseconds; the click delay reuses SCALE_TIME so the
     * click lands as the scale-back ends.
     */
    private static final int MIN_TRANS_DISTANCE = 20;
    private static final int SCALE_TIME = 150;

    private boolean isMoved;

    private float pointX;
    private float pointY;

    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NotNull Message msg)
        {
            super.handleMessage(msg);

            // Reacts only to the message code that ACTION_UP posts.
            if (msg.what == 154)
            {
                ScaleCardView.this.clearAnimation();
                performClick();
            }
        }
    };

    public ScaleCardView(Context context)
    {
        this(context, null);
    }

    public ScaleCardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScaleCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                pointX = event.getX();
                pointY = event.getY();

                isMoved = false;

                this.animate().scaleX(0.94f).scaleY(0.94f).setDuration(SCALE_TIME).start();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a press at (100, 100) that moves to (110, 125) has dy = 25 > 20, so
                // the release does not click. isMoved stays true until the next press, even if the
                // finger comes back.
                if (Math.abs(event.getX() - pointX) > MIN_TRANS_DISTANCE ||
                        Math.abs(event.getY() - pointY) > MIN_TRANS_DISTANCE)
                {
                    isMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                this.animate().scaleX(1f).scaleY(1f).setDuration(SCALE_TIME).start();

                if (!isMoved)
                {
                    mHandler.sendEmptyMessageDelayed(154, SCALE_TIME);
                }

                break;
            // A cancelled gesture only restores the scale and never clicks.
            case MotionEvent.ACTION_CANCEL:
                this.animate().scaleX(1f).scaleY(1f).setDuration(SCALE_TIME).start();
                break;
        }

        // Returning true for every action keeps the whole gesture coming to this view, so clicks
        // are decided here alone.
        return true;
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }
}

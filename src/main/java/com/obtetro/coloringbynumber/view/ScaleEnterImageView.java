/*
 * Image button that shrinks to 94% while pressed and swaps to the mask variant of the enter image,
 * then restores the normal image and full size on release or cancel. A release whose pointer never
 * moved more than 20 px on either axis from the press point posts a main-thread message that calls
 * performClick 150 ms later, once the scale-back has run.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.paint.number.color.draw.R;

import org.jetbrains.annotations.NotNull;

public class ScaleEnterImageView extends AppCompatImageView
{
    private static final int MIN_TRANS_DISTANCE = 20;
    /**
     * Pixels in touch coordinates, and milliseconds; the click delay equals the scale-back
     * duration.
     */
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
                ScaleEnterImageView.this.clearAnimation();
                performClick();
            }
        }
    };

    public ScaleEnterImageView(Context context)
    {
        this(context, null);
    }

    public ScaleEnterImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScaleEnterImageView(Context context, AttributeSet attrs, int defStyleAttr)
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

                // The image is set here on every press and on every release or cancel, so an image
                // set from outside is replaced by the first touch.
                setImageResource(R.drawable.icon_best_week_btn_enter_mask);

                this.animate().scaleX(0.94f).scaleY(0.94f).setDuration(SCALE_TIME).start();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a press at (50, 50) that moves to (75, 55) has dx = 25 > 20, so the
                // release does not click. The flag stays set until the next press.
                if (Math.abs(event.getX() - pointX) > MIN_TRANS_DISTANCE ||
                        Math.abs(event.getY() - pointY) > MIN_TRANS_DISTANCE)
                {
                    isMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                setImageResource(R.drawable.icon_best_week_btn_enter);

                this.animate().scaleX(1f).scaleY(1f).setDuration(SCALE_TIME).start();

                if (!isMoved)
                {
                    mHandler.sendEmptyMessageDelayed(154, SCALE_TIME);
                }

                break;
            // A cancelled gesture restores the image and scale and never clicks.
            case MotionEvent.ACTION_CANCEL:
                setImageResource(R.drawable.icon_best_week_btn_enter);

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

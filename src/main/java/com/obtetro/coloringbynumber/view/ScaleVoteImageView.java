/*
 * Makes a vote image that shows a mask drawable and shrinks to 94% while pressed, then restores
 * the normal drawable and full size on release or cancel. The touch position and a moved flag set
 * on press decide whether release counts as a tap. A tap posts message 154 with a 150 ms delay to
 * a main-looper handler, which clears the animation and calls performClick once the scale-back has
 * had time to run.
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

public class ScaleVoteImageView extends AppCompatImageView {

    private static final int SCALE_TIME = 150;
    /**
     * A move beyond 20 px on either axis cancels the click; for example, 21 px sideways with no
     * vertical change is enough.
     */
    private static final int MIN_TRANS_DISTANCE = 20;

    private boolean isMoved;
    private float pointX;
    private float pointY;

    /**
     * Runs on the main looper so the delayed performClick happens on the UI thread.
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

    public ScaleVoteImageView(Context context) {
        this(context, null);
    }

    public ScaleVoteImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleVoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every action returns true below, so the view owns the whole gesture even without a click
        // listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL: {
                // Cancel restores the image and size but never posts a click.
                setImageResource(R.drawable.icon_best_week_vote);
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(SCALE_TIME).start();
                break;
            }
            case MotionEvent.ACTION_DOWN:
                pointX = event.getX();
                pointY = event.getY();
                // Cleared on each press, since earlier gestures may have left it set.
                isMoved = false;
                setImageResource(R.drawable.icon_best_week_vote_mask);
                animate().scaleX(0.94f).scaleY(0.94f).setDuration(SCALE_TIME).start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - pointX) > MIN_TRANS_DISTANCE || Math.abs(event.getY() - pointY) > MIN_TRANS_DISTANCE) {
                    isMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                setImageResource(R.drawable.icon_best_week_vote);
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

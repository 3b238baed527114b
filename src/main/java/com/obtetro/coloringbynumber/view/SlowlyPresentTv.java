/*
 * Reveals its text from top to bottom: onDraw paints a white filled rectangle over the view from
 * yOffset down to the bottom padding edge, and startShowText animates yOffset from the top padding
 * to that edge. setContent splits the text on '^' into paragraphs and shows the first one. hasNext
 * then moves to the next paragraph and restarts the reveal, returning false once the last
 * paragraph is showing. mValueAnimator is public so a host can wait for a reveal to finish before
 * advancing.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SlowlyPresentTv extends AppCompatTextView {
    private RectF shadowRect = new RectF();
    private Paint mShadowPaint = new Paint();
    private int yOffset;
    /**
     * Each startShowText call replaces this animator; it stays null until the first call.
     */
    public ValueAnimator mValueAnimator;
    private int paragraphCount;
    private int paragraphIndex;
    private String[] contents;
    public SlowlyPresentTv(Context context) {
        this(context, null);
    }

    public SlowlyPresentTv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlowlyPresentTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(Color.WHITE);
    }


    private void startDefaultShowText() {
        startShowText(700);
    }


    private void updateYOffset(ValueAnimator animation) {
        yOffset = (int) animation.getAnimatedValue();
        invalidate();
    }

    public boolean hasNext() {
        // Example: "A^B^C" gives paragraphCount 3, so calls move the index 0→1→2 and return true
        // twice, then false. Plain text without '^' sets the count to 1, so this always returns
        // false.
        if (paragraphCount > 1 && paragraphIndex < (paragraphCount - 1)) {
            paragraphIndex++;
            setText(contents[paragraphIndex]);
            // Posted so the new reveal starts on a later message-queue turn, after setText has
            // returned.
            post(() -> this.startDefaultShowText());
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadowRect.set(getPaddingLeft(), yOffset,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRect(shadowRect, mShadowPaint);
    }

    public void setContent(String content) {
        if (!content.contains("^")) {
            paragraphCount = 1;
            setText(content);
        } else {
            contents = content.split("\\^");
            setText(contents[0]);
            paragraphCount = contents.length;
            paragraphIndex = 0;
        }
    }

    public void startShowText(long duration) {
        mValueAnimator = ValueAnimator.ofInt(getPaddingTop(),
                getHeight() - getPaddingBottom());
        mValueAnimator.setDuration(duration);
        mValueAnimator.addUpdateListener(animation -> updateYOffset(animation));
        mValueAnimator.start();
    }
}

/*
 * Draws a circular badge: a white outer oval, a colored inner oval and centered text, and plays it
 * through three chained animations. animateIn slides the badge up while fading it in, then
 * startFill flips it horizontally and swaps to the finish text and color, then startScaleOut
 * shrinks and fades it before calling the OnFinishListener. Each stage starts the next from its
 * onAnimationEnd, and all three update methods write to the same rects, paints and text position
 * that onDraw reads. onSizeChanged creates the rects and font metrics, so the update methods
 * return early until the view has been laid out. setResult must run before the first draw, because
 * redPaint's color and the text come from it.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class CircleFinishView extends View {
    private RectF outerRect;
    private RectF innerRect;

    private Paint whitePaint;
    private Paint redPaint;

    private OnFinishListener finishListener;

    private Paint textPaint;

    private String initialText;
    private int initialColor;
    private String finishText;
    private int finishColor;

    private String text;

    private float textX;
    private float textY;

    private int padding = 20;

    private Paint.FontMetrics fontMetrics;

    private int width;
    private int height;

    /**
     * Vertical shift of the badge. onSizeChanged sets it to height minus width, which puts the
     * square badge at the bottom of the view, and animateIn brings it down to 0, the top.
     */
    private int offsetY;
    /**
     * Current horizontal size of the badge during the flip, running from width to 0 and back to
     * width.
     */
    private float scaleWidth;

    /**
     * Pixels subtracted from the text baseline, which nudges the centered text upward slightly.
     */
    private int textOffset = 5;

    public interface OnFinishListener {
        void onFinish();
    }

    public CircleFinishView(Context context) {
        this(context, null);
    }

    public CircleFinishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFinishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        whitePaint = new Paint();
        whitePaint.setDither(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.parseColor("#ffffff"));

        redPaint = new Paint();
        redPaint.setDither(true);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(Color.parseColor("#ff0000"));

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ffffff"));

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Arial Rounded Bold.ttf");
        textPaint.setTypeface(typeface);
    }

    /**
     * Update step for animateIn. It fades all three paints in together and moves both ovals
     * vertically by offsetY, keeping their width unchanged.
     */
    private void updateTranslation(ValueAnimator animator) {
        if (fontMetrics == null
                || whitePaint == null
                || redPaint == null
                || textPaint == null
                || outerRect == null
                || innerRect == null) {
            return;
        }
        whitePaint.setAlpha((Integer) animator.getAnimatedValue("alphaZ"));
        redPaint.setAlpha((Integer) animator.getAnimatedValue("alphaZ"));
        textPaint.setAlpha((Integer) animator.getAnimatedValue("alphaZ"));
        int transY = (Integer) animator.getAnimatedValue("transY");
        // transY runs from height to width, so offsetY runs from height minus width to 0. For
        // example, with a 300×500 view, offsetY moves from 200 to 0 and the badge slides from the
        // bottom square to the top square.
        offsetY = transY - width;
        textY = width / 2f - (fontMetrics.top + fontMetrics.bottom) / 2 + offsetY - textOffset;

        outerRect.top = offsetY;
        outerRect.bottom = offsetY + width;

        innerRect.top = offsetY + padding;
        innerRect.bottom = offsetY + width - padding;
        invalidate();
    }

    /**
     * Update step for startScaleOut. It shrinks both ovals toward the center and fades the paints.
     * The rect tops are computed without offsetY, so this step assumes animateIn has already
     * brought offsetY to 0.
     */
    private void updateScale(ValueAnimator animator) {
        if (whitePaint == null
                || redPaint == null
                || textPaint == null
                || fontMetrics == null
                || outerRect == null
                || innerRect == null) {
            return;
        }
        whitePaint.setAlpha((Integer) animator.getAnimatedValue("alphaX"));
        redPaint.setAlpha((Integer) animator.getAnimatedValue("alphaX"));
        textPaint.setAlpha((Integer) animator.getAnimatedValue("alphaX"));

        int scale = (Integer) animator.getAnimatedValue("scale");
        // The text size follows the badge size, staying 75 pixels below it, so the number shrinks
        // together with the circle.
        textPaint.setTextSize(scale - 75);

        textX = width / 2f;
        fontMetrics = textPaint.getFontMetrics();
        textY = width / 2f - (fontMetrics.top + fontMetrics.bottom) / 2 + offsetY - textOffset;

        // Each side is inset by half of the lost size. With width 300 and scale 200, the inset is
        // 50, giving left 50 and right 250. Integer division here drops any half pixel.
        outerRect.left = (width - scale) / 2;
        outerRect.right = width - (width - scale) / 2;
        outerRect.top = (width - scale) / 2;
        outerRect.bottom = width - (width - scale) / 2;

        // Below twice the padding (40 px), the inner oval would invert, so it keeps its last
        // bounds while the outer oval keeps shrinking.
        if (scale >= padding * 2) {
            innerRect.left = (width - scale) / 2f + padding;
            innerRect.right = width - (width - scale) / 2f - padding;
            innerRect.top = (width - scale) / 2f + padding;
            innerRect.bottom = width - (width - scale) / 2f - padding;
        }
        invalidate();
    }

    /**
     * Update step for the flip. Only the horizontal bounds change, and the text is squeezed to
     * match the badge's current width.
     */
    private void updateFill(ValueAnimator animator) {
        float value = animator.getAnimatedFraction();
        if (redPaint == null
                || outerRect == null
                || innerRect == null
                || textPaint == null) {
            return;
        }
        scaleWidth = (float) animator.getAnimatedValue();
        // Swap to the finish text and color around the middle of the flip
        if (value >= 0.5f) {
            text = finishText;
            redPaint.setColor(finishColor);
        }
        // With width 300 and scaleWidth 100, the outer oval spans from 100 to 200.
        outerRect.left = (width - scaleWidth) / 2f;
        outerRect.right = width - (width - scaleWidth) / 2f;

        if (scaleWidth >= padding * 2) {
            innerRect.left = (width - scaleWidth) / 2f + padding;
            innerRect.right = width - (width - scaleWidth) / 2f - padding;
        }

        // The ratio scaleWidth / width runs 1 → 0 → 1, so the text visibly flips with the circle.
        textPaint.setTextScaleX(scaleWidth / width);
        invalidate();
    }

    /**
     * Alpha keyframes 255, 20, 1 are spread evenly over 800 ms on a linear timeline, so most of
     * the fade happens in the first half. scale runs from the full width down to 0, and the finish
     * listener fires only when this last stage ends.
     */
    private void startScaleOut() {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("alphaX", 255, 20, 1),
                PropertyValuesHolder.ofInt("scale", width, 0)
        );
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(CircleFinishView.this::updateScale);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        animator.start();
    }

    /**
     * Restores the initial text and color first, so that the half-way swap in updateFill always
     * starts from the initial state.
     */
    private void startFill() {
        text = initialText;
        if (redPaint != null) {
            redPaint.setColor(initialColor);
        }
        // The keyframes width, 0, width fall at fractions 0, 0.5 and 1, so the fraction ≥ 0.5
        // check in updateFill swaps content just as the badge reaches zero width.
        ValueAnimator animator = ValueAnimator.ofFloat(width, 0, width);
        animator.setDuration(700);
        animator.addUpdateListener(CircleFinishView.this::updateFill);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startScaleOut();
            }
        });
        animator.start();
    }

    /**
     * Stores both states and shows the initial one right away. redPaint already exists because the
     * constructor created it.
     */
    public void setResult(String text1, int color1, String text2, int color2) {
        this.initialText = text1;
        this.initialColor = color1;
        this.finishText = text2;
        this.finishColor = color2;
        this.text = text1;
        redPaint.setColor(color1);
        invalidate();
    }

    /**
     * Entry point for the whole sequence. The listener is kept in a field and called only after
     * the scale-out stage ends.
     */
    public void animateIn(OnFinishListener listener) {
        finishListener = listener;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("alphaZ", 1, 255),
                PropertyValuesHolder.ofInt("transY", height, width)
        );
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(CircleFinishView.this::updateTranslation);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startFill();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(outerRect, whitePaint);
        canvas.drawOval(innerRect, redPaint);

        canvas.drawText(text, textX, textY, textPaint);
    }

    /**
     * Builds the layout for a square badge of side w, placed at the bottom of the view. The text
     * size is set to width minus 75 so that the number fills most of the circle.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        offsetY = h - w;
        scaleWidth = w;

        textPaint.setTextSize(width - 75);
        // Placeholder text until setResult supplies the real text.
        text = "1";
        textX = width / 2f;
        fontMetrics = textPaint.getFontMetrics();
        textY = width / 2f - (fontMetrics.top + fontMetrics.bottom) / 2 + offsetY - textOffset;

        outerRect = new RectF(0, offsetY, width, offsetY + width);
        innerRect = new RectF(padding, offsetY + padding, width - padding, offsetY + width - padding);
    }
}

/*
 * Draws a radial gradient circle whose alpha follows level. A one-second animator raises level
 * from 0 to 1 and back to 0. The gradient is rebuilt on each size change. startLighting first
 * stops any running pulse, so only one animator drives level at a time.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The glow behind a palette colour that holds a paint gift: a soft light that pulses once each
 * time startLighting is called, until stopLighting.
 */
public class LightingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Ranges from 0 to 1. At 0 nothing is drawn.
     */
    private float level;

    public LightingView(Context context) {
        this(context, null);
    }

    public LightingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would give a zero radius, which RadialGradient rejects, so the shader waits
        // for a real size.
        if (w > 0 && h > 0) {
            paint.setShader(new RadialGradient(w / 2f, h / 2f, Math.min(w, h) / 2f,
                    Color.argb(200, 255, 230, 120), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        }
    }

    public void startLighting() {
        stopLighting();
        // Keyframes 0, 1, 0 with linear timing give a level of 1 at 500 ms and 0.5 at 250 ms.
        animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            level = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopLighting() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting and redrawing keeps a cancelled pulse from leaving the glow frozen partway.
        level = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (level > 0f) {
            // A level of 0.5 gives an alpha of 127, because 127.5 is truncated.
            paint.setAlpha((int) (255 * level));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}

/*
 * Draws a circular progress badge: a white disc, a grey track ring, and a colored arc that sweeps
 * clockwise from twelve o'clock in proportion to a 0–100 value, with the percentage as centered
 * text. Every position is computed from getWidth() on both axes, so the drawing assumes a square
 * view. The ring thickness is one sixth of the inner radius, and the arc's rectangle is computed
 * once on the first draw, then reused.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obtetro.coloringbynumber.tools.AppUtils;

public class CircleProgressView extends View {
    private static final int TRACK_COLOR = Color.parseColor("#E1E0E0");
    private static final int PROGRESS_COLOR = Color.parseColor("#FE8D9A");
    private Paint paint;
    private RectF progressRect;
    private int progress = 0;
    private int ringWidth = 0;
    /**
     * Number of parts the inner radius is split into. The ring stroke is one of these parts, so a
     * value of 6 makes the ring one sixth of the radius thick.
     */
    private int ringSteps;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(AppUtils.spToPx(context, 12f));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Arial Rounded Bold.ttf");
        paint.setTypeface(typeface);
        ringSteps = 6;
        ringWidth = AppUtils.dpToPx(context, 3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 , paint);

        // For example, with width 120 and a 9 px ringWidth: (120 − 9) / 2 = 55 is the radius, and
        // 55 / 6 = 9 is the stroke. The track circle is then drawn at radius 51, so the stroke is
        // centered inside the radius.
        int ringStepWidth = (getWidth() - ringWidth) /2 / ringSteps;
        int radius = (getWidth() - ringWidth) / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ringStepWidth);
        paint.setColor(TRACK_COLOR);
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius - ringStepWidth / 2, paint);

        // The rect is cached and never rebuilt, so a later change in width keeps the arc at its
        // first-draw size.
        if (progressRect == null){
            float rectEnd = (getWidth() / 2) * 2 - ringStepWidth / 2f;
            progressRect = new RectF(ringWidth / 2 + ringStepWidth / 2,
                    ringStepWidth / 2 + ringWidth / 2,
                    rectEnd - ringWidth / 2f,
                    rectEnd - ringWidth / 2);
        }

        paint.setColor(PROGRESS_COLOR);
        // Starting at −90° puts the start at the top. Each percent is 3.6°, so 25 gives a 90°
        // sweep.
        canvas.drawArc(progressRect, -90f, progress * 3.6f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#433A33"));
        paint.setTextAlign(Paint.Align.CENTER);
        float x = getWidth() / 2f;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Subtracting half of ascent plus descent centers the text's glyph box vertically on the
        // middle.
        float y = getWidth() / 2f - (fontMetrics.descent + fontMetrics.ascent) / 2;

        canvas.drawText(progress + "%", x, y, paint);
    }

    /**
     * Values outside 0..100 are ignored. The view redraws only when the value actually changes.
     */
    public void setPaintProgress(int paintProgress){
        if (paintProgress > 100 || paintProgress < 0){
            return;
        }
        if (progress != paintProgress){
            progress = paintProgress;
            invalidate();
        }
    }
}

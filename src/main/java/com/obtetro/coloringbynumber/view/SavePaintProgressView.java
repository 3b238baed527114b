/*
 * Draws and animates a save-progress indicator: a light dot fades in while dropping down,
 * stretches into a pill across the lower half of the view, and a white track grows inside it. The
 * pill then shows a dark fill and a percentage driven by setProgress. When progress first reaches
 * 98, the pill shrinks back to the dot behind a shrinking dark bar and finish text, and the dot
 * fades out while moving back up. Each phase is a ValueAnimator whose listeners set the flags that
 * pick the onDraw branch and start the next phase, and SaveProgressListener reports the phases to
 * the caller.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.paint.number.color.draw.R;

public class SavePaintProgressView extends View
{
    /**
     * Pixel size recorded in onSizeChanged; the pill occupies the band from halfHeight down to
     * viewHeight, and all animation geometry is derived from these values.
     */
    private int viewWidth;
    private int viewHeight;
    private float halfHeight;

    private Paint lightPaint;
    private Paint darkPaint;
    private Paint whitePaint;
    private Paint percentPaint;

    private Paint finishPaint;

    private String finishText;

    /**
     * Dot radius in pixels, 10dp truncated to an int; the dot's bounds are also where the expand
     * starts and the collapse ends.
     */
    private float dotRadius;

    /**
     * Milliseconds. Fade-in, fade-out, the pill's expand and collapse, and the white track's
     * growth all use these two values.
     */
    private int fadeDuration = 500;
    private int shapeDuration = 500;

    /**
     * The track starts 300 ms into the 500 ms expand and also runs 500 ms, so it finishes 300 ms
     * after the pill. The collapse's dark bar and text take 400 ms, so they vanish 100 ms before
     * the 500 ms collapse ends.
     */
    private int progressDelay = 300;
    private int textDuration = 400;

    /**
     * One animator per phase; each play method replaces its field with a new instance, and reset
     * cancels whichever ones exist.
     */
    private ValueAnimator fadeInAnimator;
    private ValueAnimator shapeAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator collapseAnimator;
    private ValueAnimator collapseProgressAnimator;
    private ValueAnimator fadeOutAnimator;

    private SaveProgressListener listener;

    /**
     * Allocated once in onSizeChanged and then overwritten in place by the expand and collapse
     * animators. The arc rects bound the half-discs at the pill's ends and bodyRect is the
     * straight middle between them.
     */
    private RectF leftArcRect;
    private RectF rightArcRect;
    private RectF bodyRect;

    /**
     * Dark filled part and white remaining part of the track. remainRect is animated as a whole
     * during the expand and progressRect during the collapse; in the finished state both are
     * recomputed from progress.
     */
    private RectF progressRect = new RectF(0, 0, 0, 0);
    private RectF remainRect = new RectF(0, 0, 0, 0);

    private int progress = 0;
    /**
     * Track thickness in raw pixels; the track is centred at 7/8 of the view height.
     */
    private int progressThickness = 5;

    /**
     * Read by onDraw: dotVisible drives the fade phases, bodyVisible the animated pill, and
     * remainVisible and finishVisible what is drawn inside that pill. finished selects the static
     * progress drawing, which only paints while dot and body are both off.
     */
    private boolean dotVisible = false;
    private boolean bodyVisible = false;
    private boolean remainVisible = false;

    private boolean finishVisible = false;

    private boolean finished = false;

    /**
     * Vertical offset of the dot, shared by fade-in and fade-out; onDraw applies it to the canvas
     * before drawing the circle.
     */
    private Matrix matrix = new Matrix();

    public SavePaintProgressView(Context context)
    {
        this(context, null);
    }

    public SavePaintProgressView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SavePaintProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        dotRadius = dpToPx(10);

        initPaints(context);
    }

    private void initPaints(Context context)
    {
        finishText = context.getString(R.string.string_finish);

        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setColor(Color.parseColor("#88d7ff"));
        lightPaint.setStyle(Paint.Style.FILL);

        darkPaint = new Paint();
        darkPaint.setAntiAlias(true);
        darkPaint.setColor(Color.parseColor("#1b7cad"));
        darkPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.parseColor("#ffffff"));
        whitePaint.setStyle(Paint.Style.FILL);

        // Both text paints are centre-aligned, so the x passed to drawText is the view's
        // horizontal centre.
        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setColor(Color.parseColor("#1b7cad"));
        percentPaint.setTextSize(spToPx(14));
        percentPaint.setTextAlign(Paint.Align.CENTER);

        finishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishPaint.setColor(Color.parseColor("#1b7cad"));
        finishPaint.setTextSize(spToPx(14));
        finishPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stops every phase and leaves the view blank. Listeners are removed before cancel because
     * ValueAnimator.cancel still reports onAnimationEnd, which here would start the next phase or
     * notify the caller.
     */
    public void reset()
    {
        listener = null;

        if (fadeInAnimator != null)
        {
            fadeInAnimator.removeAllListeners();
            fadeInAnimator.cancel();
        }

        if (shapeAnimator != null)
        {
            shapeAnimator.removeAllListeners();
            shapeAnimator.cancel();
        }

        if (progressAnimator != null)
        {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

        if (collapseAnimator != null)
        {
            collapseAnimator.removeAllListeners();
            collapseAnimator.cancel();
        }

        if (collapseProgressAnimator != null)
        {
            collapseProgressAnimator.removeAllListeners();
            collapseProgressAnimator.cancel();
        }

        if (fadeOutAnimator != null)
        {
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.cancel();
        }

        {
            // With every flag false onDraw paints nothing. Paint alpha, the matrix and the rects
            // keep their last values.
            dotVisible = false;
            bodyVisible = false;

            remainVisible = false;
            finishVisible = false;

            finished = false;

            progress = 0;

            invalidate();
        }
    }

    /**
     * Starts the sequence. The dot's alpha goes from 0 to 255 while it moves down by 3/4·height −
     * dotRadius, so the circle drawn at y = dotRadius ends centred at 3/4 of the height; for a 100
     * px view with a 30 px radius it moves 45 px and ends centred at 75. Must run after layout,
     * because the expand writes into rects that onSizeChanged allocates.
     */
    public void startEnterAnimation(SaveProgressListener listener)
    {
        this.listener = listener;

        dotVisible = true;
        bodyVisible = false;

        progress = 0;

        {
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofInt("alpha", 0, 255);

            PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat("translate", 0, viewHeight / 4f * 3 - dotRadius);

            fadeInAnimator = ValueAnimator.ofPropertyValuesHolder(alphaHolder, translateHolder);
            fadeInAnimator.setDuration(fadeDuration);
            fadeInAnimator.addUpdateListener(animation -> applyFadeInValues(animation));
            fadeInAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    if (listener != null)
                    {
                        listener.onFadeInStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Drawing switches from the dot to the pill before the expand starts from the
                    // dot's bounds.
                    bodyVisible = true;
                    dotVisible = false;

                    playExpandAnimation();
                }
            });

            fadeInAnimator.start();
        }
    }

    /**
     * Runs two animators together. The shape animator grows the body from zero width at the
     * centre, and the arcs from the dot's bounds, out to the full pill: the body spans
     * halfHeight/2 to width − halfHeight/2, and the arcs become halfHeight-wide squares at each
     * end. After 300 ms the track animator grows the white track outward from the centre to the
     * same inner edges. Only the track animator's end moves the view to the finished state and
     * calls onExpandEnd.
     */
    public void playExpandAnimation()
    {
        {
            PropertyValuesHolder leftHolder = PropertyValuesHolder.ofFloat("left", viewWidth / 2f, halfHeight / 2f);
            PropertyValuesHolder rightHolder = PropertyValuesHolder.ofFloat("right", viewWidth / 2f, viewWidth - halfHeight / 2f);

            PropertyValuesHolder topHolder = PropertyValuesHolder.ofFloat("top", viewHeight / 4f * 3 - dotRadius, halfHeight);
            PropertyValuesHolder bottomHolder = PropertyValuesHolder.ofFloat("bottom", viewHeight / 4f * 3 + dotRadius, viewHeight);

            PropertyValuesHolder arcLeftLeftHolder = PropertyValuesHolder.ofFloat("arcLeftLeft", viewWidth / 2f - dotRadius, 0);
            PropertyValuesHolder arcLeftTopHolder = PropertyValuesHolder.ofFloat("arcLeftTop", viewHeight / 4f * 3 - dotRadius, halfHeight);
            PropertyValuesHolder arcLeftRightHolder = PropertyValuesHolder.ofFloat("arcLeftRight", viewWidth / 2f + dotRadius, halfHeight);
            PropertyValuesHolder arcLeftBottomHolder = PropertyValuesHolder.ofFloat("arcLeftBottom", viewHeight / 4f * 3 + dotRadius, viewHeight);

            PropertyValuesHolder arcRightLeftHolder = PropertyValuesHolder.ofFloat("arcRightLeft", viewWidth / 2f - dotRadius, viewWidth - halfHeight);
            PropertyValuesHolder arcRightTopHolder = PropertyValuesHolder.ofFloat("arcRightTop", viewHeight / 4f * 3 - dotRadius, halfHeight);
            PropertyValuesHolder arcRightRightHolder = PropertyValuesHolder.ofFloat("arcRightRight", viewWidth / 2f + dotRadius, viewWidth);
            PropertyValuesHolder arcRightBottomHolder = PropertyValuesHolder.ofFloat("arcRightBottom", viewHeight / 4f * 3 + dotRadius, viewHeight);

            shapeAnimator = ValueAnimator.ofPropertyValuesHolder(leftHolder, rightHolder, topHolder, bottomHolder, arcLeftLeftHolder, arcLeftTopHolder, arcLeftRightHolder, arcLeftBottomHolder, arcRightLeftHolder, arcRightTopHolder, arcRightRightHolder, arcRightBottomHolder);
            shapeAnimator.setDuration(shapeDuration);
            shapeAnimator.addUpdateListener(animation -> applyExpandValues(animation));

            shapeAnimator.start();
        }

        {
            // The track uses the body's inner edges, so when fully grown it spans exactly the
            // straight section.
            PropertyValuesHolder leftHolder = PropertyValuesHolder.ofFloat("progressLeft", viewWidth / 2f, halfHeight / 2f);
            PropertyValuesHolder rightHolder = PropertyValuesHolder.ofFloat("progressRight", viewWidth / 2f, viewWidth - halfHeight / 2f);

            progressAnimator = ValueAnimator.ofPropertyValuesHolder(leftHolder, rightHolder);
            progressAnimator.setDuration(shapeDuration);
            progressAnimator.setStartDelay(progressDelay);
            progressAnimator.addUpdateListener(animation -> applyRemainValues(animation));

            progressAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);

                    remainVisible = true;
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Turning body and dot off with finished on hands drawing to the static branch
                    // of onDraw. That branch redraws the pill from the rects' final expand values
                    // and computes the track from progress.
                    bodyVisible = false;
                    dotVisible = false;

                    remainVisible = false;

                    finished = true;

                    invalidate();

                    if (listener != null)
                    {
                        listener.onExpandEnd();
                    }
                }
            });

            progressAnimator.start();
        }
    }

    public int getProgress()
    {
        return progress;
    }

    /**
     * Values outside 0..100 are ignored without a redraw. First reaching 98 or more counts as
     * complete and starts the collapse. From then on bodyVisible is set, so the percentage text is
     * no longer drawn.
     */
    public void setProgress(int progress)
    {
        if ((progress > 100) || (progress < 0))
        {
            return;
        }

        int previousProgress = this.progress;

        this.progress = progress;

        invalidate();

        // The collapse runs only when progress crosses upward: 97 then 98 collapses, but 98 then
        // 99, or 98 set twice, does not.
        if ((progress < 98) || (previousProgress >= 98))
        {
            return;
        }

        playCollapseAnimation();
    }

    /**
     * Reverses the expand. The shape animator shrinks the body and arcs back to the dot's bounds
     * over 500 ms and then starts the fade-out. In parallel, a 400 ms animator shrinks the dark
     * bar from full track width to the centre and the finish text from 14sp to 0. Setting
     * bodyVisible here moves drawing from the static branch to the animated pill.
     */
    public void playCollapseAnimation()
    {
        dotVisible = false;
        bodyVisible = true;

        {
            PropertyValuesHolder leftHolder = PropertyValuesHolder.ofFloat("left", halfHeight / 2f, viewWidth / 2f);

            PropertyValuesHolder rightHolder = PropertyValuesHolder.ofFloat("right", viewWidth - halfHeight / 2f, viewWidth / 2f);

            PropertyValuesHolder topHolder = PropertyValuesHolder.ofFloat("top", halfHeight, viewHeight / 4f * 3 - dotRadius);
            PropertyValuesHolder bottomHolder = PropertyValuesHolder.ofFloat("bottom", viewHeight, viewHeight / 4f * 3 + dotRadius);

            PropertyValuesHolder arcLeftLeftHolder = PropertyValuesHolder.ofFloat("arcLeftLeft", 0, viewWidth / 2f - dotRadius);
            PropertyValuesHolder arcLeftTopHolder = PropertyValuesHolder.ofFloat("arcLeftTop", halfHeight, viewHeight / 4f * 3 - dotRadius);
            PropertyValuesHolder arcLeftRightHolder = PropertyValuesHolder.ofFloat("arcLeftRight", halfHeight, viewWidth / 2f + dotRadius);
            PropertyValuesHolder arcLeftBottomHolder = PropertyValuesHolder.ofFloat("arcLeftBottom", viewHeight, viewHeight / 4f * 3 + dotRadius);

            PropertyValuesHolder arcRightLeftHolder = PropertyValuesHolder.ofFloat("arcRightLeft", viewWidth - halfHeight, viewWidth / 2f - dotRadius);
            PropertyValuesHolder arcRightTopHolder = PropertyValuesHolder.ofFloat("arcRightTop", halfHeight, viewHeight / 4f * 3 - dotRadius);
            PropertyValuesHolder arcRightRightHolder = PropertyValuesHolder.ofFloat("arcRightRight", viewWidth, viewWidth / 2f + dotRadius);
            PropertyValuesHolder arcRightBottomHolder = PropertyValuesHolder.ofFloat("arcRightBottom", viewHeight, viewHeight / 4f * 3 + dotRadius);

            collapseAnimator = ValueAnimator.ofPropertyValuesHolder(leftHolder, rightHolder, topHolder, bottomHolder, arcLeftLeftHolder, arcLeftTopHolder, arcLeftRightHolder, arcLeftBottomHolder, arcRightLeftHolder, arcRightTopHolder, arcRightRightHolder, arcRightBottomHolder);
            collapseAnimator.setDuration(shapeDuration);
            collapseAnimator.addUpdateListener(animation -> applyCollapseValues(animation));

            collapseAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);

                    startFadeOut();
                }
            });

            collapseAnimator.start();
        }

        {
            PropertyValuesHolder leftHolder = PropertyValuesHolder.ofFloat("progressLeft", halfHeight / 2f, viewWidth / 2f);
            PropertyValuesHolder rightHolder = PropertyValuesHolder.ofFloat("progressRight", viewWidth - halfHeight / 2f, viewWidth / 2f);

            // finishPaint's size is driven entirely by this animator, which starts from 14sp on
            // each collapse.
            PropertyValuesHolder textSizeHolder = PropertyValuesHolder.ofFloat("textSize", spToPx(14), 0);

            collapseProgressAnimator = ValueAnimator.ofPropertyValuesHolder(leftHolder, rightHolder, textSizeHolder);
            collapseProgressAnimator.setDuration(textDuration);
            collapseProgressAnimator.addUpdateListener(animation -> applyProgressValues(animation));

            collapseProgressAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);

                    // The dark bar now spans the whole track in place of the white remainder.
                    // Clearing finished keeps the static percentage drawing off for the rest of
                    // the sequence.
                    remainVisible = false;
                    finishVisible = true;

                    finished = false;
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Bar and text disappear here, while the pill still has 100 ms of shrinking
                    // left.
                    remainVisible = false;
                    finishVisible = false;
                }
            });

            collapseProgressAnimator.start();
        }
    }

    /**
     * Mirrors the fade-in: the dot moves from its lower position back to offset 0 at the top while
     * its alpha goes from 255 to 0. The start switches drawing from the pill back to the dot and
     * calls onFadeOutStart; the end calls onFadeOutEnd. dotVisible stays on afterwards, but with
     * lightPaint at alpha 0 nothing shows until reset or the next fade-in.
     */
    private void startFadeOut()
    {
        {
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofInt("alpha", 255, 0);

            PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat("translate", viewHeight / 4f * 3 - dotRadius, 0);

            fadeOutAnimator = ValueAnimator.ofPropertyValuesHolder(alphaHolder, translateHolder);
            fadeOutAnimator.setDuration(fadeDuration);
            fadeOutAnimator.addUpdateListener(animation -> applyFadeOutValues(animation));
            fadeOutAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    dotVisible = true;
                    bodyVisible = false;

                    remainVisible = false;

                    if (listener != null)
                    {
                        listener.onFadeOutStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    if (listener != null)
                    {
                        listener.onFadeOutEnd();
                    }
                }
            });

            fadeOutAnimator.start();
        }
    }

    /**
     * lightPaint also fills the pill, so its alpha affects every light shape. setTranslate
     * replaces the previous offset instead of adding to it.
     */
    private void applyFadeOutValues(ValueAnimator animation)
    {
        lightPaint.setAlpha((int) animation.getAnimatedValue("alpha"));

        matrix.setTranslate(0, (float) animation.getAnimatedValue("translate"));

        invalidate();
    }

    /**
     * Copies the twelve animated values into the three rects in place. The expand uses the same
     * property names, so both directions share this mapping.
     */
    private void applyCollapseValues(ValueAnimator animation)
    {
        bodyRect.left = (float) animation.getAnimatedValue("left");
        bodyRect.top = (float) animation.getAnimatedValue("top");
        bodyRect.right = (float) animation.getAnimatedValue("right");
        bodyRect.bottom = (float) animation.getAnimatedValue("bottom");

        leftArcRect.left = (float) animation.getAnimatedValue("arcLeftLeft");
        leftArcRect.top = (float) animation.getAnimatedValue("arcLeftTop");
        leftArcRect.right = (float) animation.getAnimatedValue("arcLeftRight");
        leftArcRect.bottom = (float) animation.getAnimatedValue("arcLeftBottom");

        rightArcRect.left = (float) animation.getAnimatedValue("arcRightLeft");
        rightArcRect.top = (float) animation.getAnimatedValue("arcRightTop");
        rightArcRect.right = (float) animation.getAnimatedValue("arcRightRight");
        rightArcRect.bottom = (float) animation.getAnimatedValue("arcRightBottom");

        invalidate();
    }

    /**
     * Same mapping as applyCollapseValues, fed by the expand animator.
     */
    private void applyExpandValues(ValueAnimator animation)
    {
        bodyRect.left = (float) animation.getAnimatedValue("left");
        bodyRect.top = (float) animation.getAnimatedValue("top");
        bodyRect.right = (float) animation.getAnimatedValue("right");
        bodyRect.bottom = (float) animation.getAnimatedValue("bottom");

        leftArcRect.left = (float) animation.getAnimatedValue("arcLeftLeft");
        leftArcRect.top = (float) animation.getAnimatedValue("arcLeftTop");
        leftArcRect.right = (float) animation.getAnimatedValue("arcLeftRight");
        leftArcRect.bottom = (float) animation.getAnimatedValue("arcLeftBottom");

        rightArcRect.left = (float) animation.getAnimatedValue("arcRightLeft");
        rightArcRect.top = (float) animation.getAnimatedValue("arcRightTop");
        rightArcRect.right = (float) animation.getAnimatedValue("arcRightRight");
        rightArcRect.bottom = (float) animation.getAnimatedValue("arcRightBottom");

        invalidate();
    }

    /**
     * Only left and right animate. Top and bottom are fixed at halfHeight·7/4 ± thickness/2, which
     * is 87.5 ± 2.5 px for a 100 px tall view.
     */
    private void applyProgressValues(ValueAnimator animation)
    {
        progressRect.left = (float) animation.getAnimatedValue("progressLeft");
        progressRect.top = halfHeight / 4 * 7 - ((float) progressThickness) / 2;

        progressRect.right = (float) animation.getAnimatedValue("progressRight");
        progressRect.bottom = halfHeight / 4 * 7 + ((float) progressThickness) / 2;

        {
            finishPaint.setTextSize((float) animation.getAnimatedValue("textSize"));
        }

        invalidate();
    }

    /**
     * Same fixed vertical band as the dark bar; only the horizontal edges follow the expand.
     */
    private void applyRemainValues(ValueAnimator animation)
    {
        remainRect.left = (float) animation.getAnimatedValue("progressLeft");
        remainRect.top = halfHeight / 4 * 7 - ((float) progressThickness) / 2;

        remainRect.right = (float) animation.getAnimatedValue("progressRight");
        remainRect.bottom = halfHeight / 4 * 7 + ((float) progressThickness) / 2;

        invalidate();
    }

    private void applyFadeInValues(ValueAnimator animation)
    {
        lightPaint.setAlpha((int) animation.getAnimatedValue("alpha"));

        matrix.setTranslate(0, (float) animation.getAnimatedValue("translate"));
        invalidate();
    }

    /**
     * Three independent branches. The dot branch sets the canvas matrix so that the circle at
     * (width/2, dotRadius) is shifted down by the current offset. The body branch draws the pill
     * as two half-discs (90° to 270° on the left, −90° to 90° on the right, filled to the centre)
     * plus the rectangle between them, then either the white track or the dark bar with the finish
     * text. The last branch is the static progress display between the expand and the collapse.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (dotVisible)
        {
            canvas.setMatrix(matrix);

            canvas.drawCircle(viewWidth / 2f, dotRadius, dotRadius, lightPaint);
        }

        if (bodyVisible)
        {
            canvas.drawArc(leftArcRect, 90f, 180f, true, lightPaint);
            canvas.drawArc(rightArcRect, -90f, 180f, true, lightPaint);
            canvas.drawRect(bodyRect, lightPaint);

            if (remainVisible)
            {
                canvas.drawRect(remainRect, whitePaint);
            }

            if (finishVisible)
            {
                canvas.drawRect(progressRect, darkPaint);

                // Baseline at 3/4 of the view height, the pill's vertical centre, which sits above
                // the track at 7/8.
                canvas.drawText(finishText, viewWidth / 2f, halfHeight + halfHeight / 2f, finishPaint);
            }
        }

        if (finished && !bodyVisible && !dotVisible)
        {
            canvas.drawArc(leftArcRect, 90f, 180f, true, lightPaint);
            canvas.drawArc(rightArcRect, -90f, 180f, true, lightPaint);
            canvas.drawRect(bodyRect, lightPaint);

            // The track is recomputed on every frame of this state, so setProgress only needs its
            // invalidate to show a new value.
            updateProgressRects();

            canvas.drawRect(progressRect, darkPaint);
            canvas.drawRect(remainRect, whitePaint);

            canvas.drawText(getProgress() + "%", viewWidth / 2f, halfHeight + halfHeight / 2f, percentPaint);
        }
    }

    /**
     * The rects are created only on the first size change, with the fully expanded pill's bounds;
     * for 400×100 these are the left arc (0,50,50,100), the right arc (350,50,400,100) and the
     * body (25,50,375,100). Later size changes update the dimensions but leave the rects alone
     * until an animation writes them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        halfHeight = ((float) h) / 2;

        if (leftArcRect == null)
        {
            leftArcRect = new RectF(0, halfHeight, halfHeight, viewHeight);
        }

        if (rightArcRect == null)
        {
            rightArcRect = new RectF(viewWidth - halfHeight, halfHeight, viewWidth, viewHeight);
        }

        if (bodyRect == null)
        {
            bodyRect = new RectF(halfHeight / 2, halfHeight, viewWidth - halfHeight / 2, viewHeight);
        }
    }

    /**
     * The fill starts at halfHeight/2 and grows by 1% of the inner width w − halfHeight per
     * progress point. For a 400×100 view at 40%, maxWidth is 350, the dark fill runs from 25 to
     * 165 and the white rest from 165 to 375, both from y 85 to 90. At 0 the dark rect has zero
     * width; at 100 the white one does.
     */
    private void updateProgressRects()
    {
        {
            progressRect.left = halfHeight / 2;
            progressRect.top = halfHeight / 4 * 7 - ((float) progressThickness) / 2;

            float maxWidth = viewWidth - halfHeight;

            progressRect.right = halfHeight / 2 + (maxWidth / 100) * getProgress();
            // Equal to halfHeight·7/4 + thickness/2, the same band the animated rects use;
            // remainRect.top below reduces the same way.
            progressRect.bottom = halfHeight / 4 * 3 + ((float) progressThickness) / 2 + halfHeight;
        }

        {
            remainRect.left = progressRect.right;
            remainRect.right = viewWidth - halfHeight / 2;

            remainRect.top = halfHeight / 4 * 3 - ((float) progressThickness) / 2 + halfHeight;
            remainRect.bottom = halfHeight / 4 * 7 + ((float) progressThickness) / 2;
        }
    }

    private int spToPx(int sp)
    {
        // Scales by the display's font scale and density and truncates toward zero.
        return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) sp, getResources().getDisplayMetrics()));
    }

    private int dpToPx(int dp)
    {
        return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * onFadeInStart fires as the dot starts appearing, onExpandEnd once the track has fully grown
     * and the percentage is shown, and onFadeOutStart and onFadeOutEnd bracket the final fade.
     * Nothing is reported after reset until startEnterAnimation supplies a listener again.
     */
    public interface SaveProgressListener
    {
        void onFadeInStart();

        void onExpandEnd();

        void onFadeOutStart();

        void onFadeOutEnd();
    }
}

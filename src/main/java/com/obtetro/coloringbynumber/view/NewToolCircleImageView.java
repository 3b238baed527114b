/*
 * Draws one numbered color circle for a palette. Its size comes from a radius attribute, it is
 * measured as a square 1.2 times the diameter, and it shows nothing while circleId is 0. When
 * selected, it draws a pie of paintCount / totalCount in a brightened color over a darker
 * remainder, with the fill circle inset on top. The number's color is chosen from the fill's
 * luminance. A single tap reports circleId through PageListener.onProgress and a long press
 * through onPageChanged. animateOut slides the circle up and fades it, notifying a CanvasListener
 * at start and end.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.GestureDetectorCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.paint.ly.pixel.art.cn.R;
import com.obtetro.coloringbynumber.callback.CanvasListener;
import com.obtetro.coloringbynumber.callback.PageListener;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class NewToolCircleImageView extends View {

    private float radius;
    private float diameter;

    private Rect textBounds;

    private int circleId;                //当前的文字
    private int circleColor;             //当前的颜色
    private int paintCount = 0;
    private int totalCount = 0;

    private Paint textPaint;
    private float textBaseline;

    private Paint circlePaint;
    private Paint.FontMetricsInt fontMetricsInt;

    private GestureDetectorCompat gestureDetector;

    private PageListener clickListener;

    private RectF oval;

    private Paint progressPaint;

    private float progress;

    private boolean selected;
    private boolean dimmed = false;

    public NewToolCircleImageView(Context context) {
        this(context, null);
    }
    public NewToolCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewToolCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Reads index 0 of the CircleImageView styleable, falling back to 18 px when the attribute
        // is absent.
        radius = ta.getDimension(0, 18);
        ta.recycle();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Arial Rounded Bold.ttf");
        textPaint.setTypeface(typeface);
        circlePaint = new Paint();
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);

        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onPageChanged(circleId);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onProgress(circleId);
                }
                return true;
            }
        });

        progressPaint = new Paint();
        progressPaint.setColor(Color.RED);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        progressPaint.setFilterBitmap(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(2f);
    }

    public void reset(){

    }

    /**
     * Color 0 marks a texture block and uses a resource color. Otherwise saturation and value are
     * each moved by a fixed step, down when there is no room up. For example, s 0.8 and v 0.9
     * become s 0.5 and v 0.4, while s 0.5 and v 0.5 become s 0.8 and v 0.8.
     */
    public int borderColor(int color){
        if (color == 0){
            return getResources().getColor(com.paint.number.color.draw.R.color.texture_border_color);
        }

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];

        //darker
        if (s + 0.3 > 1){
            s = s-0.3f;
        } else {
            s = s+0.3f;
        }

        if (v + 0.3 > 1){
            v = v-0.5f;
        } else {
            v = v+0.3f;
        }

        return Color.HSVToColor(new float[]{h, s, v});
    }

    /**
     * Only value changes, and hue and saturation are kept. For example, v 0.3 becomes 0.9, and v
     * 0.5 (0.5 + 0.6 > 1) becomes 0.3. Color 0 uses the texture progress resource color.
     */
    public int progressColor(int color){
        if (color == 0){
            return getResources().getColor(com.paint.number.color.draw.R.color.texture_progress_color);
        }

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];

        //brighter
        if (v + 0.6 > 1){
            v = v-0.2f;
        } else {
            v = v+0.6f;
        }

        return Color.HSVToColor(new float[]{h, s, v});
    }

    public boolean isDarkColor(int color) {
        // The luminance weights 0.299, 0.587 and 0.114 apply to 0–255 channels. For example, pure
        // red gives 1 − 76.2 / 255 ≈ 0.70, so this returns false and the number is drawn in white.
        double darkness = 1 - (0.299 * Color.red(color)
                + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        // true for light colors, which get black text
        return darkness < 0.5;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Stored only for onDraw and does not redraw. showSelectedState and showNormalState
        // invalidate.
        this.selected = selected;
    }

    public void showNormalState(){
        setScaleY(1f);
        setScaleX(1f);
        invalidate();
    }

    public void showSelectedState(){
        setScaleX(1.2f);
        setScaleY(1.2f);
        invalidate();
    }

    /**
     * The skin's texture fills a texture block's circle (colour 0); other circles keep their
     * colour. Set after setCircleColor.
     */
    public void setShader(BitmapShader shader) {
        circlePaint.setShader(circleColor == 0 ? shader : null);
    }

    /**
     *  Moves the circle up while fading it out.
     */
    public void animateOut(final int position, final CanvasListener listener, boolean isFinish, LightingView lightingView, LottieAnimationView lottieAnimationView) {

        // onMeasure normally sets the diameter as 1.2 × the rounded 2 × radius. If the view has
        // not been measured yet, a 1.3 factor is used instead.
        if (diameter == 0){
            diameter = Math.round(radius * 2) * 1.3f;
        }
        // The circle rises two thirds of its diameter. With radius 18, diameter 43.2 gives −28.8
        // px.
        float toTranslation = -(diameter / 3 * 2);
        PropertyValuesHolder pvhAlpha;
        PropertyValuesHolder pvhTrans;
        if (isFinish){
            // With five evenly spaced keyframes, the fade and rise finish in the first quarter of
            // the 2000 ms. The remaining time holds the circle invisible, which delays the end
            // callback.
            pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 0f, 0f, 0f);
            pvhTrans = PropertyValuesHolder.ofFloat("translationY",0, toTranslation, toTranslation, toTranslation, toTranslation);
        } else {
            pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            pvhTrans = PropertyValuesHolder.ofFloat("translationY",0, toTranslation);
        }

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, pvhTrans, pvhAlpha);

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(isFinish ? 2000 : 500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The lighting and Lottie views are hidden only when both are supplied.
                if (lightingView != null && lottieAnimationView != null){
                    lightingView.setVisibility(GONE);
                    lottieAnimationView.setVisibility(GONE);
                }
                if (listener != null){
                    listener.onReset();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null){
                    listener.onSizeChanged(position, circleId);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for id 0 or before onMeasure has created textBounds.
        if (circleId != 0 && textBounds != null){
            int measureWidth = textBounds.bottom + textBounds.top;
            // textBounds spans 0..diameter, so bottom + top equals the diameter, and this centers
            // the text between the font's top and bottom. For example, with diameter 43, top −17
            // and bottom 4, the baseline is (43 − 4 + 17) / 2 = 28.
            textBaseline = (measureWidth - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
            if(this.selected){
                if (oval == null){
                    oval = new RectF((getWidth() / 2) - radius,(getHeight() / 2) - radius,(getWidth() / 2) + radius,(getHeight() / 2) + radius);
                }
                // Float division, so 3 of 12 gives 0.25. A totalCount of 0 yields NaN or infinity
                // rather than an exception.
                progress = (float) paintCount / totalCount;

                progressPaint.setColor(progressColor(circleColor));
                // For 0.25, the progress wedge sweeps 90° from the top, and the remainder starts
                // at 0° and sweeps the other 270°.
                canvas.drawArc(oval, -90f, progress * 360,true, progressPaint);//绘制进度圆弧

                progressPaint.setColor(borderColor(circleColor));
                float percent = progress * 360f + -90f;
                canvas.drawArc(oval,percent,360f - progress * 360f,true,progressPaint);//绘制背景圆弧

                // The fill circle is 2 dp smaller than the pie, leaving a ring of the progress
                // colors visible around it.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - AppUtils.dpToPx(getContext(), 2f), circlePaint);
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, circlePaint);
            }

            // A dimmed circle uses a translucent dark text color regardless of the fill.
            if (dimmed){
                textPaint.setColor(0x88000000);
            } else {
                if (isDarkColor(circleColor)) {
                    textPaint.setColor(Color.BLACK);
                } else {
                    textPaint.setColor(Color.WHITE);
                }
            }
            canvas.drawText(String.valueOf(circleId), textBounds.centerX(), textBaseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (radius != 0){
            // With radius 18: the text size is 36 / 2 = 18, and the diameter is 43.2, so the view
            // is measured 43×43. The parent's measure specs are ignored whenever radius is
            // non-zero.
            int textSize = Math.round(radius * 2);
            diameter = Math.round(radius * 2) * 1.2f;
            textPaint.setTextSize(textSize / 2);
            fontMetricsInt = textPaint.getFontMetricsInt();
            setMeasuredDimension((int) diameter, (int) diameter);
            if (textBounds == null){
                textBounds = new Rect(0,0, (int) diameter,(int) diameter);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so the detector sees the full gesture needed for
        // taps and long presses.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * circlePaint takes the color directly. setShader then decides whether a texture replaces it.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        if (circlePaint != null){
            circlePaint.setColor(circleColor);
        }
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setISvgColorClick(PageListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPaintCount(int paintCount) {
        this.paintCount = paintCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

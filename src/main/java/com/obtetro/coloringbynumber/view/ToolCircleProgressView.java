/*
 * Draws a countdown ring over an image: a red circle with a white arc that starts at the top and
 * sweeps in proportion to a 0–100 progress. startTimeDown builds a CountDownTimer that ticks every
 * 50 ms. Each tick updates an optional text view and feeds progress into setPaintProgress, which
 * redraws the view. The startTimeDown flag gates both drawing and starting a new timer, and onDraw
 * clears it once progress sits at 0 or 100.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.tools.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ToolCircleProgressView extends AppCompatImageView {

    public SimpleDateFormat sd = new SimpleDateFormat("ss:SS", Locale.getDefault());

    private Paint mPaint;

    // 画底圆的画笔颜色
    private static final int PROGRESS_COLOR = Color.parseColor("#F03B41");

    // 画圆和进度圆弧的画笔的宽度
    private int strokeWidth;

    /**
     * Holds a percentage from 0 to 100, and each point sweeps 3.6 degrees of arc, so a value of 25
     * draws a quarter circle.
     */
    private int paintProgress = 0;

    private int padding;

    private RectF rectF;

    private boolean reverseMode;

    // 计时器
    private CountDownTimer timer;

    private boolean startTimeDown;

    private OnCountDownListener listener;

    public ToolCircleProgressView(Context context) {
        this(context, null);
    }

    public ToolCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        strokeWidth = AppUtils.dpToPx(context, 3);
        padding = AppUtils.dpToPx(context, 5.5f);
    }

    private void setPaintProgress(final int progress) {
        // Values outside 0..100, or equal to the current one, are ignored and never trigger a
        // redraw.
        if (progress <= 100 && progress >= 0 && paintProgress != progress) {
            paintProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        // Uses the width for both axes, so the ring assumes a square view.
        int centerY = centerX;

        if (startTimeDown) {

            mPaint.setStyle(Paint.Style.STROKE);//设置空心
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(strokeWidth);//描边宽度

            mPaint.setColor(PROGRESS_COLOR);

            canvas.drawCircle(centerX, centerY, centerX - padding, mPaint);//画空心圆

            if (rectF == null) {
                // Built once, on the first running draw, from the size at that moment, and inset
                // by padding on each side to match the circle.
                rectF = new RectF(padding, padding, centerX * 2 - padding, centerX * 2 - padding);
            }
            mPaint.setColor(Color.WHITE);
            //画圆弧 第二个参数是开始的角度 第三个参数是圆弧扫过的角度
            //第四个参数是是否连接圆心
            canvas.drawArc(rectF, -90, (paintProgress * 3.6f), false, mPaint);

            // Once progress reaches either end, the ring stops being drawn and startTimeDown is
            // able to begin a new countdown.
            if (paintProgress == 100 || paintProgress == 0) {
                startTimeDown = false;
            }
        }
    }

    public void startTimeDown(
            TextView textView,
            int duration,
            boolean reverse,
            final OnCountDownListener listener) {
        reverseMode = reverse;
        ToolCircleProgressView.this.listener = listener;

        // While a countdown is running, a second call only replaces the mode and the stored
        // listener; the existing timer keeps going.
        if (!startTimeDown) {
            startTimeDown = true;
            paintProgress = reverse ? 100 : 0;

            timer = new CountDownTimer(duration, 50) {
                @Override
                public void onTick(long l) {

                    if (!reverseMode) {
                        if (textView != null) {
                            // Shows the remaining seconds and hundredths; for example, l = 1530
                            // prints "01:53".
                            textView.setText(String.format(Locale.getDefault(), "%02d:%02d",
                                    (l / 1000) % 60, (l % 1000) / 10));
                        }
                        // Converts remaining time into elapsed time so that forward progress
                        // climbs. Reverse mode keeps the remaining time, so its progress falls
                        // from 100.
                        l = duration - l;
                    }

                    // Example: with a duration of 3000 and l = 1500, the result is 1500 / 3000 *
                    // 100 = 50.
                    int progress = (int) (l / (float) duration * 100);

                    setPaintProgress(progress);
                }

                @Override
                public void onFinish() {
                    if (!reverseMode) {
                        if (textView != null) {
                            textView.setText("00:00");
                        }
                    }

                    // Calls the listener passed to this call, which shadows the field, rather than
                    // any later replacement.
                    if (listener != null) {
                        listener.onCountDownFinish();
                    }

                    if (reverse) {
                        setPaintProgress(0);
                    } else {
                        setPaintProgress(100);
                    }
                }
            };
            timer.start();
        }
    }

    public void stopTimeDown() {
        if (timer != null) {
            // cancel does not run onFinish, so the listener is not told. Setting progress to 100
            // makes onDraw clear the running flag so a new countdown can start.
            setPaintProgress(100);
            timer.cancel();
            timer = null;
        }
    }

    public interface OnCountDownListener {
        void onCountDownFinish();
    }
}

/*
 * Draws a circular progress indicator: a white arc sweeping clockwise from the top in proportion
 * to progress, with the percentage drawn as centered text. The ring's thickness scales with the
 * view width. setPaintProgress is the only input and triggers a redraw only on a valid change.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obtetro.coloringbynumber.tools.AppUtils;

public class VideoCircleProgressView extends View {

    // 整体圆圈和文字的画笔
    private Paint paint;

    // 透明色
    private static final int TRANSPARENT_COLOR = 0x00000000;

    private static final int WHITE_COLOR = 0xFFFFFFFF;

    // 进度
    private int progress = 0;

    // 控制画笔宽度
    private int strokeDivisor;

    // 计算圆环尺寸时扣除的边距
    private int strokeWidth = 0;

    private RectF rectF;

    public VideoCircleProgressView(Context context) {
        this(context, null);
    }

    public VideoCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(AppUtils.spToPx(context, 14));

        strokeDivisor = 10;

        strokeWidth = AppUtils.dpToPx(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TRANSPARENT_COLOR);
        canvas.drawCircle(getWidth() / 2f, getWidth() / 2f, getWidth() / 2f, paint);

        int centerX = getWidth() / 2;
        int centerY = centerX;

        // Example: a width of 200 px and strokeWidth of 9 px give (200 - 9) / 2 = 95 in integer
        // math, then 95 / 10 = 9 px of ring.
        int strokeWidthJJ = (getWidth() - strokeWidth) / 2 / strokeDivisor;

        int radius = (getWidth() - strokeWidth) / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidthJJ);
        paint.setColor(TRANSPARENT_COLOR);
        canvas.drawCircle(centerX, centerY, radius - strokeWidthJJ / 2f, paint);

        if (rectF == null) {
            // Computed once from the width at the first draw. With the example numbers each edge
            // is inset 4.5 + 4.5 = 9 px, giving a 9..191 box so the stroke stays inside the view.
            rectF = new RectF(
                    strokeWidthJJ / 2f + strokeWidth / 2f,
                    strokeWidthJJ / 2f + strokeWidth / 2f,
                    centerX * 2 - strokeWidthJJ / 2f - strokeWidth / 2f,
                    centerX * 2 - strokeWidthJJ / 2f - strokeWidth / 2f);
        }
        // At progress 50 the arc sweeps 180 degrees, from the top around the right side to the
        // bottom.
        paint.setColor(WHITE_COLOR);
        //画圆弧 第二个参数是开始的角度 第三个参数是圆弧扫过的角度
        //第四个参数是是否连接圆心
        canvas.drawArc(rectF, -90, (progress * 3.6f), false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(WHITE_COLOR);
        paint.setTextAlign(Paint.Align.CENTER);

        float textX = getWidth() / 2f;

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so subtracting half of descent + ascent lowers the baseline until
        // the text sits centered on the view's middle.
        float textY = getWidth() / 2f - (metrics.descent + metrics.ascent) / 2;

        canvas.drawText(progress + "%", textX, textY, paint);
    }

    public void setPaintProgress(final int progress) {
        // Values outside 0..100, or equal to the current one, are ignored, which avoids needless
        // redraws.
        if (progress <= 100 && progress >= 0 && VideoCircleProgressView.this.progress != progress) {
            VideoCircleProgressView.this.progress = progress;
            invalidate();
        }
    }
}

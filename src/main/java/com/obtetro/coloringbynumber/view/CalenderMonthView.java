/*
 * Draws a month calendar where each day is a circle and a number, colored by whether the day is
 * today, in the future, or marked with a scheme. The colors sit in static arrays shared by every
 * instance and replaced through the static setters; index 0 is the circle color and index 1 the
 * number color. h sets radius and cellPadding from q, and every drawing override applies the same
 * horizontal shift to x before drawing. A large screen uses an 8 dp radius instead of 7 dp.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.TapMonthView;

public class CalenderMonthView extends TapMonthView {
    private Paint textPaint = new Paint();
    private Paint schemePaint = new Paint();
    private float textBaseline;
    private float radius;
    private int cellPadding;
    private boolean isLargeScreen;

    /**
     * Static, so a setter call changes the colors for every instance, including ones already
     * created.
     */
    private static int[] noSchemeColors = {
            0xFFFFFFFF, 0xFFFFFFFF
    };
    private static int hasSchemeTextColor =
            0xFF40BC58;

    /**
     * -1 is 0xFFFFFFFF, opaque white. Drawing reads indexes 0 and 1, so any array passed to a
     * setter needs at least two entries.
     */
    private static int[] currentDayColors = {
            -1, -1, -1
    };

    private static int[] futureDayColors = {
            -1, -1
    };

    private int padding;

    public CalenderMonthView(Context context) {
        super(context);

        if (AppUtils.isLargeScreen(context)) {
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }

        textPaint.setTextSize(spToPx(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setFakeBoldText(true);


        padding = dipToPx(getContext(), 0);

        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        // radius is still 0 at this point, so textBaseline depends only on the scheme paint's font
        // metrics plus 1 dp.
        textBaseline = radius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, schemePaint);
    }

    private static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 7 dp at density 2.75
        // gives 19.25 + 0.5, which truncates to 19.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private float measureDayText(String text) {
        return textPaint.measureText(text);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }


    public static void setCurrentDayColors(int[] colors) {
        currentDayColors = colors;
    }

    public static void setFutureDayColors(int[] colors) {
        futureDayColors = colors;
    }

    public static void setHasSchemeTextColor(int color) {
        hasSchemeTextColor = color;
    }

    public static void setNoHasSchemeColor(int[] colors) {
        noSchemeColors = colors;
    }

    @Override
    protected void h() {
        if (isLargeScreen) {
            // With q = 120 and 8 dp = 22 px, integer division gives (120 - 22) / 7 / 2 = 14 / 2 =
            // 7.
            cellPadding = (this.q - dipToPx(getContext(), 8)) / 7 / 2;
            radius = dipToPx(getContext(), 8);
        } else {
            cellPadding = (this.q - dipToPx(getContext(), 7)) / 7 / 2;
            radius = dipToPx(getContext(), 7);
        }

    }

    @Override
    protected void u(Canvas canvas, Calendar calendar, int x, int y) {
        this.i.setStyle(Paint.Style.STROKE);
        this.i.setStrokeWidth(3);
        this.i.setColor(currentDayColors[0]);

        int cx = 0;
        // The same shift is repeated in every drawing method. When x / q is 4 or 5, x gains q/2
        // plus cellPadding/2; at 6 it gains q/2 plus cellPadding; otherwise it gains only q/2.
        // With q = 120 and cellPadding = 7, x = 480 becomes 480 + 60 + 3 = 543, and x = 120
        // becomes 180.
        if (x / this.q == 5 || x / this.q == 4) {
            x = x + (this.q / 2);
            cx = cellPadding / 2;
        } else if (x / this.q == 6) {
            x = x + (this.q / 2);
            cx = cellPadding;
        } else {
            cx = this.q / 2;
        }
        x = x + cx;
        // The circle is centered p / 2 below y. radius stays 0 until h has run, so h must come
        // before any drawing for a visible circle.
        canvas.drawCircle(x, p / 2 + y, radius, this.i);
    }

    @Override
    protected void v(Canvas canvas, Calendar calendar, int x, int y) {
        // Draws the same ring in fixed white, without reading the color arrays.
        this.i.setStyle(Paint.Style.STROKE);
        this.i.setStrokeWidth(3);
        this.i.setColor(0xFFFFFFFF);

        int cx = 0;
        if (x / this.q == 5 || x / this.q == 4) {
            x = x + (this.q / 2);
            cx = cellPadding / 2;
        } else if (x / this.q == 6) {
            x = x + (this.q / 2);
            cx = cellPadding;
        } else {
            cx = this.q / 2;
        }
        x = x + cx;

        canvas.drawCircle(x, p / 2 + y, radius, this.i);
    }

    @Override
    protected void w(Canvas canvas, Calendar calendar, int x, int y) {

        this.i.setStyle(Paint.Style.STROKE);
        this.i.setStrokeWidth(3);
        this.i.setColor(noSchemeColors[0]);

        int cx = 0;
        if (x / this.q == 5 || x / this.q == 4) {
            x = x + (this.q / 2);
            cx = cellPadding / 2;
        } else if (x / this.q == 6) {
            x = x + (this.q / 2);
            cx = cellPadding;
        } else {
            cx = this.q / 2;
        }
        x = x + cx;

        canvas.drawCircle(x, p / 2 + y, radius, this.i);

    }

    @Override
    protected void x(Canvas canvas, Calendar calendar, int x, int y) {
        // Draws a filled circle in the day's own scheme color, using schemePaint rather than i.
        schemePaint.setColor(calendar.getSchemeColor());

        int cx = 0;
        if (x / this.q == 5 || x / this.q == 4) {
            x = x + (this.q / 2);
            cx = cellPadding / 2;
        } else if (x / this.q == 6) {
            x = x + (this.q / 2);
            cx = cellPadding;
        } else {
            cx = this.q / 2;
        }
        x = x + cx;


        canvas.drawCircle(x, p / 2 + y, radius, schemePaint);
    }

    @Override
    protected boolean y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = 0;
        // Today comes first. Among other days a future date comes before hasScheme, so a future
        // day with a scheme still gets only a ring in futureDayColors[0].
        if (!calendar.isCurrentDay()) {
            // 不是今天，使用面板色绘制背景
            if (calendar.isFuture()) {
                // 未来日期
                this.i.setStyle(Paint.Style.STROKE);
                this.i.setColor(futureDayColors[0]);
            } else if (hasScheme) {
                // 有完成日期
                this.i.setStyle(Paint.Style.FILL);
                this.i.setColor(calendar.getSchemeColor());
            } else {
                // 没完成日期
                this.i.setStyle(Paint.Style.STROKE);
                this.i.setColor(noSchemeColors[0]);
            }
            this.i.setStrokeWidth(3);
            if (x / this.q == 5 || x / this.q == 4) {
                x = x + (this.q / 2);
                cx = cellPadding / 2;
            } else if (x / this.q == 6) {
                x = x + (this.q / 2);
                cx = cellPadding;
            } else {
                cx = this.q / 2;
            }
            x = x + cx;
            canvas.drawCircle(x, p / 2 + y, radius, this.i);
        } else {
            // 当天，绘制当天的圆
            this.i.setStyle(Paint.Style.STROKE);
            this.i.setStrokeWidth(3);
            this.i.setColor(currentDayColors[0]);
            if (x / this.q == 5 || x / this.q == 4) {
                x = x + (this.q / 2);
                cx = cellPadding / 2;
            } else if (x / this.q == 6) {
                x = x + (this.q / 2);
                cx = cellPadding;
            } else {
                cx = this.q / 2;
            }
            x = x + cx;

            canvas.drawCircle(x, p / 2 + y, radius, this.i);
        }
        return true;
    }

    @Override
    protected void z(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = 0;
        if (x / this.q == 5 || x / this.q == 4) {
            x = x + (this.q / 2);
            cx = cellPadding / 2;
        } else if (x / this.q == 6) {
            x = x + (this.q / 2);
            cx = cellPadding;
        } else {
            cx = this.q / 2;
        }
        x = x + cx;
        // top lifts the text by a sixth of p, and fontSize adds a fixed 2.5 dp, giving a baseline
        // of r + y - p/6 + 2.5 dp.
        int top = y - p / 6;

        int fontSize = dipToPx(getContext(), 2.5f);

        // Unlike y, the scheme check comes first here, so a marked day, even today, draws its
        // number through j in hasSchemeTextColor with a sans-serif face.
        if (hasScheme) {
            //如果是标记的日期
            j.setColor(hasSchemeTextColor);
            j.setTypeface(Typeface.SANS_SERIF);
            canvas.drawText(String.valueOf(calendar.getDay()), x, r + top + fontSize, j);
        } else if (calendar.isCurrentDay()) {
            l.setColor(currentDayColors[1]);
            l.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(String.valueOf(calendar.getDay()), x, r + top + fontSize, l);
        } else if (calendar.isFuture()) {
            l.setColor(futureDayColors[1]);
            l.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawText(String.valueOf(calendar.getDay()), x, r + top + fontSize, l);
        } else {
            // This branch sets no typeface, so l keeps the last one set, which is bold if a today
            // or future number was drawn before.
            l.setColor(noSchemeColors[1]);
            canvas.drawText(String.valueOf(calendar.getDay()), x, r + top + fontSize, l);
        }


    }
}

package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the calendar library's month view (see CalendarView): lays out the shown month as
 * six rows of seven days, Sunday first, and has the subclass draw each day through the hooks below;
 * a tap on a day selects it. The library isn't served, so its own member names can't be checked:
 * the hooks and fields keep the names that the app's CalenderMonthView uses.
 */
public abstract class TapMonthView extends View {
    private static final int ROWS = 6;

    /** Paint for the day backgrounds; the hooks set its style and colour. */
    protected Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text paint for marked days. */
    protected Paint j = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text paint for the other days. */
    protected Paint l = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Height of a day cell. */
    protected int p;
    /** Width of a day cell. */
    protected int q;
    /** Baseline of a day's text, from the top of its cell. */
    protected int r;

    CalendarView calendarView;

    public TapMonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{j, l}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
        }
        l.setColor(0xFF333333);
        j.setColor(0xFF333333);
    }

    /** Runs before the days are drawn, once the cell sizes are known. */
    protected void h() {
    }

    /** Background of today. */
    protected abstract void u(Canvas canvas, Calendar calendar, int x, int y);

    /** Background of a day after today. */
    protected abstract void v(Canvas canvas, Calendar calendar, int x, int y);

    /** Background of a past day without a mark. */
    protected abstract void w(Canvas canvas, Calendar calendar, int x, int y);

    /** Background of a past marked day. */
    protected abstract void x(Canvas canvas, Calendar calendar, int x, int y);

    /** The selected day, over its background; returns whether it drew. */
    protected abstract boolean y(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** The day's number. */
    protected abstract void z(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellHeight = calendarView != null && calendarView.itemHeight > 0 ? calendarView.itemHeight : width / 7;
        setMeasuredDimension(width, cellHeight * ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) {
            return;
        }
        q = getWidth() / 7;
        p = getHeight() / ROWS;
        Paint.FontMetrics metrics = l.getFontMetrics();
        r = (int) (p / 2f - (metrics.ascent + metrics.descent) / 2f);
        h();
        int offset = firstColumn();
        int days = daysInMonth();
        Calendar selected = calendarView.selected;
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            int x = (cell % 7) * q;
            int y = (cell / 7) * p;
            Calendar calendar = calendarView.day(calendarView.shownYear, calendarView.shownMonth, day);
            boolean hasScheme = calendar.getScheme() != null;
            if (calendar.isCurrentDay()) {
                u(canvas, calendar, x, y);
            } else if (calendar.isFuture()) {
                v(canvas, calendar, x, y);
            } else if (hasScheme) {
                x(canvas, calendar, x, y);
            } else {
                w(canvas, calendar, x, y);
            }
            boolean isSelected = selected != null && selected.toString().equals(calendar.toString());
            if (isSelected) {
                y(canvas, calendar, x, y, hasScheme);
            }
            z(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (calendarView == null || q == 0 || p == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int cell = (int) (event.getY() / p) * 7 + Math.min(6, (int) (event.getX() / q));
            int day = cell - firstColumn() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                calendarView.select(calendarView.day(calendarView.shownYear, calendarView.shownMonth, day), true);
                performClick();
            }
        }
        return true;
    }

    private java.util.Calendar firstOfMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(calendarView.shownYear, calendarView.shownMonth - 1, 1);
        return first;
    }

    private int firstColumn() {
        return firstOfMonth().get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private int daysInMonth() {
        return firstOfMonth().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }
}

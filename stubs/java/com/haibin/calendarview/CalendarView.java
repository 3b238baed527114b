package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the calendar library com.haibin.calendarview (CalendarView, Calendar, TapMonthView),
 * which Maven Central doesn't serve. Written from this app's callers: it shows one month as a grid
 * of days, drawn by the month view class that the app gives, marks the days of the scheme map,
 * selects a day when it is scrolled to or tapped, and tells the listener.
 */
public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private OnCalendarSelectListener listener;
    private TapMonthView monthView;
    private Map<String, Calendar> schemes = Collections.emptyMap();
    int itemHeight;
    int shownYear;
    int shownMonth;
    Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shownYear = getCurYear();
        shownMonth = getCurMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** The month view class draws the days; it needs a constructor taking a Context. */
    public void setMonthView(Class<?> monthViewClass) {
        try {
            monthView = (TapMonthView) monthViewClass.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't create the month view " + monthViewClass, e);
        }
        monthView.calendarView = this;
        removeAllViews();
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCalendarItemHeight(int height) {
        itemHeight = height;
        if (monthView != null) {
            monthView.requestLayout();
        }
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Shows that day's month and selects the day. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        shownYear = year;
        shownMonth = month;
        select(day(year, month, day), false);
    }

    /** Days whose key (Calendar.toString) is in the map are drawn as marked, in its colour. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? Collections.emptyMap() : schemeDates;
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        if (monthView != null) {
            monthView.invalidate();
        }
        if (listener != null) {
            listener.onCalendarSelect(calendar, isClick);
        }
    }
}

package com.haibin.calendarview;

import java.io.Serializable;

/**
 * Stand-in for the calendar library's day (com.haibin.calendarview, see CalendarView): a date, and
 * the scheme (mark) that the app gives it, with its colour. toString is the day's key in the map
 * that CalendarView.setSchemeDate takes.
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    /** 1 to 12. */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isCurrentDay() {
        return compareToToday() == 0;
    }

    public boolean isFuture() {
        return compareToToday() > 0;
    }

    private int compareToToday() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        int todayKey = today.get(java.util.Calendar.YEAR) * 10000
                + (today.get(java.util.Calendar.MONTH) + 1) * 100 + today.get(java.util.Calendar.DAY_OF_MONTH);
        return Integer.compare(year * 10000 + month * 100 + day, todayKey);
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}

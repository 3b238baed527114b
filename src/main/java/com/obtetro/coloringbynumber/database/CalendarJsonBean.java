package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * The calendar's data: one entry per month with its pictures, synced again when the version
 * changes.
 */
public class CalendarJsonBean {
    private int version;
    private List<CalendarThemeBean> theme;

    public int getVersion() {
        return version;
    }

    public List<CalendarThemeBean> getTheme() {
        return theme;
    }
}

/*
 * Reports calendar load success or failure, delivered on the main thread.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

/**
 * 监听calendar数据加载状体
 */
public interface CalendarLoadCallback {
    void onSuccess();
    void onFail();
}

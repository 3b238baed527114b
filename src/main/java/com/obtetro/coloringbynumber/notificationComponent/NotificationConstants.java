/*
 * Shared identifiers for the reminder notification channel and the WorkManager tag used to
 * schedule it.
 */
package com.obtetro.coloringbynumber.notificationComponent;

public class NotificationConstants {
    // 渠道ID
    public static final String CHANNEL_ID = "10000";
    public static final String CHANNEL_NAME = "数字彩绘";
    public static final String PUSH_TAG = "local_push";
}

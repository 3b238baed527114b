/*
 * Queues one delayed NotificationWorker run tagged with PUSH_TAG, replacing any reminder still
 * pending under that tag.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class NotificationScheduler {

    public static void scheduleWork(long delay, TimeUnit timeUnit) {
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInitialDelay(delay, timeUnit)
                        .addTag(NotificationConstants.PUSH_TAG)
                        .build();
        // Cancelling before enqueueing matters: the new request carries the same tag, so the
        // reverse order would cancel it too.
        WorkManager.getInstance().cancelAllWorkByTag(NotificationConstants.PUSH_TAG);
        WorkManager.getInstance().enqueue(request);
    }

}

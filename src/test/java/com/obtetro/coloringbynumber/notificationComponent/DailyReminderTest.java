package com.obtetro.coloringbynumber.notificationComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.obtetro.coloringbynumber.SplashActivity;
import com.obtetro.coloringbynumber.tasks.TaskCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Runs the daily reminder's worker by hand instead of waiting for WorkManager's delay. It reads
 * the one enqueued reminder tagged PUSH_TAG and runs NotificationWorker.doWork under that id. It
 * then checks the posted notification, that a different reminder is enqueued afterwards, and where
 * a tap on the notification leads with no screen open and with one open.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    @Test
    public void theQueuedReminderPostsItsNotificationTheNextQueuedAndItsTapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UUID first = waiting(app);
        // a day on, WorkManager runs the queued worker
        new NotificationWorker(app, new WorkerParameters(first, Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        // The reminder is posted under notification id 10.
        Notification reminder = shadowOf(notifications).getNotification(10);
        assertEquals(NotificationConstants.CHANNEL_ID, reminder.getChannelId());
        // A different enqueued id shows that the worker queued the next reminder rather than
        // leaving the old one.
        assertNotEquals(first, waiting(app));

        // no screen open: the tap starts the app from its launcher screen; with one open, it comes back
        ActivityStackManager.getActivityStack().clear(); // as in a new process: screens that earlier tests left
        reminder.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Building the activity puts TaskCenterActivity on the stack, so the second tap returns to
        // it.
        Robolectric.buildActivity(TaskCenterActivity.class).setup();
        reminder.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(TaskCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The one reminder waiting in WorkManager. */
    private static UUID waiting(Application app) throws Exception {
        // Blocks for up to five seconds while WorkManager answers the query.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationConstants.PUSH_TAG).get(5, TimeUnit.SECONDS);
        UUID id = null;
        for (WorkInfo info : work) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                // Fails if more than one reminder is enqueued. Returns null if none is.
                assertEquals(null, id);
                id = info.getId();
            }
        }
        return id;
    }
}

/*
 * Background job that posts a local reminder notification with a randomly chosen message and then
 * schedules itself again a day later, forming a daily chain through NotificationScheduler. doWork
 * gets the notification manager and builds the notification via
 * createNotificationBuilderByChannelId, which also makes sure the channel exists. It then attaches
 * a broadcast PendingIntent for the click receiver and posts the notification.
 * getNotificationContent supplies the text from a lazily filled list cached on the worker
 * instance.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.paint.number.color.draw.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NotificationWorker extends Worker {

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * On Android O and later a channel must exist before notifications on it can be shown, so it
     * is created here on each run, and the builder is keyed to the same channel id on old and new
     * versions alike.
     */
    private NotificationCompat.Builder createNotificationBuilderByChannelId(NotificationManager notificationManager) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), NotificationConstants.CHANNEL_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NotificationConstants.CHANNEL_ID, NotificationConstants.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("数字彩绘");
            channel.enableLights(true);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("数字彩绘")
                .setContentText(getNotificationContent())
                .setAutoCancel(true)
                .setShowWhen(true)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher));
        mBuilder.setChannelId(NotificationConstants.CHANNEL_ID);
        return mBuilder;
    }

    private ArrayList<String> mStrings;
    private String getNotificationContent() {
        if (mStrings == null) {
            mStrings = new ArrayList<>();
            mStrings.add(this.getApplicationContext().getString(R.string.notification_1));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_2));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_3));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_4));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_5));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_6));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_7));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_8));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_9));
            mStrings.add(this.getApplicationContext().getString(R.string.notification_10));
        }
        // Math.random is in [0, 1), so with ten strings a value of 0.97 gives 9.7, which is
        // truncated to index 9; the clamp below keeps the index inside the list even at the upper
        // edge.
        int index = (int) (Math.random() * mStrings.size());
        if (index >= mStrings.size()) {
            index = mStrings.size() - 1;
        }
        return mStrings.get(index);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Any failure is swallowed and the job still reports success, but the rescheduling call is
        // then skipped, so the daily chain stops until scheduleWork is called again.
        try {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = createNotificationBuilderByChannelId(notificationManager);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getApplicationContext().getPackageName(), "com.obtetro.coloringbynumber.notificationComponent.NotificationClickReceiver"));
            // FLAG_CANCEL_CURRENT with the fixed request code 1000 replaces any earlier
            // PendingIntent for this receiver, and FLAG_IMMUTABLE is required when targeting
            // Android 12 or later.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1000, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            if (notificationManager != null) {
                // The fixed id 10 makes each new reminder replace the previous one still shown
                // instead of stacking.
                notificationManager.notify(10, notification);
            }
            // schedule the next reminder one day later
            NotificationScheduler.scheduleWork(24 * 60 * 60 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        return Result.success();
    }
}

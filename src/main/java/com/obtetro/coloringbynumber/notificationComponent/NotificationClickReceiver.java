package com.obtetro.coloringbynumber.notificationComponent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

/**
 * A tap on the daily reminder: the screen the user was last on comes back to the front while the
 * app runs; otherwise the app starts from its launcher screen.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Stack<Activity> activities = ActivityStackManager.getActivityStack();
        Intent open;
        if (activities != null && !activities.isEmpty()) {
            open = new Intent(context, activities.peek().getClass());
            open.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}

package com.obtetro.coloringbynumber.tools;

import android.app.Activity;

import com.obtetro.coloringbynumber.notificationComponent.ActivityStackManager;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Answers which activities are alive, from the stack ActivityStackManager keeps of the app's
 * BaseActivity screens (registered at the application's start), oldest first.
 */
public class ActivityUtils {

    /**
     * True while an activity of exactly this class is alive and not finishing.
     */
    public static boolean hasActivityOf(Class<? extends Activity> activityClass) {
        Stack<Activity> activities = ActivityStackManager.getActivityStack();
        if (activities == null) {
            return false;
        }
        for (Activity activity : activities) {
            if (activity.getClass() == activityClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every alive screen of the app; the caller, a plain Activity, isn't among them.
     */
    public static void closeOtherActivities() {
        Stack<Activity> activities = ActivityStackManager.getActivityStack();
        if (activities == null) {
            return;
        }
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

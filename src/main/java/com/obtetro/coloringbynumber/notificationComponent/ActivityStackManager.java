/*
 * Keeps a shared static stack of live BaseActivity instances by listening to application lifecycle
 * callbacks. register must be called, typically once with the application, before getActivityStack
 * returns anything but null. Activities are pushed when created and removed when destroyed, while
 * other activity types and the remaining lifecycle events are ignored.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obtetro.coloringbynumber.activity.BaseActivity;

import java.util.Stack;

public class ActivityStackManager {
    private static Stack<Activity> activityStack;
    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }
    /**
     * Creates the stack only on the first call, but every call registers a fresh callback set with
     * the application.
     */
    public static void register(Application application) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity && activityStack !=null) {
                    activityStack.push(activity);
                }
            }
            @Override
            public void onActivityStarted(Activity activity) {

            }
            @Override
            public void onActivityResumed(Activity activity) {

            }
            @Override
            public void onActivityPaused(Activity activity) {

            }
            @Override
            public void onActivityStopped(Activity activity) {

            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof BaseActivity && activityStack !=null) {
                    // Removes by equality from any position, not only the top, since activities
                    // need not be destroyed in reverse creation order.
                    activityStack.remove(activity);
                }
            }
        });
    }

}

/*
 * Keeps an ordered list of activities that are created and not yet destroyed, so other code can
 * ask which one was created most recently. It also forwards start and stop events to the
 * visibility tracker instance. registerLifecycleCallbacks must run with the Application before
 * getTopActivity can return anything, because only its callbacks fill the list.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivityStackTracker {

    /**
     * Holds activities in creation order, newest last. Each one is held strongly until its destroy
     * callback removes it.
     */
    private static LinkedList<Activity> activityStack = new LinkedList();

    public static void registerLifecycleCallbacks(Application application) {
        ActivityVisibilityTracker.InstanceHolder.getInstance().context = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            ConcurrentHashMap<String, ViewTreeObserver.OnWindowFocusChangeListener> windowFocusListeners = new ConcurrentHashMap();

            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // Removing first keeps each activity in the list at most once. A repeated
                    // create moves the activity to the end instead of adding a duplicate.
                    ActivityStackTracker.activityStack.remove(activity);
                    ActivityStackTracker.activityStack.add(activity);
                } catch (Throwable ignored) {
                }
            }

            @Override
            public final void onActivityStarted(Activity activity) { ActivityVisibilityTracker.InstanceHolder.getInstance().markStarted(activity); }

            @Override
            public final void onActivityResumed(Activity activity) {}

            @Override
            public final void onActivityPaused(Activity activity) {}

            @Override
            public final void onActivityStopped(Activity activity) { ActivityVisibilityTracker.InstanceHolder.getInstance().markStopped(activity); }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public final void onActivityDestroyed(Activity activity) {
                try {
                    ActivityStackTracker.activityStack.remove(activity);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Returns the newest activity that is still not destroyed, which need not be the one in the
     * foreground. Returns null when nothing is tracked, including before registration.
     */
    public static Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.getLast();
    }
}

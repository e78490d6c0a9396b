/*
 * Keeps weak references to created activities, keyed by hashCode, and counts started activities to
 * tell whether the app is in the foreground. The callback fires in two cases: when the started
 * count goes from 0 back to 1 after the app was backgrounded, and when a newly resumed activity
 * differs from the one resumed before it. None of this runs until register is called with an
 * Application; later calls only replace the callback.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks the live activities and whether the app is in the foreground; tells its callback when
 * another activity comes to the front or the app returns to the foreground.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    /**
     * Weak references let finished activities be garbage collected, and their entries are removed
     * when they are destroyed. Two live activities with the same hashCode would share one key.
     */
    public final Map<Integer, WeakReference<Activity>> activityRefs = new ConcurrentHashMap<>();
    public boolean foreground = false;
    public ActivityCallback callback;
    /**
     * This is held weakly so the tracker does not keep the last resumed activity alive.
     */
    public WeakReference<Activity> resumedActivity;
    private int startedCount = 0;
    /**
     * This flag separates a return to the front from the first start: it is false at launch, so
     * the first onActivityStarted fires no callback.
     */
    private boolean backgrounded = false;
    private boolean registered = false;

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    /**
     * The registered flag makes repeated calls add the lifecycle listener only once; synchronized
     * keeps two concurrent calls from both registering it.
     */
    public synchronized void register(Application application, ActivityCallback activityCallback) {
        callback = activityCallback;
        if (!registered && application != null) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    private void notifyCallback(Activity activity) {
        // The callback is read into a local once, so a concurrent register cannot swap it between
        // the null check and the call. Exceptions it throws are swallowed so lifecycle dispatch
        // carries on.
        ActivityCallback activityCallback = callback;
        if (activityCallback != null) {
            try {
                activityCallback.callback(activity);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRefs.put(activity.hashCode(), new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        foreground = true;
        // For example: A starts (count 1, no callback), A stops (count 0, backgrounded), then A
        // starts again (count 1, callback).
        if (startedCount == 1 && backgrounded) {
            backgrounded = false;
            notifyCallback(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Activity last = resumedActivity != null ? resumedActivity.get() : null;
        resumedActivity = new WeakReference<>(activity);
        // The first resume after launch has no previous activity, and resuming the same activity
        // again skips the callback as well.
        if (last != null && last != activity) {
            notifyCallback(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative if a stop arrives without a matching
        // start, for example for an activity that was already started before register ran.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            foreground = false;
            backgrounded = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityRefs.remove(activity.hashCode());
    }
}

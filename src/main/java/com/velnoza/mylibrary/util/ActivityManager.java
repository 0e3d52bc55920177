/*
 * Tracks the live activities in creation order, plus the one currently resumed, from lifecycle
 * callbacks delivered once this instance is registered on the Application. The list and field are
 * not synchronized; the framework delivers these callbacks on the main thread.
 */
package com.velnoza.mylibrary.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有存活的 Activity（Application.registerActivityLifecycleCallbacks 注册）
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily with double-checked locking; volatile keeps other threads from seeing a
     * half-built instance.
     */
    private static volatile ActivityManager activityManager;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Set on resume and cleared when that same activity pauses or is destroyed, so it is null
     * between one activity pausing and the next one resuming.
     */
    private Activity currentActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (activityManager == null) {
            synchronized (ActivityManager.class) {
                if (activityManager == null) {
                    activityManager = new ActivityManager();
                }
            }
        }
        return activityManager;
    }

    /** 当前在前台（最近一次 resume）的 Activity，没有时为最后创建的 */
    public Activity getCurrentActivity() {
        // The fallback is the newest created activity, which may itself be paused or stopped.
        if (currentActivity == null && !activities.isEmpty()) {
            return activities.get(activities.size() - 1);
        }
        return currentActivity;
    }

    /** 关闭所有 Activity */
    public void finishAllActivity() {
        // Loops over a copy so that any change to activities during finish cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once, so later onActivityDestroyed calls for these activities
        // find nothing to remove.
        activities.clear();
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

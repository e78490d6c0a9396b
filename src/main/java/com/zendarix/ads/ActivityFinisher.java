package com.zendarix.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityFinisher {
    public static Activity finishAll() { // 关闭所有Activity
        try {
            @SuppressLint("PrivateApi") Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                        activity.toString();
                    }
                }
            }
        } catch (Throwable t) {
            Log.getStackTraceString(t);
        }
        return null;
    }
}

/*
 * Caches the app's version name and code in static volatile fields shared by the providers, and
 * finds an unpaused activity by reflection over an internal activity-tracking object whose class,
 * accessor and field names come from NativeBridge.
 */
package app.nativelib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import java.lang.reflect.Field;

/**
 * Holds lightweight environment/version information for other providers.
 */
public class VersionHolder {
    public static volatile String versionName = "";
    /**
     * -1 marks the code as not yet read; VersionCodeProvider fills it.
     */
    public static volatile int versionCode = -1;

    public static String getVersionName(Context context) {
        try {
            // Reference comparison with the same interned literal used as the initializer, meaning
            // "not yet loaded"; once set to any PackageManager value, including null, it is never
            // reloaded.
            if (versionName == "") {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (Throwable ignored) {
        }
        return versionName;
    }

    @SuppressLint({"PrivateApi"})
    public static Activity currentActivity() {
        try {
            Class<?> activityThreadClass = Class.forName((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
            Object activityThread = activityThreadClass.getMethod((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{})).invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
            activitiesField.setAccessible(true);
            ArrayMap activities = (ArrayMap)activitiesField.get(activityThread);
            // An empty map means no tracked activities, so null is returned.
            if (activities.size() < 1) {
                return null;
            } else {
                for(Object activityRecord : activities.values()) {
                    Class<?> activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
                    pausedField.setAccessible(true);
                    // Returns the first record whose paused flag is false; the map's iteration
                    // order decides among several unpaused ones.
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
                        activityField.setAccessible(true);
                        return (Activity)activityField.get(activityRecord);
                    }
                }
                return null;
            }
        } catch (Exception e) {
            // Any reflective failure, such as a missing field or denied access, yields null.
            String tag = (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
            return null;
        }
    }
}

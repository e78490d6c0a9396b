/*
 * Static helpers that read device state: whether this app's process is in the foreground, a label
 * for the active network, and an identifier read from a storage device file. Each method stands
 * alone. Failures are mostly swallowed, giving false or an empty string instead of an exception.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Map;

public class SystemInfo {
    public static boolean isAppInForeground(Context context) {
        Activity currentActivity = null;
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
                // Importance 100 is the foreground level, and the process name must equal this
                // app's own, so another foreground app does not count; a null process list throws
                // inside the loop and falls to the catch below.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
            return false;
        }
        catch (Throwable ex1) {
            // Fall back to the first non-paused activity record held by ActivityThread
            try {
                // currentActivity stays null unless an unpaused record is found, so any reflection
                // failure or an all-paused map yields false.
                final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                final Object activityThread = activityThreadClass.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
                final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                for (final Object record : ((Map<?, ?>)activitiesField.get(activityThread)).values()) {
                    final Field pausedField = record.getClass().getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(record)) {
                        final Field activityField = record.getClass().getDeclaredField("activity");
                        activityField.setAccessible(true);
                        currentActivity = (Activity)activityField.get(record);
                        break;
                    }
                }
            }
            catch (Throwable t) {
                // The formatted trace is discarded, so the exception is effectively dropped.
                Log.getStackTraceString(t);
            }
        }
        return currentActivity != null;
    }

    public static String getNetworkType(final Context context) {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return "";
        }
        final int type = activeNetworkInfo.getType();
        // Type 0 is mobile data, matched against known APN names; type 1 is Wi-Fi; any other type
        // gives "".
        if (type == ConnectivityManager.TYPE_MOBILE) {
            final String extraInfo = activeNetworkInfo.getExtraInfo();
            if (extraInfo == null) {
                return "";
            }
            // Upper-casing lets "cmnet" match CMNET; an unlisted APN name falls through to the
            // final empty result.
            final String upperCase = extraInfo.toUpperCase();
            if (upperCase.equals("CMNET")) {
                return "CMNET";
            }
            if (upperCase.equals("CMWAP")) {
                return "CMWAP";
            }
            if (upperCase.equals("UNINET")) {
                return "UNINET";
            }
            if (upperCase.equals("UNIWAP")) {
                return "UNIWAP";
            }
            if (upperCase.equals("CTNET")) {
                return "CTNET";
            }
            if (upperCase.equals("CTWAP")) {
                return "CTWAP";
            }
        }
        else if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return "";
    }

    public static String getStorageCid() {
        String line;
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"))) {
            // Reads the first line of the eMMC CID file; if the file is missing or empty,
            // readLine's null makes trim throw and the UFS file is tried instead.
            line = reader.readLine().trim();
        }
        catch (Exception ex) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/ufs/ufsid"))) {
                line = reader.readLine().trim();
            }
            catch (Throwable t) {
                line = null;
            }
        }
        // Both reads failing gives "" rather than null.
        if (line == null) {
            line = "";
        }
        return line;
    }
}

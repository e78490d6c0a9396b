package com.zendarix.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-open statistics for AppInfo: install time, how often the app was opened and when first.
 */
public final class AppStats {
    public static long installTime;
    public static long openCount;
    public static long firstOpenTime;
    public static boolean loaded;

    /** Reads the stored figures once per process and counts this run as one more open. */
    public static synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        SharedPreferences prefs = context.getSharedPreferences("app_stats", Context.MODE_PRIVATE);
        openCount = prefs.getLong("openCount", 0) + 1;
        firstOpenTime = prefs.getLong("firstOpenTime", 0);
        if (firstOpenTime == 0) {
            firstOpenTime = System.currentTimeMillis();
        }
        prefs.edit().putLong("openCount", openCount).putLong("firstOpenTime", firstOpenTime).apply();
    }
}

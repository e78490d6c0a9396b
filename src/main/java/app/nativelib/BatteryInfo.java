/*
 * Reads the battery charge percent from the sticky battery-changed broadcast through one
 * process-wide instance. getInstance replaces the stored context on every call, and
 * getBatteryLevel uses whichever context was set last, so getInstance must run before it.
 */
package app.nativelib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery level from the sticky battery broadcast.
 */
public final class BatteryInfo {
    private static BatteryInfo instance;

    public Context context;

    /**
     * Creates the instance on the first call only; later calls just swap in the given context, so
     * a null context here makes the next getBatteryLevel throw.
     */
    public static synchronized BatteryInfo getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryInfo();
        }
        instance.context = context;
        return instance;
    }

    /** Level in percent, -1 when the system has not told it. */
    public int getBatteryLevel() {
        // Registering a null receiver only returns the last sticky intent and registers nothing.
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division scales the raw level to percent, e.g. level 37 of scale 50 gives 3700 /
        // 50 = 74.
        return level * 100 / scale;
    }
}

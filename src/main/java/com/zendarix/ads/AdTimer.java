package com.zendarix.ads;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Per-key minimum interval between two actions. */
public class AdTimer {
    private static final Map<String, Long> lastTimes = new HashMap<>();

    // True (and the time is taken) when no action under key ran in the last intervalMillis.
    public static synchronized boolean tryAcquire(String key, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && intervalMillis > 0 && now - last < intervalMillis) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }
}

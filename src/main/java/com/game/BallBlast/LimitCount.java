/*
 * Per-key throttles kept in memory, with maps that start empty in each instance, so nothing
 * survives a restart. count fires on every limitCount-th call for a key. limit fires once at least
 * limitTime milliseconds have passed since it last fired. pass checks whether limitDay days have
 * passed since an install time read by reflection.
 */
package com.game.BallBlast;

import com.gameqm.zcstj.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class LimitCount {
    private final Map<String, Long> limits;
    private final long limitTime;
    private final Map<String, Integer> counts;
    private final int limitCount;
    private final int limitDay;

    public LimitCount(long limitTime, int limitCount, int limitDay) {
        this.limitTime = limitTime;
        this.limitCount = limitCount;
        this.limitDay = limitDay;
        this.limits = new HashMap<>();
        this.counts = new HashMap<>();
    }

    /**
     * Trace with limitCount 3: the first call stores 1 and returns false, the second stores 2, and
     * the third reaches 3, resets to 0 and returns true. After the reset the cycle repeats every
     * three calls. With limitCount 1 or less, every call after the first returns true.
     */
    public boolean count(String type) {
        if (!counts.containsKey(type)) {
            counts.put(type, 1);
            return false;
        }

        int count = counts.get(type) + 1;
        if (count < limitCount) {
            counts.put(type, count);
            return false;
        }

        counts.put(type, 0);
        return true;
    }

    /**
     * The first call for a key only records the time and returns false. Later calls return true
     * once currentTime - limitTime >= startTime, and restart the window from now. For example,
     * with limitTime 60000 and start 0, time 59999 gives false and 60000 gives true.
     */
    public boolean limit(String type) {
        if (!limits.containsKey(type)) {
            limits.put(type, System.currentTimeMillis());
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long startTime = limits.get(type);
        if (currentTime - limitTime < startTime) {
            return false;
        }

        limits.put(type, currentTime);
        return true;
    }

    public boolean pass() {
        try {
            // Reads a static field of a class found by reflection as the install time in
            // milliseconds. Any failure, such as a missing class or field, makes pass return
            // false.
            Class<?> cls = Class.forName(UnityPlayer.currentActivity.getPackageName() + StringFog.decrypt(
                    new byte[]{},
                    new byte[]{}
            ));
            long installTime = (long) cls.getDeclaredField(StringFog.decrypt(
                    new byte[]{},
                    new byte[]{}
            )).get(null);

            // 86400000 ms is one day, and the L suffix makes the product a long, so large day
            // counts do not overflow int. For example, limitDay 2 means true once the clock passes
            // installTime + 172800000.
            return System.currentTimeMillis() > installTime + limitDay * 86400000L;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Counts how many times event code 4 has been recorded for each ad type. The running total for
 * each type is kept in an in-memory map and is also saved through CacheHelper. The first record
 * for a type that the map does not yet hold reads the saved value and continues from it. Later
 * records work from the map and write each new total back.
 */
package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionCounter {
    public static final String KEY_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Maps each prefixed ad-type key to its current total. Every access happens while holding this
     * map's own lock.
     */
    public Map<String, Integer> counts = new HashMap();

    public static class SingletonHolder {
        public static final ActionCounter INSTANCE = new ActionCounter();
    }

    public void record(Context context, int adType, int event) {
        if (4 == event) {
            // Locking the map makes the read, increment and save for one key happen as one step
            // when several threads call record at once.
            synchronized (this.counts) {
                String key = new StringBuilder().append(KEY_PREFIX).append(adType).toString();
                if (this.counts.containsKey(key)) {
                    int count = this.counts.get(key).intValue() + 1;
                    // If the total has gone past Integer.MAX_VALUE, it wraps to a negative number,
                    // and this resets it to 1.
                    if (count < 1) {
                        count = 1;
                    }
                    this.counts.put(key, Integer.valueOf(count));
                    CacheHelper.save(context, key, count + "");
                } else {
                    String stored = CacheHelper.load(context, key);
                    String value = "";
                    if (!TextUtils.isEmpty(stored)) {
                        value = stored;
                    }
                    // A saved "5" gives 6, and nothing saved gives 1. A saved value that is not a
                    // number makes parseInt throw out of record.
                    int count = !TextUtils.isEmpty(value) ? Integer.parseInt(value) + 1 : 1;
                    if (count < 1) {
                        count = 1;
                    }
                    this.counts.put(key, Integer.valueOf(count));
                    CacheHelper.save(context, key, count + "");
                }
            }
        }
    }
}

/*
 * Thread-safe map of strings with a time limit. put stamps each value with elapsedRealtime, and
 * get returns it only while its age lies between zero and ttlMillis. On return, the stored JSON is
 * rewritten to add the elapsed age to a numeric field. Expired entries are never removed, only
 * ignored.
 */
package com.zendarix.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class  ExpiringCache {
    public final  Map<String, Entry> entries = new HashMap<>();
    /**
     * Default lifetime of 120000 ms, which is two minutes.
     */
    public long ttlMillis = 120000L;


    public ExpiringCache() {
    }

    public ExpiringCache(long ttlMillis) {
        setTtlMillis(ttlMillis);
    }


    public void setTtlMillis(long millis) {
        this.ttlMillis = millis;
        // Only values from 30000 to 600000 ms inclusive are kept. For example, 10000 is reset to
        // 120000, while 300000 stays.
        if (ttlMillis < 30000 || ttlMillis > 600000) {
            this.ttlMillis = 120000;
        }
    }

    public void put(String key, String value) {
        synchronized (entries) {
            Entry entry = new Entry();
            entry.value = value;
            entry.timestamp = SystemClock.elapsedRealtime();
            entries.put(key, entry);
        }
    }

    /**
     * Adds the milliseconds since cacheStartMs to a long field, which reads as 0 when absent. For
     * example, a field of 500 stored 2000 ms ago becomes 2500. Input that is not valid JSON is
     * returned unchanged.
     */
    public final String addElapsedAge(String json, long cacheStartMs) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            long baseAge = jsonObj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            long nowMs = SystemClock.elapsedRealtime();
            long currentAge = nowMs - cacheStartMs;
            jsonObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (baseAge + currentAge));
            return jsonObj.toString();
        } catch (Throwable e) {
            return json;
        }
    }

    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        synchronized (entries) {
            Entry entry = entries.get(key);
            if (entry != null) {
                long nowMs = SystemClock.elapsedRealtime();
                long timeSinceCache = nowMs - entry.timestamp;
                // An empty key, a missing entry or an entry older than ttlMillis all give "".
                if (timeSinceCache >= 0 && timeSinceCache <= ttlMillis) {
                    return addElapsedAge(entry.value, entry.timestamp);
                }
            }
        }
        return "";
    }

    /**
     * Non-static inner class, so each Entry is tied to its ExpiringCache instance.
     */
    public class Entry {
        public String value;
        public long timestamp;
    }
}

/*
 * Decides whether to hold a request back. setConfig fills statusMap from the rule text, and
 * isLimited looks a key up and rolls its percent. The three key fields pick the entries that
 * isLimited(), isRewardLimited and isSplashLimited check.
 */
package com.zendarix.ads;

import android.text.TextUtils;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A percent rule from the config: each key maps to the percent of requests that are held back
 * (100 = always). The managers keep one as their limiter.
 */
public class AdLimiter {
    private final Random random = new Random();

    /**
     * Holds the raw rule text; while it is empty, isLimited answers false for every key.
     */
    public String slotId = "";
    public final Map<String, Integer> statusMap = new ConcurrentHashMap<>();
    public String currentKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String rewardKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public String splashKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    // Reads the rule text: entries of key and percent.
    public void setConfig(String raw) {
        slotId = raw == null ? "" : raw;
        // Old entries are dropped first, so a new rule replaces the old one instead of merging
        // with it.
        statusMap.clear();
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String entry : raw.split(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String[] pair = entry.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Entries without a percent, or whose percent is not an integer, are skipped.
            if (pair.length >= 2) {
                try {
                    statusMap.put(pair[0].trim(), Integer.parseInt(pair[1].trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    public boolean isFailedStatus(int percent) {
        // nextInt(100) gives 0 to 99, so percent 30 holds back about 30 calls in 100, 0 holds back
        // none and 100 or more holds back all.
        return random.nextInt(100) < percent;
    }

    public boolean isLimited(String key) {
        if (TextUtils.isEmpty(slotId) || key == null || !statusMap.containsKey(key)) {
            return false;
        }
        int percent = statusMap.get(key);
        // A key that the rule does not name is never held back.
        return percent == 100 || isFailedStatus(percent);
    }

    public boolean isLimited() {
        return isLimited(currentKey);
    }

    public boolean isRewardLimited() {
        return isLimited(rewardKey);
    }

    public boolean isSplashLimited() {
        return isLimited(splashKey);
    }
}

/*
 * Decorator over another BitmapCache whose put first evicts any existing key the comparator treats
 * as equal to the new URL, then stores the bitmap under the new URL. keys, remove and get pass
 * straight through.
 */
package com.zendarix.ads;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

public class ComparatorBitmapCache implements BitmapCache {
    public final BitmapCache cache;
    public final Comparator<String> keyComparator;

    public ComparatorBitmapCache(BitmapCache cache, Comparator<String> keyComparator) {
        this.cache = cache;
        this.keyComparator = keyComparator;
    }

    @Override
    public Collection<String> keys() {
        return cache.keys();
    }

    @Override
    public Bitmap remove(String url) {
        return cache.remove(url);
    }

    @Override
    public boolean put(String url, Bitmap bmp) {
        // Locking on the wrapped cache makes the search, removal and insert one step for puts made
        // through this wrapper. The loop stops at the first key that compares equal, so only one
        // older key is removed.
        synchronized (cache) {
            String keyToRemove = null;
            for (String key : cache.keys()) {
                if (keyComparator.compare(url, key) == 0) {
                    keyToRemove = key;
                    break;
                }
            }
            if (keyToRemove != null) {
                cache.remove(keyToRemove);
            }
            return cache.put(url, bmp);
        }
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }
}

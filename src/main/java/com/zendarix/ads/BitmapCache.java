/*
 * Contract for a string-keyed bitmap cache: insert, look up, remove and list keys.
 */
package com.zendarix.ads;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    boolean put(String str, Bitmap bitmap);

    Bitmap get(String str);

    Bitmap remove(String str);

    Collection<String> keys();
}

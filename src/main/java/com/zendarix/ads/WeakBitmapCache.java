package com.zendarix.ads;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class WeakBitmapCache implements BitmapCache {
    public final Map<String, Reference<Bitmap>> cache = MapFactory.create();

    @Override
    public Collection keys() {
        synchronized (cache) {
            return new HashSet<String>(cache.keySet());
        }
    }

    @Override
    public Bitmap remove(String url) {
        Reference<Bitmap> bitmapRef = cache.remove(url);
        return bitmapRef == null ? null : bitmapRef.get();
    }

    @Override
    public boolean put2(String url, Bitmap bitmap) {
        cache.put(url, new WeakReference<Bitmap>(bitmap));
        return true;
    }

    @Override
    public Bitmap get(String url) {
        Reference<Bitmap> bitmapRef = cache.get(url);
        return bitmapRef != null ? bitmapRef.get() : null;
    }
}

package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

public class CacheHelper {

    public static CacheStore mCache;

    public static void save(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        CacheStore.CacheWriter editor = null;
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            String charset = StringDecoder.decode(new byte[]{}, new byte[]{});
            key = DesHexCodec.bytesToHex(key.getBytes(charset));
            value = DesHexCodec.bytesToHex(value.getBytes(charset));
            if (mCache == null) {
                mCache = new CacheStore(context);
            }
            CacheStore cache = mCache;
            if (cache.writer == null) {
                cache.writer = cache.new CacheWriter();
            }
            editor = cache.writer;
            editor.putString(key, value);
        } catch (Exception e) {
        } finally {
            if (editor != null) {
                editor.apply();
            }
        }
    }

    public static String load(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        if (mCache == null) {
            mCache = new CacheStore(context);
        }
        CacheStore cache = mCache;
        if (cache.reader == null) {
            cache.reader = cache.new CacheReader();
        }
        CacheStore.CacheReader reader = cache.reader;
        try {
            String charset = StringDecoder.decode(new byte[]{}, new byte[]{});
            key = DesHexCodec.bytesToHex(key.getBytes(charset));
            String value = reader.read(key, null);
            if (!TextUtils.isEmpty(value)) {
                return DesHexCodec.decryptToString(DesHexCodec.hexToBytes(value));
            }
        } catch (Exception e) {
            return null;
        }
        return "";
    }
}

/*
 * Stores and reads strings in a PersistentCache with both key and value encoded: the key becomes
 * hex of its bytes in a charset named by StringDecoder, and the value goes through DesHexCodec.
 * One static cache, with its lazily made editor and reader, is shared by all calls, and the
 * Context is used only the first time mCache is built.
 */
package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

public class CacheHelper {

    public static PersistentCache mCache;

    public static void save(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        PersistentCache.Editor editor = null;
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            String charset = StringDecoder.decode(new byte[]{}, new byte[]{});
            key = DesHexCodec.bytesToHex(key.getBytes(charset));
            value = DesHexCodec.encode(value.getBytes(charset));
            if (mCache == null) {
                mCache = new PersistentCache(context);
            }
            PersistentCache cache = mCache;
            if (cache.editor == null) {
                cache.editor = cache.new Editor();
            }
            editor = cache.editor;
            editor.putString(key, value);
        } catch (Exception e) {
        } finally {
            // The commit runs whenever an editor was obtained, even if putString threw. An empty
            // key or value returns before the editor is fetched, so nothing is committed.
            if (editor != null) {
                editor.commit();
            }
        }
    }

    /**
     * Returns an empty string for a null context, an empty key or an absent value, but null if
     * encoding or decryption throws.
     */
    public static String load(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        if (mCache == null) {
            mCache = new PersistentCache(context);
        }
        PersistentCache cache = mCache;
        if (cache.reader == null) {
            cache.reader = cache.new Reader();
        }
        PersistentCache.Reader reader = cache.reader;
        try {
            String charset = StringDecoder.decode(new byte[]{}, new byte[]{});
            key = DesHexCodec.bytesToHex(key.getBytes(charset));
            String value = reader.getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                return DesHexCodec.decryptToString(DesHexCodec.hexToBytes(value));
            }
        } catch (Exception e) {
            return null;
        }
        return "";
    }
}

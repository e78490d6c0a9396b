/*
 * Receives a fetched config string and keeps non-empty values in AdController's shared
 * configHolder. It also persists them in ConfigCache under a hashed decoded key, with the value
 * encoded by DesHexCodec. Unless skipNotify is set, it then passes the string, even when null or
 * empty, to AdController.handleConfig with the stored listener.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.zendarix.ads.ConfigCache;
import com.zendarix.ads.DesHexCodec;
import com.zendarix.ads.ResultCallback;
import com.zendarix.ads.StringDecoder;

public class CacheWriteCallback implements Gs.ConfigCallback {
    public final boolean skipNotify;
    public final Activity activity;
    public final ResultCallback listener;
    public final AdController adController;

    @Override
    public void onResult(String configJson) {
        String cacheKey;
        if (!TextUtils.isEmpty(configJson)) {
            // Only a non-empty reply replaces the shared value; an empty reply leaves the previous
            // config in place.
            AdController.configHolder.value = configJson;
            cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (activity != null && !TextUtils.isEmpty(cacheKey)) {
                String value = configJson == null ? "" : configJson;
                ConfigCache cache = ConfigCache.getInstance(activity, false);
                // The cache's editor is created once and then reused by later writes.
                if (cache.editor == null) {
                    cache.editor = cache.new Editor();
                }
                ConfigCache.Editor editor = cache.editor;
                // A failed put or encode is swallowed, and save still runs in finally whether or
                // not the put threw.
                try {
                    editor.put(ConfigCache.hashHex(cacheKey),
                            DesHexCodec.encode(value.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                } catch (Exception e) {
                    // A failed cache write is ignored
                } finally {
                    if (editor != null) {
                        editor.save();
                    }
                }
            }
        }

        // skipNotify lets a caller refresh the cache without triggering config handling.
        if(skipNotify)
            return;

        // Also reached for null or empty replies, so handleConfig must accept that input.
        adController.handleConfig(configJson, this.listener);
    }

    public CacheWriteCallback(AdController adController, Activity activity, boolean skipNotify, ResultCallback listener) {
        this.adController = adController;
        this.activity = activity;
        this.skipNotify = skipNotify;
        this.listener = listener;
    }
}

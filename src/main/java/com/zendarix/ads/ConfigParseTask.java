package com.zendarix.ads;

import android.text.TextUtils;

import org.json.JSONObject;

public class ConfigParseTask implements Runnable {
    public final ConfigCallbackWrapper wrapper;
    public final String json;

    public ConfigParseTask(ConfigCallbackWrapper wrapper, String json) {
        this.wrapper = wrapper;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(json)) return;
            JSONObject obj = new JSONObject(json);
            boolean defaultEnabled = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
            // The first flag is the default for the second one
            boolean useTtlCache = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultEnabled ? 1 : 0) == 1;
            if (useTtlCache) {
                long ttl = obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                if (ttl > 0) {
                    wrapper.adManager.ttlCache.setTtlMillis(ttl);
                }
                obj.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                obj.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                wrapper.adManager.ttlCache.put(wrapper.key, obj.toString());
            } else {
                wrapper.adManager.configCache.put(wrapper.key, json);
            }
        } catch (Throwable throwable) {
            // Errors are ignored.
        }
    }
}

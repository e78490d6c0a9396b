package com.wc.ads;

import android.text.TextUtils;

import com.zendarix.ads.ExpiringCache;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

public class ConfigParseTask implements Runnable {

    public final ControllerConfigCallback owner;

    public final String configJson;

    public ConfigParseTask(ControllerConfigCallback owner, String configJson) {
        this.owner = owner;
        this.configJson = configJson;
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject jsonObject = new JSONObject(configJson);
                int configValue = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                boolean enabled = configValue == 1;
                int cacheFlag = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled ? 1 : 0);
                boolean shouldCache = cacheFlag == 1;
                ExpiringCache cache;
                String value;
                if (shouldCache) {
                    long ttl = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                    if (ttl > 0L) {
                        owner.controller.adCache.setTtlMillis(ttl);
                    }
                    jsonObject.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    jsonObject.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cache = owner.controller.adCache;
                    value = jsonObject.toString();
                } else {
                    cache = owner.controller.fallbackCache;
                    value = configJson;
                }
                cache.put(owner.cacheKey, value);
            }
        } catch (Throwable ignored) {
        }
    }
}

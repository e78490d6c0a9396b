package com.zendarix.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

public class ConfigCallbackWrapper implements Gs.ConfigCallback {
    @Override
    public void onResult(String json) {
        if (this.callback != null) {
            this.callback.onResult(TextUtils.isEmpty(json) ? this.adManager.configCache.get(this.key) : json);
        }
        this.adManager.executor.execute(new ConfigParseTask(this, json));
    }

    public final AdManager adManager;

    public final Gs.ConfigCallback callback;

    public final String key;

    public ConfigCallbackWrapper(AdManager adManager, Gs.ConfigCallback callback, String key) {
        this.adManager = adManager;
        this.callback = callback;
        this.key = key;
    }
}

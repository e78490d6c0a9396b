package com.wc.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;

public class ControllerConfigCallback implements Gs.ConfigCallback {

    public final Gs.ConfigCallback callback;

    public final AdController controller;

    public final String cacheKey;

    public ControllerConfigCallback(AdController controller, Gs.ConfigCallback configCallback, String cacheKey) {
        this.controller = controller;
        this.callback = configCallback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(String configJson) {
        if (callback != null) {
            String result = configJson;
            if (TextUtils.isEmpty(configJson)) {
                result = controller.fallbackCache.get(cacheKey);
            }
            callback.onResult(result);
        }

        controller.executor.execute(new ConfigParseTask(this, configJson));
    }
}

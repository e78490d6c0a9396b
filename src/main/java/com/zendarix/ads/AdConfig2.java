package com.zendarix.ads;

import android.app.Application;

/** State of the reflectively loaded "KS" ad SDK that AdBridge drives. */
public class AdConfig2 {
    private static final AdConfig2 instance = new AdConfig2();

    public boolean started = false;
    public boolean enabled = false;

    public static AdConfig2 getInstance() {
        return instance;
    }

    // Starts the SDK by its class name; when that fails, the bridge stays off and answers 3.
    public synchronized void init(Application application) {
        if (started) {
            return;
        }
        try {
            StringDecoder.invokeStatic(AdBridge.adManagerClassName, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Class[]{Application.class}, new Object[]{application});
            started = true;
            enabled = true;
        } catch (Throwable ignored) {
        }
    }
}

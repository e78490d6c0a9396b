package com.zendarix.ads;

import android.app.Application;

/** State of the reflectively loaded "KS" ad SDK that AdBridge drives. */
public class AdBridgeState {
    private static final AdBridgeState instance = new AdBridgeState();

    public boolean started = false;
    public boolean enabled = false;

    public static AdBridgeState getInstance() {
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

/*
 * Abstract base for splash ad listeners that passes 1 to IntCycle and holds an untyped ad key.
 */
package com.zendarix.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

public abstract class SplashAdListenerBase extends IntCycle implements TTAdNative.CSJSplashAdListener {
    public Object adKey;

    public SplashAdListenerBase() {
        super(1);
    }

}

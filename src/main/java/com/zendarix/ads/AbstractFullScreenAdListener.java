package com.zendarix.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

public abstract class AbstractFullScreenAdListener extends IntCycle implements TTAdNative.FullScreenVideoAdListener {
    public AbstractFullScreenAdListener() {
        super(1);
    }
}

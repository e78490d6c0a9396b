/*
 * Base type for full-screen video ad load listeners; it passes 1 to its superclass constructor and
 * carries an untyped key object.
 */
package com.zendarix.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

public abstract class AbstractFullScreenAdListener extends IntCycle implements TTAdNative.FullScreenVideoAdListener {
    public Object adKey;

    public AbstractFullScreenAdListener() {
        super(1);
    }
}

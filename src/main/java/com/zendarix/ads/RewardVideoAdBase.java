/*
 * Abstract TTAdNative reward-video listener base that passes 1 to IntCycle and carries an untyped
 * adKey.
 */
package com.zendarix.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

public abstract class RewardVideoAdBase extends IntCycle implements TTAdNative.RewardVideoAdListener {
    public Object adKey;
    public RewardVideoAdBase(){super(1);}
}

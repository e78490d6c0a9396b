package com.wc.ads;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

// What the CSJ preload cache hands a loaded reward video (or its error) to
public interface RewardVideoCallback {
    void onRewardVideoAdLoad(TTRewardVideoAd ad);

    void onError(int code, String message);
}

// Stand-in for the GDT (Tencent) ad SDK's banner listener (the SDK is not available here).
package com.qq.e.ads.banner2;

public interface UnifiedBannerADListener {
    void onADReceive();

    void onADExposure();

    void onADClicked();
}

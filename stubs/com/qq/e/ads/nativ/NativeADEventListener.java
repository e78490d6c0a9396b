// Stand-in for the GDT (Tencent) ad SDK's native-ad event listener (the SDK is not available here).
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}

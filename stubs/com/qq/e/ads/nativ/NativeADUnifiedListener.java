// Stand-in for the GDT (Tencent) ad SDK's native-ad load listener (the SDK is not available here).
package com.qq.e.ads.nativ;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);
}

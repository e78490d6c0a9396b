// Stand-in for the TT (Pangle) ad SDK's splash error (the SDK is not available here).
package com.bytedance.sdk.openadsdk;

public interface CSJAdError {
    int getCode();

    String getMsg();
}

// Stand-in for the MiMo mediation SDK's init listener (the SDK is not available here).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}

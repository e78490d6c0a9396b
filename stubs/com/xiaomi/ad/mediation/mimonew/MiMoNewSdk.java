// Stand-in for the MiMo mediation SDK's entry point (the SDK is not available here): init succeeds on the main thread.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import standin.StandIn;

public class MiMoNewSdk {
    public static Context context;
    public static boolean personalizedAdEnabled;

    public static void init(Context ctx, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        context = ctx;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }
}

// Stand-in for the GDT (Tencent) ad SDK's splash ad (the SDK is not available here): fetching answers loaded; on show a grey "Ad" box in the container, shown, then dismissed.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import standin.StandIn;

public class SplashAD {
    public final Context context;
    public final String posId;
    public final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        StandIn.showPlaceholder(container, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                listener.onADDismissed();
            }
        });
    }
}

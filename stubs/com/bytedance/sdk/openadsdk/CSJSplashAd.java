// Stand-in for the TT (Pangle) ad SDK's splash ad (the SDK is not available here): shows a grey "Ad" box in the container, reports shown, then closed.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import standin.StandIn;

public class CSJSplashAd {
    public final AdSlot slot;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public CSJSplashAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        final SplashAdListener l = listener;
        StandIn.showPlaceholder(container, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onSplashAdClick(CSJSplashAd.this);
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onSplashAdShow(CSJSplashAd.this);
                    l.onSplashAdClose(CSJSplashAd.this, 1);
                }
            }
        });
    }
}

/*
 * Click handler that reports onAdClosed to the interstitial view's listener. It does nothing when
 * no listener is set.
 */
package com.zendarix.ads;

import android.view.View;

import com.wc.ads.InterstitialAdView;

public class CloseInterstitialClickListener implements View.OnClickListener {

    public final InterstitialAdView adView;
    public CloseInterstitialClickListener(InterstitialAdView adView) {
        this.adView = adView;
    }
    @Override
    public void onClick(View v) {
        if (adView.adListener != null) {
            // 通知关闭
            adView.adListener.onAdClosed();
        }
    }

}

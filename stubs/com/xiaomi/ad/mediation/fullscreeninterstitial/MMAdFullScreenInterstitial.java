// Stand-in for the MiMo mediation SDK's full-screen interstitial loader (the SDK is not available here): a load answers with one ad made from the request.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import standin.StandIn;

public class MMAdFullScreenInterstitial {
    public final Activity activity;
    public final String tagId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        config.adPositionId = tagId;
        final MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd(config);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenInterstitialAdLoaded(ad);
            }
        });
    }
}

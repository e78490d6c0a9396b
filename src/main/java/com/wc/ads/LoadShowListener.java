package com.wc.ads;

import android.os.SystemClock;

import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

// Reports what a shown MiMo full-screen interstitial does: 1 shown, 4 clicked, 5 video complete, 2 closed, 3 failed
public class LoadShowListener implements MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    public final FullScreenLoadListener loader;
    public final String adName;
    public final boolean isTemplate;
    public final boolean showCache;
    public final boolean showOnly;
    public boolean shown;
    public boolean clicked;

    public LoadShowListener(FullScreenLoadListener loader, String adName, boolean isTemplate, boolean showCache, boolean showOnly) {
        this.loader = loader;
        this.adName = adName;
        this.isTemplate = isTemplate;
        this.showCache = showCache;
        this.showOnly = showOnly;
    }

    public final void report(int code, String message) {
        loader.adController.reportEvent(loader.activity, loader.positionId, loader.dspName, loader.packageName,
                StringDecoder.decode(new byte[]{}, new byte[]{}), loader.placement, code, message);
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd ad) {
        if (!shown) {
            shown = true;
            AdController.notifyResult(loader.adController, loader.callback, 1);
            report(1, adName);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd ad) {
        AdController.notifyResult(loader.adController, loader.callback, 4);
        if (!clicked) {
            clicked = true;
            report(4, loader.packageName);
            if (!loader.installed && loader.adController.isSwitchOn()) {
                loader.adController.startDownload(loader.activity, loader.positionId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), loader.packageName, loader.dspName, loader.placement, 10000);
            }
        }
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        AdController.notifyResult(loader.adController, loader.callback, 2);
        loader.adController.interstitialAd = null;
        loader.adController.lastShowTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
        AdController.notifyResult(loader.adController, loader.callback, 5);
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
        AdController.notifyError(loader.adController, loader.callback, 3, String.valueOf(code));
        report(3, message);
    }
}

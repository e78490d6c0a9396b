package com.zendarix.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.wc.ads.AdController;

public class InterstitialAdLoader extends AbstractFullScreenAdListener {
    public final AdManager adManager;
    public final Activity activity;
    public final AdCallback callback;
    public boolean barClicked = false;
    public boolean clickReported = false;
    public boolean downloadStarted = false;
    public String adId = "";
    public String adInfo = "";
    public String adPayload = "";
    public boolean directDownload = false;

    @Override
    public void onError(int code, String msg) {
        adManager.reportEvent(activity, (String) adKey, "", StringDecoder.decode(new byte[]{}, new byte[]{}), 3, code != 0 ? ErrorMessages.concat(code, "") : msg);
        if (callback != null) {
            callback.result(3);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        adManager.interstitialAd = ad;
        if (ad == null) {
            if (callback != null) {
                adManager.handler.post(new CallbackRunnable(callback, 3, 1));
            }
            return;
        }
        adInfo = StringDecoder.extractAdInfo(ad);
        adPayload = StringDecoder.buildPayload(adInfo);
        adId = StringDecoder.extractAdId(adInfo);
        directDownload = StringDecoder.isDirectDownload(adPayload);
        if (!adManager.adsEnabled || !AdController.Holder.INSTANCE.isEnabled(adManager.appContext, 2, true) || (directDownload && !AppUtils.isPackageInstalled(activity, adPayload))) {
            adManager.interstitialAd.setFullScreenVideoAdInteractionListener(new InterstitialAdListener(this));
            adManager.interstitialAd.showFullScreenVideoAd(activity);
        } else {
            AdManager.notifyResult(adManager, callback, 3);
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

    public InterstitialAdLoader(AdManager adManager, Activity activity, AdCallback callback) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
    }
}

package com.wc.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.zendarix.ads.AdCacheManager;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.AdFlagHolder;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.FullScreenAdAdapter;
import com.zendarix.ads.FullScreenAdCallbackProxy;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class FullScreenLoadListener extends FullScreenAdAdapter {
    public boolean adHandled;
    public String positionId;

    public final AdController adController;
    public final String adSlot;
    public final AdCallback callback;
    public final Activity activity;
    public final String placement;
    public final boolean cacheFlag;
    public final int slotIndex;

    public int bidPrice = -1; public boolean needsReload = false; public boolean retryEnabled = false;
    public boolean useBidding = false; public boolean useCache = false; public boolean installed = false; public String dspName; public String packageName;


    public FullScreenLoadListener(AdController adController, String adSlot, AdCallback callback,
                                  Activity activity, String placement, boolean cacheFlag, int slotIndex) {
        this.adController = adController;
        this.adSlot = adSlot;
        this.callback = callback;
        this.activity = activity;
        this.placement = placement;
        this.cacheFlag = cacheFlag;
        this.slotIndex = slotIndex;
        this.positionId = adSlot;
        this.adHandled = false;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        if (ad != null && (!adController.checkExpired || !ad.isExpired())) {
            positionId = (String) values;
            if (adController.useConfigPosition && ad.getConfig() != null) {
                positionId = ad.getConfig().adPositionId;
            }

            Object adData = AdSdkBridge.getFullScreenData(ad);
            if (adData != null) {
                dspName = AdSdkBridge.queryString(adData);
                packageName = AdSdkBridge.queryDescription(adData);
                bidPrice = AdSdkBridge.queryIntValue(adData);
                installed = AppUtils.isPackageInstalled(activity, packageName);

                if (adController.isSwitchOn() && adController.isSlotEnabled(5)) {
                    AdController.cacheAdData(adController, adData);
                }
            }

            if (adController.isAdTypeEnabled(5)) {
                if (AdFlagHolder.getInstance().enabled
                        && adController.shouldShowAd(activity, 5, positionId, dspName, packageName, StringDecoder.toLong(ad.getWeight()), bidPrice, installed)) {
                    adHandled = true;
                }
            }

            if (!adHandled && adController.isSwitchOn() && adController.isTypeListed(adController.preloadedAds, 5, true)) {
                adHandled = true;
            }

            if (!adHandled && adController.isSwitchOn()) {
                AdCacheManager cacheManager = AdCacheManager.SingletonHolder.instance;
                if (cacheManager.hasCachedAd(adController.cacheKeys, positionId, 5)
                        || cacheManager.hasCachedAd(adController.cacheMap, positionId, 5)) {
                    adHandled = true;
                }
            }

            adController.refreshState();
            adController.interstitialAd = ad;
            String adName = ad.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getWeight();
            boolean showBidding = false;
            boolean showCache = false;
            boolean showOnly = false;

            if (adController.isVisibleSlot(5)) {
                if (adController.canShowAd(activity, 5, positionId, dspName, packageName, StringDecoder.toLong(ad.getWeight()), bidPrice)) {
                    showBidding = true;
                }
            }

            // Preload and show-only modes only apply when no bid was shown
            if (!showBidding && adController.hasFallback(5)) {
                showCache = true;
            }

            if (!showBidding && adController.shouldRetry(5)) {
                showOnly = true;
            }

            boolean isTemplate = adController.shouldApplyLayout(5);

            ad.setInteractionListener(new FullScreenAdCallbackProxy(
                    new LoadShowListener(this, adName, isTemplate, showCache, showOnly)));

            AdController.reportAdShow(adController, adHandled, slotIndex, showOnly, isTemplate, 5);

            if (adController.isTypeListed(adController.muteSlots, 5, true)) {
                AdSdkBridge.setInterstitialMuted(ad, true);
            }

            ad.showAd(activity);
        } else {
            AdController.notifyResult(adController, callback, 3);
            adController.reportEvent(activity, adSlot, StringDecoder.decode(new byte[]{}, new byte[]{}), placement, 3,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        String errMsg = error != null ? error.externalErrorCode : "";
        AdController.notifyError(adController, callback, 3, errMsg);
        adController.reportEvent(activity, adSlot, StringDecoder.decode(new byte[]{}, new byte[]{}), placement, 3, ErrorFormatter.format(error, ""));
    }
}

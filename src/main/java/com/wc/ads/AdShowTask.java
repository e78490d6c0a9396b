package com.wc.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.zendarix.ads.AbstractTemplateAdListener;
import com.zendarix.ads.AdCacheManager;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.AdFlagHolder;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.OverlayWindow;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.TemplateAdCallbackProxy;
import com.zendarix.ads.TemplateAdHolder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;
import java.util.Objects;

public class AdShowTask extends AbstractTemplateAdListener {
    public final AdController adController;
    public final Activity activity;
    public final int adWidth;
    public final AdCallback callback;
    public final ViewGroup container;
    public boolean isBidding = false;
    public int price = -1;
    public final String adTag;
    public String adKey;
    public String adSource;
    public final String posId;
    public String positionId;
    public final int maxWidth;
    public boolean shouldShow;
    public ViewGroup templateContainer;

    public AdShowTask(AdController adController, String posId, Activity activity,
                   int maxWidth, int adWidth, AdCallback callback, String adTag,
                   ViewGroup container) {
        this.adController = adController;
        this.posId = posId;
        this.activity = activity;
        this.maxWidth = maxWidth;
        this.adWidth = adWidth;
        this.callback = callback;
        this.adTag = adTag;
        this.container = container;
        this.positionId = posId;
        this.shouldShow = false;
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
        MMTemplateAd ad = (ads == null || ads.size() <= 0) ? null : ads.get(0);
        if (ad == null || (adController.checkExpired && ad.isExpired())) {
            AdController.notifyResult(adController, callback, 3);
            adController.reportEvent(this.activity, (String) this.values,
                    this.adKey, this.adSource,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    this.adTag, 3,
                    "");
            return;
        }
        this.positionId = (String) this.values;
        if (adController.useConfigPosition && ad.getConfig() != null) {
            this.positionId = ad.getConfig().adPositionId;
        }
        Object bidInfo = AdSdkBridge.getTemplateData(ad);
        if (bidInfo != null) {
            this.adKey = AdSdkBridge.queryString(bidInfo);
            this.adSource = AdSdkBridge.queryDescription(bidInfo);
            this.price = AdSdkBridge.queryIntValue(bidInfo);
            this.isBidding = AppUtils.isPackageInstalled(activity, this.adSource);
            if (adController.isSwitchOn() && adController.isSlotEnabled(8)) {
                AdController.cacheAdData(adController, bidInfo);
            }
        }
        if (adController.isAdTypeEnabled(8)) {
            if (AdFlagHolder.getInstance().enabled) {
                if (adController.shouldShowAd(activity, 8, this.positionId,
                        this.adKey, this.adSource, StringDecoder.toLong(ad.getWeight()),
                        this.price, this.isBidding)) {
                    this.shouldShow = true;
                }
                if (!this.shouldShow && this.maxWidth > 0
                        && adController.isDisplayAllowed(activity)) {
                    this.shouldShow = true;
                }
            }
        }
        if (!this.shouldShow && adController.isSwitchOn()) {
            if (adController.isTypeListed(adController.interstitialKey, 8, true)) {
                this.shouldShow = true;
            }
        }
        if (!this.shouldShow && adController.isSwitchOn()) {
            AdCacheManager cacheManager = AdCacheManager.SingletonHolder.instance;
            if (cacheManager.hasCachedAd(adController.bannerKey, this.positionId, 8)) {
                this.shouldShow = true;
            } else if (cacheManager.hasCachedAd(adController.splashKey, this.positionId, 8)) {
                this.shouldShow = true;
            }
        }
        boolean canShow = adController.isVisibleSlot(8)
                && adController.canShowAd(activity, 8, this.positionId, this.adKey,
                this.adSource, StringDecoder.toLong(ad.getWeight()), this.price);
        boolean shouldRetry = adController.shouldRetry(8);
        boolean hasFallback = !canShow && adController.hasFallback(8);
        String dspLabel = ad.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + ad.getWeight();
        TemplateInteractionListener templateInteractionListener = new TemplateInteractionListener(this, this.shouldShow, dspLabel, shouldRetry, hasFallback);
        TemplateAdCallbackProxy templateAdCallbackProxy = new TemplateAdCallbackProxy(templateInteractionListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        if (adController.isSwitchOn()) {
            layoutParams.gravity = adController.gravity;
        }
        layoutParams.leftMargin = ScreenUtils.dpToPx(activity, 10.0f);
        layoutParams.rightMargin = ScreenUtils.dpToPx(activity, 10.0f);
        ViewGroup contentGroup = this.container;
        if (contentGroup == null) {
            contentGroup = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (adController.isSwitchOn() && !AdFlagHolder.getInstance().enabled) {
            contentGroup = OverlayWindow.getInstance().show(activity, Gravity.BOTTOM, contentGroup);
        }
        int topId = -1;
        if (!canShow && adController.isSwitchOn() && hasFallback) {
            topId = 8;
        }
        int bottomId = -1;
        if (!canShow && adController.isSwitchOn() && shouldRetry) {
            bottomId = 8;
        }
        boolean showReward = false;
        if (adController.isSwitchOn() && topId < 0 && bottomId < 0 && this.maxWidth <= 0) {
            showReward = adController.isTypeListed(adController.rewardKey, 8, true);
            if (showReward) {
                this.shouldShow = true;
            }
        }
        if (this.shouldShow && adController.isSwitchOn()) {
            MMTemplateAd currentAd = adController.currentAd;
            if (currentAd != null) {
                currentAd.destroy();
            }
            adController.currentAd = ad;
            adController.removeView(adController.templateView);
            adController.templateView = this.templateContainer;
            contentGroup.addView(adController.templateView, 0, layoutParams);
            ad.showAd(templateAdCallbackProxy);
            if (adController.isSwitchOn() && showReward) {
                View view = adController.bannerView;
                if (view == null || view.getParent() == null) {
                    AdController.notifyResult(adController, callback, 8888);
                    return;
                }
                return;
            }
            return;
        }
        adController.clearAd();
        adController.resetAdState();
        if (adController.statusListener != null) {
            adController.statusListener.onAdFailed(this.positionId, this.adKey, this.adSource, this.price, this.isBidding);
        }
        if (adController.autoReload) {
            if (adController.isSwitchOn()) {
                if (Objects.equals(adController.activeListener, adController.statusListener)) {
                    adController.setState(0);
                }
            } else {
                adController.setState(0);
            }
        }
        this.templateContainer.setLayoutParams(layoutParams);
        View bannerContent = this.templateContainer;
        if (adController.isTypeListed(adController.templateKey, 8, true)) {
            bannerContent = AdSdkBridge.resolveView(this.templateContainer, this.templateContainer,
                    adController.gravity, topId, bottomId);
        } else if (adController.isTypeListed(adController.nativeKey, 8, true)) {
            bannerContent = AdSdkBridge.resolveView(this.templateContainer, null, adController.gravity, topId,
                    bottomId);
        }
        adController.pendingAd = ad;
        adController.removeView(adController.bannerView);
        adController.bannerView = bannerContent;
        contentGroup.addView(bannerContent);
        ad.showAd(templateAdCallbackProxy);
    }

    @Override
    public void onTemplateAdLoadError(MMAdError adError) {
        String str = adError != null ? adError.externalErrorCode : "";
        AdController.notifyError(adController, callback, 3, str);
        adController.reportEvent(activity, this.posId, this.adKey, this.adSource,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                this.adTag, 3, ErrorFormatter.format(adError, ""));
    }

    @Override
    public void onTemplateAdEvent(TemplateAdHolder holder) {
        List<MMTemplateAd> ads = holder.ads;
        if (ads != null && ads.size() > 0) {
            FrameLayout frameLayout = new AdContainerLayout(activity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            AdContainerLayout adContainerLayout = new AdContainerLayout(activity);
            adContainerLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            frameLayout.addView(adContainerLayout);
            templateContainer = frameLayout;
            if (adController.isSwitchOn() && maxWidth > 0 && adController.isPrefetchEnabled(maxWidth)) {
                adController.applyAlpha(frameLayout, 0.1f);
                adController.applyAlpha(adContainerLayout, 0.1f);
            } else {
                adContainerLayout.setBackgroundColor(Color.WHITE);
            }
            adContainerLayout.addView(holder.container,
                    new ViewGroup.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (adController.isSwitchOn()
                    && (!adController.isVisibleSlot(8) || !adController.canShowAd(activity, 8, positionId, adKey, adSource, 0L, price))
                    && adController.shouldApplyLayout(8)) {
                adController.applyLayout(adContainerLayout);
            }
            onTemplateAdLoaded(ads);
        } else {
            MMAdError adError = new MMAdError(0);
            adError.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
            onTemplateAdLoadError(adError);
        }
    }

    public static void finishAdShow(AdShowTask listener, boolean shouldReset) {
        listener.adController.clearAd();
        if (shouldReset) {
            listener.adController.resetAdState();
        }
    }
}

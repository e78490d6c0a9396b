package com.wc.ads;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.zendarix.ads.AbstractTemplateAdListener;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.AdFlagHolder;
import com.zendarix.ads.AdCacheManager;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.TemplateAdCallbackProxy;
import com.zendarix.ads.TemplateAdHolder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class TemplateAdLoader extends AbstractTemplateAdListener {

    public final AdController adManager;
    public final Activity activity;
    public final int viewWidth;
    public final AdCallback callback;
    public final String slotId;
    public final int dialogWidth;
    public final int dialogHeight;
    public DraggableFrameLayout adContainerView;

    public String adPositionId;
    public String adToken;
    public String adSourceId;
    public int price = -1;
    public boolean installed = false;

    public TemplateAdLoader(AdController manager, String positionId, Activity act, int width,
                     AdCallback cb, String slot, int dw, int dh) {
        this.adManager = manager;
        this.activity = act;
        this.viewWidth = width;
        this.callback = cb;
        this.slotId = slot;
        this.dialogWidth = dw;
        this.dialogHeight = dh;
        this.adPositionId = positionId;
    }

    public final void releaseAd(boolean full) {
        DraggableFrameLayout container = adContainerView;
        if (container != null) {
            adManager.removeView(container);
        }
        adManager.clearAd();
        if (full) {
            adManager.resetAdState();
        }
    }

    @Override
    public void onTemplateAdLoadError(MMAdError err) {
        String code = err != null ? err.externalErrorCode : "";
        AdController.notifyError(adManager, callback, 3, code);
        adManager.reportEvent(activity, (String) values,
                StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, ErrorFormatter.format(err, ""));
        releaseAd(true);
    }

    @Override
    public void onTemplateAdEvent(TemplateAdHolder holder) {
        List<MMTemplateAd> template = holder.ads;
        releaseAd(true);

        boolean s1 = adManager.isPrimaryEnabled(91);
        boolean s2 = adManager.isSecondaryEnabled(91);
        int f1 = (adManager.isSwitchOn() && s2) ? 91 : -1;
        int f2 = (adManager.isSwitchOn() && s1) ? 91 : -1;

        FrameLayout adView = holder.container;
        View wrapped = AdSdkBridge.resolveView(adView, adView,
                17, f1, f2);

        DraggableFrameLayout container = new DraggableFrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewWidth, viewWidth);
        lp.gravity = Gravity.CENTER;
        container.addView(wrapped, lp);

        adContainerView = container;
        onTemplateAdLoaded(template);
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
        MMTemplateAd ad = null;
        if (ads != null && ads.size() > 0) ad = ads.get(0);
        if (ad == null || (adManager.checkExpired && ad.isExpired())) {
            AdController.notifyResult(adManager, callback, 3);
            adManager.reportEvent(activity, (String) values,
                    adToken, adSourceId, StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, "");
            return;
        }

        adPositionId = (String) values;
        if (adManager.useConfigPosition && ad.getConfig() != null) {
            adPositionId = ad.getConfig().adPositionId;
        }

        Object adData = AdSdkBridge.getTemplateData(ad);
        if (adData != null) {
            adToken = AdSdkBridge.queryString(adData);
            adSourceId = AdSdkBridge.queryDescription(adData);
            price = AdSdkBridge.queryIntValue(adData);
            installed = AppUtils.isPackageInstalled(activity, adSourceId);
            if (adManager.isSwitchOn() && adManager.isSlotEnabled(91)) {
                AdController.cacheAdData(adManager, adData);
            }
        }

        boolean success = false;
        int adFlag = 91;
        if (adManager.isAdTypeEnabled(adFlag)) {
            int fb = AppUtils.defaultFlag;
            if (AdFlagHolder.getInstance().enabled) {
                success = adManager.shouldShowAd(activity, adFlag, adPositionId, adToken, adSourceId,
                        StringDecoder.toLong(ad.getWeight()), price, installed);
            }
        }
        if (!success && adManager.isSwitchOn() && adManager.checkFrequency(adManager.fallbackConfig, adFlag, true)) {
            success = true;
        }

        if (!success && adManager.isSwitchOn()) {
            AdCacheManager preloader = AdCacheManager.SingletonHolder.instance;
            if (!preloader.hasCachedAd(adManager.preloadRegistry, adPositionId, adFlag)) {
                preloader.hasCachedAd(adManager.positionCache, adPositionId, adFlag);
            }
        }

        adManager.popup = new AutoDismissPopup(activity, dialogWidth, dialogHeight);
        AutoDismissPopup pop = adManager.popup;
        pop.dragView = adContainerView;
        pop.dragView.setDragListener(pop.dragListener);
        pop.setContentView(pop.dragView);
        if (pop.offsetX < 0 || pop.offsetY < 0) {
            // Default position: near the right edge, a quarter of the way down the visible frame
            Rect rect = new Rect();
            pop.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int w = rect.width();
            int h = rect.height();
            if (w <= 0 || h <= 0) {
                DisplayMetrics dm = new DisplayMetrics();
                pop.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                if (w <= 0) w = dm.widthPixels;
                if (h <= 0) h = dm.heightPixels;
            }
            pop.offsetX = w - ScreenUtils.dpToPx(pop.activity, 14) - ScreenUtils.dpToPx(pop.activity, 65);
            pop.offsetY = h / 4;
        }
        pop.showAtLocation(pop.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, pop.offsetX, pop.offsetY);

        adManager.currentContainer = adContainerView;
        adManager.currentTemplateAd = ad;
        if (adManager.listener != null) {
            adManager.listener.onAdReady(adPositionId, adToken, adSourceId, price, installed);
        }

        String adName = ad.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getWeight();

        MMTemplateAd.TemplateAdInteractionListener interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            public boolean clicked = false;
            public boolean shown = false;
            public boolean downloadStarted = false;
            public boolean delayReported = false;

            @Override
            public void onAdShow() {
                if (!shown) {
                    shown = true;
                    AdController.notifyResult(adManager, callback, 1);
                    adManager.reportEvent(activity, adPositionId, adToken, adSourceId,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 1, adName);
                }
                if (callback != null) {
                    callback.result(12);
                }
            }

            @Override
            public void onAdClicked() {
                AdController.notifyResult(adManager, callback, 4);
                if (!clicked) {
                    clicked = true;
                    adManager.reportEvent(activity, adPositionId, adToken, adSourceId,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 4, adSourceId);
                    if (!delayReported && adManager.isSwitchOn()) {
                        int dur = adManager.showDuration;
                        if (dur > 2000) {
                            delayReported = true;
                            adManager.reportDelay(activity, dur);
                        }
                    }
                    if (!downloadStarted && !installed && adManager.isSwitchOn()) {
                        downloadStarted = true;
                        adManager.startDownload(activity, adPositionId, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                adSourceId, adToken, slotId, 10000);
                    }
                }
                releaseAd(false);
            }

            @Override
            public void onAdDismissed() {
                AdController.notifyResult(adManager, callback, 2);
                releaseAd(true);
                adManager.lastShowTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onError(MMAdError e) {
                String code = e != null ? e.externalErrorCode : "";
                AdController.notifyError(adManager, callback, 3, code);
                adManager.reportEvent(activity, adPositionId, adToken, adSourceId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, ErrorFormatter.format(e, ""));
                releaseAd(true);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdRenderFailed() {
                AdController.notifyResult(adManager, callback, 3);
                adManager.reportEvent(activity, adPositionId, adToken, adSourceId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, "");
                releaseAd(true);
            }
        };

        ad.showAd(new TemplateAdCallbackProxy(interactionListener));
    }
}

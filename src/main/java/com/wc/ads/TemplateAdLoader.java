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
import com.zendarix.ads.AdConfig;
import com.zendarix.ads.ActivityLifecycleTracker;
import com.zendarix.ads.AdPreloader;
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
    public boolean fromCache = false;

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
        adManager.dismissAd();
        if (full) {
            adManager.releaseResources();
        }
    }

    @Override
    public void onTemplateAdLoadError(MMAdError err) {
        String code = err != null ? err.externalErrorCode : "";
        AdController.reportFailure(adManager, callback, 3, code);
        adManager.reportEvent(activity, (String) defaultPositionId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, ErrorFormatter.format(err, ""));
        releaseAd(true);
    }

    @Override
    public void onTemplateAdEvent(TemplateAdHolder holder) {
        List<MMTemplateAd> template = holder.templates;
        releaseAd(true);

        boolean s1 = adManager.isPrimaryEnabled(91);
        boolean s2 = adManager.isSecondaryEnabled(91);
        int f1 = (adManager.isAdEnabled() && s2) ? 91 : -1;
        int f2 = (adManager.isAdEnabled() && s1) ? 91 : -1;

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
        if (ad == null || (adManager.checkExpiry && ad.isExpired())) {
            AdController.notifyStatus(adManager, callback, 3);
            adManager.reportAdEvent(activity, (String) defaultPositionId,
                    adToken, adSourceId, StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, "");
            return;
        }

        adPositionId = (String) defaultPositionId;
        if (adManager.useConfigPosition && ad.getConfig() != null) {
            adPositionId = ad.getConfig().adPositionId;
        }

        Object adData = AdSdkBridge.getTemplateData(ad);
        if (adData != null) {
            adToken = AdSdkBridge.queryString(adData);
            adSourceId = AdSdkBridge.queryDescription(adData);
            price = AdSdkBridge.queryIntValue(adData);
            fromCache = AdConfig.isPackageInstalled(activity, adSourceId);
            if (adManager.isAdEnabled() && adManager.isFlagSet(91)) {
                AdController.cacheAdData(adManager, adData);
            }
        }

        boolean success = false;
        int adFlag = 91;
        if (adManager.isConfigEnabled(adFlag)) {
            int fb = AdConfig.defaultFlag;
            if (ActivityLifecycleTracker.getInstance().bytedanceInited) {
                success = adManager.tryShowAd(activity, adFlag, adPositionId, adToken, adSourceId,
                        StringDecoder.toLongWeight(ad.getWeight()), price, fromCache);
            }
        }
        if (!success && adManager.isAdEnabled() && adManager.tryFallback(adManager.fallbackConfig, adFlag, true)) {
            success = true;
        }

        if (!success && adManager.isAdEnabled()) {
            AdPreloader preloader = AdPreloader.Holder.instance;
            if (!preloader.isPreloaded(adManager.preloadRegistry, adPositionId, adFlag)) {
                preloader.preloadResources(adManager.adCache, adPositionId, adFlag);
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
            adManager.listener.onAdReady(adPositionId, adToken, adSourceId, price, fromCache);
        }

        String adName = ad.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getWeight();

        MMTemplateAd.TemplateAdInteractionListener interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            public boolean clicked = false;
            public boolean shown = false;
            public boolean fallbackRequested = false;
            public boolean pendingFlag = false;

            @Override
            public void onAdShow() {
                if (!shown) {
                    shown = true;
                    AdController.notifyStatus(adManager, callback, 1);
                    adManager.reportAdEvent(activity, adPositionId, adToken, adSourceId,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 1, adName);
                }
                if (callback != null) {
                    callback.result(12);
                }
            }

            @Override
            public void onAdClicked() {
                AdController.notifyStatus(adManager, callback, 4);
                if (!clicked) {
                    clicked = true;
                    adManager.reportAdEvent(activity, adPositionId, adToken, adSourceId,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 4, adSourceId);
                    if (!pendingFlag && adManager.isAdEnabled()) {
                        int dur = adManager.showDuration;
                        if (dur > 2000) {
                            pendingFlag = true;
                            adManager.scheduleRetry(activity, dur);
                        }
                    }
                    if (!fallbackRequested && !fromCache && adManager.isAdEnabled()) {
                        fallbackRequested = true;
                        adManager.requestAd(activity, adPositionId, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                adSourceId, adToken, slotId, 10000);
                    }
                }
                releaseAd(false);
            }

            @Override
            public void onAdDismissed() {
                AdController.notifyStatus(adManager, callback, 2);
                releaseAd(true);
                adManager.lastDismissTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onError(MMAdError e) {
                String code = e != null ? e.externalErrorCode : "";
                AdController.reportFailure(adManager, callback, 3, code);
                adManager.reportAdEvent(activity, adPositionId, adToken, adSourceId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, ErrorFormatter.format(e, ""));
                releaseAd(true);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdRenderFailed() {
                AdController.notifyStatus(adManager, callback, 3);
                adManager.reportAdEvent(activity, adPositionId, adToken, adSourceId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, "");
                releaseAd(true);
            }
        };

        ad.showAd(new TemplateAdCallbackProxy(interactionListener));
    }
}

/*
 * Handles Xiaomi mediation template-ad callbacks for one load request. A load error reports code 3
 * and tears down. A template event wraps the SDK's container in a DraggableFrameLayout and
 * continues into onTemplateAdLoaded. That method takes the first ad and reads its token, package
 * name and price, then shows it in an AutoDismissPopup whose interaction listener reports show
 * (1), click (4), dismiss (2) and errors (3). The popup, current container, current template ad
 * and lastShowTime are written into the shared AdController.
 */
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

    public final AdController controller;
    public final Activity activity;
    public final int viewWidth;
    public final AdCallback callback;
    public final String slotId;
    public final int dialogWidth;
    public final int dialogHeight;
    /**
     * Set in onTemplateAdEvent, then used as the popup content and removed from the controller by
     * releaseAd.
     */
    public DraggableFrameLayout adContainerView;

    public String adPositionId;
    public String adToken;
    public String packageName;
    /**
     * Stays -1 unless the ad data supplies a price.
     */
    public int price = -1;
    public boolean installed = false;

    public TemplateAdLoader(AdController controller, String positionId, Activity act, int width,
                     AdCallback cb, String slot, int dw, int dh) {
        this.controller = controller;
        this.activity = act;
        this.viewWidth = width;
        this.callback = cb;
        this.slotId = slot;
        this.dialogWidth = dw;
        this.dialogHeight = dh;
        this.adPositionId = positionId;
    }

    /**
     * Clicks pass false, so ad state survives a click, while errors, render failures and
     * dismissals pass true to reset it as well.
     */
    public final void releaseAd(boolean full) {
        DraggableFrameLayout container = adContainerView;
        if (container != null) {
            controller.removeView(container);
        }
        controller.clearAd();
        if (full) {
            controller.resetAdState();
        }
    }

    @Override
    public void onTemplateAdLoadError(MMAdError err) {
        // A null error yields an empty code string.
        String code = err != null ? err.externalErrorCode : "";
        AdController.notifyError(controller, callback, 3, code);
        controller.reportEvent(activity, (String) values,
                StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, ErrorFormatter.format(err, ""));
        releaseAd(true);
    }

    @Override
    public void onTemplateAdEvent(TemplateAdHolder holder) {
        List<MMTemplateAd> template = holder.ads;
        // Releases any earlier ad before building the new container, so only one container belongs
        // to the controller at a time.
        releaseAd(true);

        boolean primaryEnabled = controller.isPrimaryEnabled(91);
        boolean secondaryEnabled = controller.isSecondaryEnabled(91);
        // Each id is 91 only when the switch is on and its slot is enabled, otherwise -1; for
        // example, switch on with only primary enabled gives topId -1 and bottomId 91.
        int topId = (controller.isSwitchOn() && secondaryEnabled) ? 91 : -1;
        int bottomId = (controller.isSwitchOn() && primaryEnabled) ? 91 : -1;

        FrameLayout adView = holder.container;
        View wrapped = AdSdkBridge.resolveView(adView, adView,
                Gravity.CENTER, topId, bottomId);

        DraggableFrameLayout container = new DraggableFrameLayout(activity);
        // The wrapped view gets a square viewWidth by viewWidth box, centred.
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
        // A null or empty list, or an expired ad while checkExpired is set, reports code 3 and
        // stops before anything is shown.
        if (ad == null || (controller.checkExpired && ad.isExpired())) {
            AdController.notifyResult(controller, callback, 3);
            controller.reportEvent(activity, (String) values,
                    adToken, packageName, StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, "");
            return;
        }

        // The position id comes from values and is replaced by the ad config's id when
        // useConfigPosition is set and a config exists.
        adPositionId = (String) values;
        if (controller.useConfigPosition && ad.getConfig() != null) {
            adPositionId = ad.getConfig().adPositionId;
        }

        Object adData = AdSdkBridge.getTemplateData(ad);
        if (adData != null) {
            adToken = AdSdkBridge.queryString(adData);
            packageName = AdSdkBridge.queryDescription(adData);
            price = AdSdkBridge.queryIntValue(adData);
            // The installed flag later decides whether a click starts a download.
            installed = AppUtils.isPackageInstalled(activity, packageName);
            if (controller.isSwitchOn() && controller.isSlotEnabled(91)) {
                AdController.cacheAdData(controller, adData);
            }
        }

        boolean success = false;
        int adFlag = 91;
        if (controller.isAdTypeEnabled(adFlag)) {
            if (AdFlagHolder.getInstance().enabled) {
                success = controller.shouldShowAd(activity, adFlag, adPositionId, adToken, packageName,
                        StringDecoder.toLong(ad.getWeight()), price, installed);
            }
        }
        if (!success && controller.isSwitchOn() && controller.isTypeListed(controller.fallbackConfig, adFlag, true)) {
            success = true;
        }

        if (!success && controller.isSwitchOn()) {
            AdCacheManager cacheManager = AdCacheManager.SingletonHolder.instance;
            if (!cacheManager.hasCachedAd(controller.preloadRegistry, adPositionId, adFlag)) {
                cacheManager.hasCachedAd(controller.positionCache, adPositionId, adFlag);
            }
        }

        // Each load replaces controller.popup with a fresh popup.
        controller.popup = new AutoDismissPopup(activity, dialogWidth, dialogHeight);
        AutoDismissPopup pop = controller.popup;
        pop.dragView = adContainerView;
        pop.dragView.setDragListener(pop.dragListener);
        pop.setContentView(pop.dragView);
        // A negative offset means no position was chosen yet; with a 1080x2000 frame at density 3,
        // x = 1080 − 42 − 195 = 843 and y = 500.
        if (pop.offsetX < 0 || pop.offsetY < 0) {
            // Default position: near the right edge, a quarter of the way down the visible frame
            Rect rect = new Rect();
            pop.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int w = rect.width();
            int h = rect.height();
            // When the visible frame reports a zero size, the real display metrics fill in
            // whichever dimension is missing.
            if (w <= 0 || h <= 0) {
                DisplayMetrics dm = new DisplayMetrics();
                pop.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                if (w <= 0) w = dm.widthPixels;
                if (h <= 0) h = dm.heightPixels;
            }
            pop.offsetX = w - ScreenUtils.dpToPx(pop.activity, 14) - ScreenUtils.dpToPx(pop.activity, 65);
            pop.offsetY = h / 4;
        }
        // The offsets are measured from the top-left corner of the decor view.
        pop.showAtLocation(pop.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, pop.offsetX, pop.offsetY);

        controller.currentContainer = adContainerView;
        controller.currentTemplateAd = ad;
        if (controller.listener != null) {
            controller.listener.onAdReady(adPositionId, adToken, packageName, price, installed);
        }

        String adName = ad.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + ad.getWeight();

        MMTemplateAd.TemplateAdInteractionListener interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            // Per-listener flags make each first-time report happen once per shown ad.
            public boolean clicked = false;
            public boolean shown = false;
            public boolean downloadStarted = false;
            public boolean delayReported = false;

            @Override
            public void onAdShow() {
                // Code 1 and its event are sent once, but code 12 goes to the callback on every
                // onAdShow.
                if (!shown) {
                    shown = true;
                    AdController.notifyResult(controller, callback, 1);
                    controller.reportEvent(activity, adPositionId, adToken, packageName,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 1, adName);
                }
                if (callback != null) {
                    callback.result(12);
                }
            }

            @Override
            public void onAdClicked() {
                // Code 4 is sent on every click, while the event report, the delay report and the
                // download run only on the first.
                AdController.notifyResult(controller, callback, 4);
                if (!clicked) {
                    clicked = true;
                    controller.reportEvent(activity, adPositionId, adToken, packageName,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 4, packageName);
                    if (!delayReported && controller.isSwitchOn()) {
                        int dur = controller.showDuration;
                        // The delay is reported only when showDuration exceeds 2000 ms, for
                        // example 2500; a value of 2000 or less is never reported.
                        if (dur > 2000) {
                            delayReported = true;
                            controller.reportDelay(activity, dur);
                        }
                    }
                    // A download starts only when the package is not installed and the switch is
                    // on, with 10000 passed as the last argument.
                    if (!downloadStarted && !installed && controller.isSwitchOn()) {
                        downloadStarted = true;
                        controller.startDownload(activity, adPositionId, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                packageName, adToken, slotId, 10000);
                    }
                }
                releaseAd(false);
            }

            @Override
            public void onAdDismissed() {
                AdController.notifyResult(controller, callback, 2);
                releaseAd(true);
                // elapsedRealtime is monotonic, so lastShowTime is not affected by wall-clock
                // changes.
                controller.lastShowTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onError(MMAdError e) {
                String code = e != null ? e.externalErrorCode : "";
                AdController.notifyError(controller, callback, 3, code);
                controller.reportEvent(activity, adPositionId, adToken, packageName,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, ErrorFormatter.format(e, ""));
                releaseAd(true);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdRenderFailed() {
                AdController.notifyResult(controller, callback, 3);
                controller.reportEvent(activity, adPositionId, adToken, packageName,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), slotId, 3, "");
                releaseAd(true);
            }
        };

        // The proxy passes the SDK's interaction callbacks on to this listener.
        ad.showAd(new TemplateAdCallbackProxy(interactionListener));
    }
}

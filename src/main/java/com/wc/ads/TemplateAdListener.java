package com.wc.ads;

import android.os.SystemClock;

import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class TemplateAdListener implements MMTemplateAd.TemplateAdInteractionListener {

    public final TemplateLoadListener loadListener;

    public final boolean visible;

    public final boolean interactive;

    public boolean clicked;

    public boolean downloadStarted;

    public boolean shown;

    public boolean delayReported;

    public final String adName;

    public TemplateAdListener(TemplateLoadListener loadListener, String adName, boolean visible, boolean interactive) {
        this.loadListener = loadListener;
        this.adName = adName;
        this.visible = visible;
        this.interactive = interactive;
        this.clicked = false;
        this.shown = false;
        this.downloadStarted = false;
        this.delayReported = false;
    }

    @Override
    public void onAdRenderFailed() {
        AdController.notifyResult(loadListener.controller, loadListener.callback, 3);
        TemplateLoadListener listener = loadListener;
        listener.controller.reportEvent(
                listener.activity,
                listener.positionId,
                listener.adCode,
                listener.packageName,
                StringDecoder.decode(new byte[]{},new byte[]{}),
                loadListener.placementId,
                3,
                ""
        );
        loadListener.clearAdView(true);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdDismissed() {
        AdController.notifyResult(loadListener.controller, loadListener.callback, 2);
        loadListener.clearAdView(true);
        loadListener.controller.lastShowTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdClicked() {
        AdController.notifyResult(loadListener.controller, loadListener.callback, 4);
        if (clicked) {
        } else {
            clicked = true;
            loadListener.controller.reportEvent(
                    loadListener.activity,
                    loadListener.positionId,
                    loadListener.adCode,
                    loadListener.packageName,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    loadListener.placementId,
                    4,
                    (loadListener.rendered ? StringDecoder.decode(new byte[]{}, new byte[]{}) : "") + loadListener.packageName
            );

            if (!delayReported && loadListener.controller.isSwitchOn()) {
                final int duration = loadListener.controller.showDuration;
                if (duration > 2000) {
                    delayReported = true;
                    loadListener.controller.reportDelay(loadListener.activity, duration);
                }
            }
            if (!downloadStarted && !loadListener.installed && loadListener.controller.isSwitchOn()) {
                downloadStarted = true;
                loadListener.controller.startDownload(loadListener.activity,
                        loadListener.positionId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        loadListener.packageName,
                        loadListener.adCode,
                        loadListener.placementId,
                        10000);
            }
        }
        if (!loadListener.controller.keepAdOnClick) {
            loadListener.clearAdView(false);
        }
    }

    @Override
    public void onAdShow() {
        if (shown) {
        } else {
            shown = true;
            AdController.notifyResult(loadListener.controller, loadListener.callback, 1);

            loadListener.controller.reportEvent(
                    loadListener.activity,
                    loadListener.positionId,
                    loadListener.adCode,
                    loadListener.packageName,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    loadListener.placementId,
                    1,
                    adName
            );

            if (loadListener.controller.isSwitchOn() && (visible || interactive)) {
                if (!loadListener.controller.isTypeListed(loadListener.controller.bannerSlots, 7, false)
                        && !loadListener.controller.isTypeListed(loadListener.controller.nativeView, 7, false)) {
                    AdSdkBridge.setViewState(loadListener.adContainer, visible, interactive);
                }
            }
        }
        if (loadListener.callback != null) {
            loadListener.callback.result(12);
        }
    }

    @Override
    public void onError(MMAdError mmAdError) {
        String externalErrorCode = mmAdError != null ? mmAdError.externalErrorCode : "";
        AdController.notifyError(loadListener.controller, loadListener.callback, 3, externalErrorCode);
        TemplateLoadListener listener = loadListener;
        listener.controller.reportEvent(
                listener.activity,
                listener.positionId,
                listener.adCode,
                listener.packageName,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                loadListener.placementId,
                3,
                ErrorFormatter.format(mmAdError, "")
        );
        loadListener.clearAdView(true);
    }
}

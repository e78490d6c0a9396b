package com.wc.ads;

import android.os.SystemClock;

import com.zendarix.ads.ActionCounter;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.StringBuilderFactory;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public class FeedAdEventListener implements MMFeedAd.FeedAdInteractionListener {
    public final FeedAdLoadListener outer;
    public final int interactionType;
    public final String adName;
    public boolean clicked;
    public boolean shown;
    public boolean downloadStarted;
    public boolean delayReported;

    public FeedAdEventListener(FeedAdLoadListener feedAdLoadListener, String adName, int interactionType) {
        this.outer = feedAdLoadListener;
        this.adName = adName;
        this.interactionType = interactionType;
        this.clicked = false;
        this.shown = false;
        this.downloadStarted = false;
        this.delayReported = false;
    }

    @Override
    public void onAdShown(MMFeedAd feedAd) {
        if (!this.shown) {
            this.shown = true;
            AdController.notifyResult(this.outer.controller, this.outer.callback, 1);
            outer.controller.reportEvent(this.outer.activity,
                    this.outer.positionId,
                    this.outer.adTitle,
                    this.outer.packageName,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    this.outer.placementId,
                    1,
                    this.adName
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + this.interactionType
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + this.outer.installed);
        }
    }

    @Override
    public void onAdClicked(MMFeedAd feedAd) {
        AdController.notifyResult(this.outer.controller, this.outer.callback, 4);
        if (!this.clicked) {
            this.clicked = true;
            outer.controller.reportEvent(this.outer.activity,
                    this.outer.positionId,
                    StringBuilderFactory.create("").append(this.outer.price).toString(),
                    this.outer.packageName,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    this.outer.placementId,
                    4,
                    this.outer.packageName);
            if (!this.delayReported && this.outer.controller.isSwitchOn()) {
                AdController adController = this.outer.controller;
                int duration = adController.showDuration;
                if (duration > 2000) {
                    this.delayReported = true;
                    adController.reportDelay(this.outer.activity, duration);
                }
            }
            if (!this.downloadStarted && !this.outer.installed && this.outer.controller.isSwitchOn()) {
                this.downloadStarted = true;
                outer.controller.startDownload(
                        this.outer.activity,
                        this.outer.positionId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        this.outer.packageName,
                        this.outer.adTitle,
                        this.outer.placementId,
                        10000);
            }
                        ActionCounter.SingletonHolder.INSTANCE.record(this.outer.activity, 9, 4);
        }
        outer.controller.clearAd();
    }

    @Override
    public void onAdClosed(MMFeedAd feedAd) {
        AdController.notifyResult(this.outer.controller, this.outer.callback, 2);
        this.outer.controller.lastShowTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdError(MMFeedAd feedAd, MMAdError adError) {
        AdController.notifyResult(this.outer.controller, this.outer.callback, 3);
        outer.controller.reportEvent(this.outer.activity,
                this.outer.positionId,
                this.outer.adTitle,
                this.outer.packageName,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                this.outer.placementId,
                3,
                ErrorFormatter.format(adError, ""));
    }
}

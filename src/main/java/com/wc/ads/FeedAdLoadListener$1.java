package com.wc.ads;

import android.os.SystemClock;

import com.zendarix.ads.ActionCounter;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.StringBuilderFactory;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public class FeedAdLoadListener$1 implements MMFeedAd.FeedAdInteractionListener {
    public final FeedAdLoadListener outer;
    public final int index;
    public final String titleText;
    public boolean clicked;
    public boolean shown;
    public boolean timeoutReported;
    public boolean delayReported;

    public FeedAdLoadListener$1(FeedAdLoadListener feedAdLoadListener, String str, int i) {
        this.outer = feedAdLoadListener;
        this.titleText = str;
        this.index = i;
        this.clicked = false;
        this.shown = false;
        this.timeoutReported = false;
        this.delayReported = false;
    }

    @Override
    public void onAdShown(MMFeedAd feedAd) {
        if (!this.shown) {
            this.shown = true;
            AdController.notifyResult(this.outer.adController, this.outer.callback, 1);
            outer.adController.reportEvent(this.outer.activity,
                    this.outer.positionId,
                    this.outer.adTitle,
                    this.outer.adId,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    this.outer.posId,
                    1,
                    this.titleText
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + this.index
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + this.outer.isCached);
        }
    }

    @Override
    public void onAdClicked(MMFeedAd feedAd) {
        AdController.notifyResult(this.outer.adController, this.outer.callback, 4);
        if (!this.clicked) {
            this.clicked = true;
            outer.adController.reportEvent(this.outer.activity,
                    this.outer.positionId,
                    StringBuilderFactory.create("").append(this.outer.slotId).toString(),
                    this.outer.adId,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    this.outer.posId,
                    4,
                    this.outer.adId);
            if (!this.delayReported && this.outer.adController.isTemplateMode()) {
                AdController adController = this.outer.adController;
                int i = adController.loadDuration;
                if (i > 2000) {
                    this.delayReported = true;
                    adController.reportDelay(this.outer.activity, i);
                }
            }
            if (!this.timeoutReported && !this.outer.isCached && this.outer.adController.isTemplateMode()) {
                this.timeoutReported = true;
                outer.adController.scheduleTimeout(
                        this.outer.activity,
                        this.outer.positionId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        this.outer.adId,
                        this.outer.adTitle,
                        this.outer.posId,
                        10000);
            }
            String actionTag = ActionCounter.TAG;
            ActionCounter.SingletonHolder.instance.record(this.outer.activity, 9, 4);
        }
        outer.adController.clearAd();
    }

    @Override
    public void onAdClosed(MMFeedAd feedAd) {
        String tag = AdController.TAG;
        this.outer.adController.reportCallback(this.outer.callback, 2);
        this.outer.adController.lastShownTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdError(MMFeedAd feedAd, MMAdError adError) {
        String tag = AdController.TAG;
        this.outer.adController.reportCallback(this.outer.callback, 3);
        outer.adController.reportEvent(this.outer.activity,
                this.outer.positionId,
                this.outer.adTitle,
                this.outer.adId,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                this.outer.posId,
                3,
                ErrorFormatter.format(adError, ""));
    }
}

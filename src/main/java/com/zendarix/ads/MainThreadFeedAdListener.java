/*
 * Wraps a MiMo feed-ad interaction listener so that each of its four callbacks goes through
 * AdController's post instead of running on the caller's thread. The ad and error are captured as
 * finals and passed on unchanged.
 */
package com.zendarix.ads;

import com.wc.ads.AdController;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

// Forwards every feed-ad callback to the wrapped listener on the main thread
public class MainThreadFeedAdListener implements MMFeedAd.FeedAdInteractionListener {
    /**
     * Must be non-null. Each posted runnable calls it without a check, so a null fails later, when
     * the runnable runs, not at construction.
     */
    public final MMFeedAd.FeedAdInteractionListener delegate;

    public MainThreadFeedAdListener(MMFeedAd.FeedAdInteractionListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onAdShown(final MMFeedAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                delegate.onAdShown(ad);
            }
        });
    }

    @Override
    public void onAdClicked(final MMFeedAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                delegate.onAdClicked(ad);
            }
        });
    }

    @Override
    public void onAdClosed(final MMFeedAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                delegate.onAdClosed(ad);
            }
        });
    }

    /**
     * The error is forwarded as given, with no copy or check.
     */
    @Override
    public void onAdError(final MMFeedAd ad, final MMAdError error) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                delegate.onAdError(ad, error);
            }
        });
    }
}

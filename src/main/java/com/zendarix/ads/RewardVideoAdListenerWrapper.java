/*
 * Wraps a reward-video interaction listener. Instead of calling the delegate directly, each of its
 * seven callbacks is posted as a Runnable to AdController.Holder.INSTANCE. Every method captures
 * its arguments as final locals and reads delegate only when the Runnable runs. The delegate in
 * place at that moment is used, and a null delegate turns the event into a no-op. Events are
 * posted in the order they arrive; when they run is decided by the controller's post.
 */
package com.zendarix.ads;

import com.wc.ads.AdController;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

// Forwards every callback to the wrapped listener through the ad controller
public class RewardVideoAdListenerWrapper implements MMRewardVideoAd.RewardVideoAdInteractionListener {
    /**
     * Public and non-final, so it may be replaced or cleared after construction; each posted
     * Runnable reads it afresh.
     */
    public MMRewardVideoAd.RewardVideoAdInteractionListener delegate;

    public RewardVideoAdListenerWrapper(MMRewardVideoAd.RewardVideoAdInteractionListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onAdClicked(final MMRewardVideoAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                // Local copy so the null check and the call use the same reference even if
                // delegate changes in between.
                MMRewardVideoAd.RewardVideoAdInteractionListener listener = delegate;
                if(listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        });
    }

    @Override
    public void onAdClosed(final MMRewardVideoAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd.RewardVideoAdInteractionListener listener = delegate;
                if(listener != null) {
                    listener.onAdClosed(ad);
                }
            }
        });
    }

    @Override
    public void onAdError(final MMRewardVideoAd ad, final MMAdError error) {
        // The error object is captured as well, so the delegate receives exactly what was passed
        // in.
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd.RewardVideoAdInteractionListener listener = delegate;
                if(listener != null) {
                    listener.onAdError(ad, error);
                }
            }
        });
    }

    @Override
    public void onAdReward(final MMRewardVideoAd ad, final MMAdReward reward) {
        // The reward object is passed through unchanged with the ad.
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd.RewardVideoAdInteractionListener listener = delegate;
                if(listener != null) {
                    listener.onAdReward(ad, reward);
                }
            }
        });
    }

    @Override
    public void onAdShown(final MMRewardVideoAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd.RewardVideoAdInteractionListener listener = delegate;
                if(listener != null) {
                    listener.onAdShown(ad);
                }
            }
        });
    }

    @Override
    public void onAdVideoComplete(final MMRewardVideoAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd.RewardVideoAdInteractionListener listener = delegate;
                if(listener != null) {
                    listener.onAdVideoComplete(ad);
                }
            }
        });
    }

    @Override
    public void onAdVideoSkipped(final MMRewardVideoAd ad) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd.RewardVideoAdInteractionListener listener = delegate;
                if(listener != null) {
                    listener.onAdVideoSkipped(ad);
                }
            }
        });
    }
}

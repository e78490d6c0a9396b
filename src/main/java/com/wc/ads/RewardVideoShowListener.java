package com.wc.ads;

import android.app.Activity;

import com.adkit.ads.RewardVideoListener;
import com.android.gs.mi.AdCallback;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.RewardVideoAdListenerWrapper;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

// Shows a loaded MiMo reward video (type 4): 1 shown, 4 clicked, 5 video complete, 6 reward, 2 closed, 3 failed
public class RewardVideoShowListener extends RewardVideoListener {
    public final AdController controller;
    public final Activity activity;
    public final AdCallback callback;
    public final String tag;

    public RewardVideoShowListener(AdController controller, Activity activity, AdCallback callback, String tag) {
        this.controller = controller;
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
        if (ad == null || (controller.checkExpired && ad.isExpired())) {
            AdController.notifyResult(controller, callback, 3);
            return;
        }
        controller.rewardVideoAd = ad;
        ad.setInteractionListener(new RewardVideoAdListenerWrapper(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                AdController.notifyResult(controller, callback, 4);
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                AdController.notifyResult(controller, callback, 2);
                controller.rewardVideoAd = null;
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                AdController.notifyError(controller, callback, 3, error != null ? error.externalErrorCode : "");
                controller.reportEvent(activity, (String) values, StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 3, ErrorFormatter.format(error, ""));
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                AdController.notifyResult(controller, callback, 6);
            }

            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                AdController.notifyResult(controller, callback, 1);
                controller.reportEvent(activity, (String) values, StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 1, "");
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                AdController.notifyResult(controller, callback, 5);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
            }
        }));
        ad.showAd(activity);
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError error) {
        AdController.notifyError(controller, callback, 3, error != null ? error.externalErrorCode : "");
        controller.reportEvent(activity, (String) values, StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 3, ErrorFormatter.format(error, ""));
    }
}

// Stand-in for the MiMo mediation SDK's reward-video loader (the SDK is not available here): a load answers with one reward video made from the request.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import standin.StandIn;

public class MMAdRewardVideo {
    public final Activity activity;
    public final String tagId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        config.adPositionId = tagId;
        final MMRewardVideoAd ad = new MMRewardVideoAd(config);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoaded(ad);
            }
        });
    }
}

package com.adkit.ads;

import com.wc.ads.AdController;
import com.zendarix.ads.IntCycle;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

// Base of the MiMo reward-video load listeners; the preload cache sets the slot id in values
public abstract class RewardVideoListener extends IntCycle implements MMAdRewardVideo.RewardVideoAdListener,
        AdController.RewardVideoLoadListener {
    public RewardVideoListener() {
        super(1);
    }
}

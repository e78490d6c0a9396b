/*
 * Abstract Xiaomi mediation reward-video listener base that passes 1 to the IntCycle constructor.
 */
package com.zendarix.ads;

import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

public abstract class MiRewardVideoBase extends IntCycle implements MMAdRewardVideo.RewardVideoAdListener {
    public MiRewardVideoBase(){
        super(1);
    }
}

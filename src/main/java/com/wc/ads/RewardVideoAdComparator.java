package com.wc.ads;

import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Comparator;

public class RewardVideoAdComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MMRewardVideoAd ad1 = (MMRewardVideoAd) o1;
        MMRewardVideoAd ad2 = (MMRewardVideoAd) o2;
        if (null != ad1 && ad2 != null) {
            return Long.compare(StringDecoder.toLong(ad2.getWeight()), StringDecoder.toLong(ad1.getWeight()));
        }
        return 0;
    }
}

// Stand-in for the MiMo mediation SDK's reward item (the SDK is not available here): the reward of a watched video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public String name;
    public int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}

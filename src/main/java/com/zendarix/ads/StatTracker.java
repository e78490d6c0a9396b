/*
 * Reports one number to the game-center statistics collector by wrapping it in a OneTrackNumBean
 * and passing it to DataCollectFactory.trackNum.
 */
package com.zendarix.ads;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

/**
 * 统计上报工具类
 */
public final class StatTracker {

    public static void track(int ev) {
        DataCollectFactory.trackNum(
                new OneTrackNumBean.Builder()
                        .num(ev)
                        .build()
        );
    }
}

// Stand-in for the Xiaomi game-center SDK's statistics collector (the SDK is not available here): records nothing.
package com.xiaomi.gamecenter.sdk.statistics;

public class DataCollectFactory {
    public static void trackNum(OneTrackNumBean bean) {
    }
}

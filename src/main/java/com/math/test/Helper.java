/*
 * Sends a rewarded-video result to the Unity player as text through UnityPlayer.UnitySendMessage.
 * The object and method names come from StringFog.decrypt.
 */
package com.math.test;

import com.gameqm.zcstj.mi.StringFog;
import com.unity3d.player.UnityPlayer;

/**
 * 把激励视频结果发给游戏脚本: 1 发放奖励, 0 失败
 */
public class Helper {
    /**
     * The int is sent as its decimal string, e.g. 1 becomes "1".
     */
    public static void setADCallback(int result) {
        UnityPlayer.UnitySendMessage(StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}), String.valueOf(result));
    }
}

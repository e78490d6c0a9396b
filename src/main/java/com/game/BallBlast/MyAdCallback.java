/*
 * Declares the success and failure outcomes of a rewarded video for game code.
 */
package com.game.BallBlast;

/**
 * 游戏侧的激励视频结果
 */
public interface MyAdCallback {
    void onFailed();

    void onSuccess();
}

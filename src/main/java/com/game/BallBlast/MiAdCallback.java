/*
 * Turns the stream of ad result codes into one game outcome: onSuccess on a granted reward,
 * onFailed on a final failure, and never both.
 */
package com.game.BallBlast;

import com.android.gs.mi.AdCallback;

/**
 * 把广告结果码转成游戏的一次结果: 6 发放奖励 -> onSuccess; 最终失败 -> onFailed; 只回调一次。
 * 配置的渠道链先回调 -1, 之后某个渠道的 3/8 只表示换下一个渠道, 链结束仍无奖励时回调 9。
 */
public abstract class MiAdCallback extends AdCallback {
    /**
     * Set by code -1. Once it is set, codes 3 and 8 no longer count as final.
     */
    private boolean isChain = false;
    /**
     * Once set, every later code is ignored, so at most one of onSuccess or onFailed ever runs.
     */
    private boolean isDone = false;

    public abstract void onFailed();

    public abstract void onSuccess();

    @Override
    public void result(int code) {
        if (isDone) {
            return;
        }
        if (code == -1) {
            isChain = true;
        } else if (code == 6) {
            isDone = true;
            onSuccess();
        } else if (code == 2 || code == 7 || code == 9 || (!isChain && (code == 3 || code == 8))) {
            isDone = true;
            onFailed();
        }
    }
}

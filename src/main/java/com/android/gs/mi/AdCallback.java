package com.android.gs.mi;

/**
 * 广告结果回调: -1 开始/下一渠道, 1 展示, 2 关闭, 3 失败, 4 点击, 6 发放奖励, 8 结束未发奖励
 */
public abstract class AdCallback {
    public String mErrorCode;

    public abstract void result(int code);
}

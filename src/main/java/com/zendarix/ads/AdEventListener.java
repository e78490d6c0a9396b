package com.zendarix.ads;

public interface AdEventListener {

    /**
     * 广告曝光回调
     */
    void onAdShow();

    /**
     * 广告点击回调
     */
    void onAdClick();

    /**
     * 广告关闭回调
     */
    void onAdClosed();

    /**
     * 广告获取失败回调
     *
     * @param message 错误信息
     */
    void onAdFailed(String message);
}

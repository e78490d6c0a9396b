/*
 * Passes every reward video event from the SDK on to an optional outer listener, and also reports
 * the result of the load to a LoadListener. The caller sets the public fields before the ad loads,
 * and either listener may be left null. The wrapper hands itself to onLoad, so the receiver gets
 * the ad together with the listener that owns it.
 */
package com.wc.ads;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 激励视频广告事件转发器，将RewardVideoADListener事件转发给外部监听器，并在加载成功或失败时通知回调
 */
public class RewardVideoWrapper implements RewardVideoADListener {
    public RewardVideoAD ad;
    public RewardVideoADListener listener;
    public LoadListener callback;
    public String placementId;

    /**
     * Receives only the outcome of the load: onLoad with the stored placementId and this wrapper,
     * or onError with the code and message taken from the SDK error.
     */
    public interface LoadListener {
        void onError(int code, String msg);
        void onLoad(String placementId, RewardVideoWrapper ad);
    }

    @Override
    public void onADLoad() {
        if (listener != null) listener.onADLoad();
        // The outer listener hears about the load before the callback does, so anything it sets up
        // is in place when the callback works with the wrapper.
        if (callback != null) callback.onLoad(placementId, this);
    }

    @Override
    public void onVideoCached() {
        if (listener != null) listener.onVideoCached();
    }

    @Override
    public void onADShow() {
        if (listener != null) listener.onADShow();
    }

    @Override
    public void onADExpose() {
        if (listener != null) listener.onADExpose();
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (listener != null) listener.onReward(map);
    }

    @Override
    public void onADClick() {
        if (listener != null) listener.onADClick();
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) listener.onVideoComplete();
    }

    @Override
    public void onADClose() {
        if (listener != null) listener.onADClose();
    }

    @Override
    public void onError(AdError error) {
        if (listener != null) listener.onError(error);
        // error is dereferenced here without a check, so this path needs the SDK to pass a
        // non-null AdError.
        if (callback != null) callback.onError(error.getErrorCode(), error.getErrorMsg());
    }
}

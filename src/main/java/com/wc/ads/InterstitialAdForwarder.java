package com.wc.ads;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 插屏广告事件转发器，将UnifiedInterstitialADListener事件转发给外部监听器，并在加载成功或失败时通知回调
 */
public class InterstitialAdForwarder implements UnifiedInterstitialADListener {
    public UnifiedInterstitialAD ad;
    public UnifiedInterstitialADListener listener;
    public InterstitialAdCallback callback;
    public String posId;
    public boolean fullScreen = false;

    public interface InterstitialAdCallback {
        void onAdReceived(String posId, InterstitialAdForwarder interstitialAd);
        void onError(int code, String msg);
    }



    @Override
    public void onADClicked() {
        if (listener != null) listener.onADClicked();
    }

    @Override
    public void onADClosed() {
        if (listener != null) listener.onADClosed();
    }

    @Override
    public void onADExposure() {
        if (listener != null) listener.onADExposure();
    }

    @Override
    public void onADLeftApplication() {
        if (listener != null) listener.onADLeftApplication();
    }

    @Override
    public void onADOpened() {
        if (listener != null) listener.onADOpened();
    }

    @Override
    public void onADReceive() {
        if (listener != null) listener.onADReceive();
        if (callback != null) callback.onAdReceived(posId, this);
    }

    @Override
    public void onNoAD(AdError error) {
        if (listener != null) listener.onNoAD(error);
        if (callback != null) callback.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onRenderFail() {
        if (listener != null) listener.onRenderFail();
    }

    @Override
    public void onRenderSuccess() {
        if (listener != null) listener.onRenderSuccess();
    }

    @Override
    public void onVideoCached() {
        if (listener != null) listener.onVideoCached();
    }
}

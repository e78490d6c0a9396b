/*
 * Implements the splash listener by passing every callback on to an optional delegate. Load
 * outcomes also go to SplashCallback: onNoAD becomes onError with the code and message, and
 * onADLoaded becomes onLoaded. All fields are assigned from outside, and a null delegate or
 * callback is skipped.
 */
package com.wc.ads;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告监听代理
 */
public class SplashAdListenerProxy implements SplashADListener {
    public SplashAD splashAd;
    public String posId;
    public SplashCallback callback;
    public SplashADListener delegate;

    /**
     * Receives only the load outcome, either failure or success.
     */
    public interface SplashCallback {
        void onError(int code, String msg);

        void onLoaded(String posId, SplashAdListenerProxy adListener);
    }

    @Override
    public void onADDismissed() {
        if (delegate != null) {
            delegate.onADDismissed();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        if (delegate != null) {
            delegate.onNoAD(error);
        }
        // The delegate is notified first. The callback then reads the code and message from error
        // without a null check.
        if (callback != null) {
            callback.onError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        if (delegate != null) {
            delegate.onADLoaded(expireTimestamp);
        }
        // Passes posId and this proxy, so the receiver can reach splashAd and the delegate.
        if (callback != null) {
            callback.onLoaded(posId, this);
        }
    }

    @Override
    public void onADPresent() {
        if (delegate != null) {
            delegate.onADPresent();
        }
    }

    @Override
    public void onADClicked() {
        if (delegate != null) {
            delegate.onADClicked();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (delegate != null) {
            delegate.onADTick(millisUntilFinished);
        }
    }

    @Override
    public void onADExposure() {
        if (delegate != null) {
            delegate.onADExposure();
        }
    }
}

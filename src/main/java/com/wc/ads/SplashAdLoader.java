/*
 * Shows a cached splash ad once it is delivered and turns its lifecycle events into numeric result
 * codes. onLoaded rewires the proxy so that this object becomes its delegate, then adds a
 * full-size FrameLayout to the container and shows the ad inside it. Every result goes through
 * send, which notifies the AdCallback and reports the same code with event type 10. Failure and
 * dismissal also remove the added view. The codes are 1 for exposure, 2 for dismissal, 3 for any
 * failure and 4 for a click.
 */
package com.wc.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告加载回调：取到缓存的开屏广告后，在界面上铺满显示，并把事件转为 AdCallback 的结果码
 */
public class SplashAdLoader implements SplashAdListenerProxy.SplashCallback, SplashADListener {
    public final AdManager manager;
    public final Activity activity;
    public final String itemId;
    public final AdCallback callback;
    public final int layoutMode;
    public final ViewGroup container;
    public FrameLayout splashView;

    public SplashAdLoader(AdManager manager, Activity activity, String itemId, AdCallback callback, int layoutMode, ViewGroup container) {
        this.manager = manager;
        this.activity = activity;
        this.itemId = itemId;
        this.callback = callback;
        this.layoutMode = layoutMode;
        this.container = container;
    }

    /**
     * Every outcome both notifies the caller and is reported, so the two always see the same code.
     */
    public void send(int code) {
        AdManager.notifyCallback(manager, callback, code);
        manager.report(activity, 10, code, itemId, "");
    }

    @Override
    public void onError(int code, String msg) {
        send(3);
    }

    @Override
    public void onLoaded(String posId, SplashAdListenerProxy adListener) {
        try {
            // The proxy is rewired before showAd is called, so events raised while the ad is
            // showing can reach this loader's SplashADListener methods.
            adListener.callback = null;
            adListener.delegate = this;
            splashView = new FrameLayout(activity);
            container.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            adListener.splashAd.showAd(splashView);
        } catch (Throwable e) {
            // If addView or showAd throws, this removes whatever view was added before failure
            // code 3 goes out.
            AdManager.removeFromParent(splashView);
            send(3);
        }
    }

    @Override
    public void onADDismissed() {
        AdManager.removeFromParent(splashView);
        send(2);
    }

    @Override
    public void onNoAD(AdError error) {
        AdManager.removeFromParent(splashView);
        send(3);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
        send(4);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
        send(1);
    }
}

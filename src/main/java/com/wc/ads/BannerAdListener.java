package com.wc.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.banner2.UnifiedBannerADListener;

/**
 * Banner 广告监听：收到广告后放入容器，并把事件转为 AdCallback 的结果码
 */
public class BannerAdListener implements UnifiedBannerADListener {
    public final AdManager manager;
    public final Activity activity;
    public final String posId;
    public final AdCallback callback;
    public final ViewGroup container;

    public BannerAdListener(AdManager manager, Activity activity, String posId, AdCallback callback, ViewGroup container) {
        this.manager = manager;
        this.activity = activity;
        this.posId = posId;
        this.callback = callback;
        this.container = container;
    }

    public void send(int code) {
        AdManager.notifyCallback(manager, callback, code);
        manager.report(activity, 0, code, posId, "");
    }

    @Override
    public void onADReceive() {
        try {
            if (manager.bannerView != null && manager.bannerView.getParent() == null) {
                container.addView(manager.bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        } catch (Throwable e) {
            manager.closeBanner();
            send(3);
        }
    }

    @Override
    public void onADExposure() {
        send(1);
    }

    @Override
    public void onADClicked() {
        send(4);
    }
}

package com.wc.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 信息流广告加载回调：取到自渲染广告后用 NativeAdCardView 放入容器，并把事件转为 AdCallback 的结果码
 */
public class FeedAdListener implements NativeAdLoader.NativeAdLoadListener, NativeADEventListener, View.OnClickListener {
    public final AdManager manager;
    public final Activity activity;
    public final String posId;
    public final AdCallback callback;
    public final ViewGroup container;
    public NativeAdCardView cardView;

    public FeedAdListener(AdManager manager, Activity activity, String posId, AdCallback callback, ViewGroup container) {
        this.manager = manager;
        this.activity = activity;
        this.posId = posId;
        this.callback = callback;
        this.container = container;
    }

    public void send(int code) {
        AdManager.notifyCallback(manager, callback, code);
        manager.report(activity, 1, code, posId, "");
    }

    @Override
    public void onError(int code, String msg) {
        send(3);
    }

    @Override
    public void onLoad(String placementId, NativeAdLoader nativeAdLoader) {
        try {
            NativeUnifiedADData data = nativeAdLoader.adList.get(0);
            cardView = new NativeAdCardView(activity);
            cardView.bindData(data, this);
            container.addView(cardView);
            manager.feedView = cardView;
            data.setNativeAdEventListener(this);
            data.bindAdToView(activity, cardView, null, cardView.getClickableViews());
            cardView.playVideo();
        } catch (Throwable e) {
            AdManager.removeFromParent(cardView);
            send(3);
        }
    }

    // close icon
    @Override
    public void onClick(View v) {
        AdManager.removeFromParent(cardView);
        send(2);
    }

    @Override
    public void onADExposed() {
        send(1);
    }

    @Override
    public void onADClicked() {
        send(4);
    }
}

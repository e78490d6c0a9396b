package com.wc.ads;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 模板广告事件转发器，将NativeExpressADListener事件转发给外部监听器，并在加载成功或失败时通知回调
 */
public class NativeAdWrapper implements NativeExpressAD.NativeExpressADListener {
    public NativeExpressAD ad;
    public NativeExpressAD.NativeExpressADListener listener;
    public NativeLoadCallback callback;
    public String posId;
    public List<NativeExpressADView> views;

    public interface NativeLoadCallback {
        void onError(int code, String msg);
        void onLoad(String posId, NativeAdWrapper ad);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        views = list;
        if (listener != null) listener.onADLoaded(list);
        if (callback != null) {
            if (list != null && list.size() > 0) {
                callback.onLoad(posId, this);
            } else {
                callback.onError(0, "");
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        if (listener != null) listener.onRenderFail(view);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        if (listener != null) listener.onRenderSuccess(view);
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        if (listener != null) listener.onADExposure(view);
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        if (listener != null) listener.onADClicked(view);
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        if (listener != null) listener.onADClosed(view);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        if (listener != null) listener.onADLeftApplication(view);
    }

    @Override
    public void onNoAD(AdError error) {
        if (listener != null) listener.onNoAD(error);
        if (callback != null) callback.onError(error.getErrorCode(), error.getErrorMsg());
    }
}

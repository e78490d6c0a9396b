package com.wc.ads;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * 自渲染广告加载监听，保存加载到的广告数据，并在加载成功或失败时通知回调
 */
public class NativeAdLoader implements NativeADUnifiedListener {
    public NativeUnifiedAD ad;
    public NativeAdLoadListener listener;
    public String posId;
    public List<NativeUnifiedADData> adList;

    public interface NativeAdLoadListener {
        void onError(int code, String msg);
        void onLoad(String posId, NativeAdLoader nativeAdLoader);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        adList = list;
        if (listener != null) {
            if (list != null && list.size() > 0) {
                listener.onLoad(posId, this);
            } else {
                listener.onError(0, "");
            }
        }
    }
}

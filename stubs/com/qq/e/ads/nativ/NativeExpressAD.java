// Stand-in for the GDT (Tencent) ad SDK's express-ad loader (the SDK is not available here): a load answers with one express-ad view.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class NativeExpressAD {
    public final Context context;
    public final ADSize size;
    public final String posId;
    public final NativeExpressADListener listener;
    public VideoOption videoOption;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * count is ignored: one view always comes back and onNoAD never fires, unlike the SDK, which
     * may return up to count ads or none.
     */
    public void loadAD(int count) {
        final List<NativeExpressADView> views = new ArrayList<>();
        views.add(new NativeExpressADView(context, listener));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(views);
            }
        });
    }
}

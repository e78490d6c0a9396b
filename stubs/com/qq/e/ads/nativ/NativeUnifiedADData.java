// Stand-in for the GDT (Tencent) ad SDK's native ad (the SDK is not available here): empty texts, no images; shows a grey "Ad" box in the container it is bound to.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class NativeUnifiedADData {
    public final String posId;
    private NativeADEventListener listener;
    private View placeholder;

    public NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() {
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        final NativeADEventListener l = listener;
        StandIn.remove(placeholder);
        placeholder = StandIn.showPlaceholder(container, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onADClicked();
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onADExposed();
                }
            }
        });
    }

    /** The stand-in ads carry no video, so there is nothing to play in the media view. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void destroy() {
        StandIn.remove(placeholder);
        placeholder = null;
    }
}

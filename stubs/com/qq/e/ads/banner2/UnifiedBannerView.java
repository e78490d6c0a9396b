// Stand-in for the GDT (Tencent) ad SDK's banner view (the SDK is not available here): a load fills it with a grey "Ad" box; shown when on screen, clicked on a click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandIn;

public class UnifiedBannerView extends FrameLayout {
    public final String posId;
    public final UnifiedBannerADListener listener;
    public int refresh;
    private View placeholder;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        removeAllViews();
        placeholder = StandIn.showPlaceholder(this, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (placeholder != null) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        StandIn.remove(placeholder);
        placeholder = null;
    }
}

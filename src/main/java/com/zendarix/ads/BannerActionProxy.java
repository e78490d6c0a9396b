/*
 * Relays each banner event from the SDK's MMBannerAd listener to a wrapped listener. Each call is
 * re-posted through AdController.Holder.INSTANCE.post, so the delegate runs inside the posted task
 * rather than directly in the SDK callback. The delegate field is read when the task runs, so
 * changing it or setting it to null before then redirects or drops the pending event.
 */
package com.zendarix.ads;

import com.wc.ads.AdController;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

public class BannerActionProxy implements MMBannerAd.AdBannerActionListener {
    public MMBannerAd.AdBannerActionListener delegate;

    public BannerActionProxy(MMBannerAd.AdBannerActionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdShow() {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onAdShow();
                }
            }
        });
    }

    @Override
    public void onAdDismissed() {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onAdDismissed();
                }
            }
        });
    }

    @Override
    public void onAdClicked() {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onAdClicked();
                }
            }
        });
    }

    @Override
    public void onAdRenderFail(final int code, final String msg) {
        AdController.Holder.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onAdRenderFail(code,msg);
                }
            }
        });
    }
}

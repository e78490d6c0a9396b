// Stand-in for the MiMo mediation SDK's template ad (the SDK is not available here): shows a grey "Ad" box in the request's template container.
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.sdk.qb;

import standin.StandIn;

public class MMTemplateAd extends qb {
    private View placeholder;

    public interface TemplateAdInteractionListener extends AdLoadAndShowInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();
    }

    public MMTemplateAd(MMAdConfig config) {
        super(config);
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (config.templateContainer == null) {
            return;
        }
        StandIn.remove(placeholder);
        placeholder = StandIn.showPlaceholder(config.templateContainer, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                    listener.onAdShow();
                }
            }
        });
    }

    public void destroy() {
        StandIn.remove(placeholder);
        placeholder = null;
    }
}

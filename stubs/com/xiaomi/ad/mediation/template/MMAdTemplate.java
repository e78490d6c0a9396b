// Stand-in for the MiMo mediation SDK's template-ad loader (the SDK is not available here): a load answers with one template ad made from the request.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class MMAdTemplate {
    public final Activity activity;
    public final String tagId;

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final TemplateAdListener listener) {
        config.adPositionId = tagId;
        final List<MMTemplateAd> ads = new ArrayList<>();
        ads.add(new MMTemplateAd(config));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onTemplateAdLoaded(ads);
            }
        });
    }
}

// Stand-in for the MiMo mediation SDK's feed-ad loader (the SDK is not available here): a load answers with one feed ad made from the request.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class MMAdFeed {
    public final Activity activity;
    public final String tagId;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        config.adPositionId = tagId;
        final List<MMFeedAd> ads = new ArrayList<>();
        ads.add(new MMFeedAd(config));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoaded(ads);
            }
        });
    }
}

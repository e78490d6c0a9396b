// Stand-in for the MiMo mediation SDK's feed ad (the SDK is not available here): empty texts, no images; shows a grey "Ad" box in the container it is registered with.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class MMFeedAd extends qb {
    private View placeholder;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdClosed(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoLoaded(int duration);

        void onVideoError(MMAdError error);

        void onVideoStart();

        void onProgressUpdate(long current, long duration);

        void onVideoResume();

        void onVideoPause();

        void onVideoCompleted();

        void onVolumeChanged(boolean mute);
    }

    public MMFeedAd(MMAdConfig config) {
        super(config);
    }

    public int getInteractionType() {
        return 0;
    }

    public int getPatternType() {
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getBrand() {
        return "";
    }

    public String getCTAText() {
        return "";
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public MMAdImage getIcon() {
        return null;
    }

    public View getVideoView(Context context) {
        return StandIn.placeholder(context, null);
    }

    public void registerView(Context context, ViewGroup container, ViewGroup customView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adChoicesParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        StandIn.remove(placeholder);
        placeholder = StandIn.showPlaceholder(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            }
        });
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShown(MMFeedAd.this);
                }
            }
        });
    }

    public void destroy() {
        StandIn.remove(placeholder);
        placeholder = null;
    }
}

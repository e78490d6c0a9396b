package com.wc.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.FeedAdBase;
import com.zendarix.ads.MainThreadFeedAdListener;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

// Shows a loaded feed ad as the full-screen feed card (FeedCardView) over the activity (types 1, 3, 6, 10)
public class FeedCardListener extends FeedAdBase {
    public final AdController controller;
    public final Activity activity;
    public final AdCallback callback;
    public final String tag;
    public final String positionId;
    public final boolean exitCard;

    public FeedCardListener(AdController controller, Activity activity, AdCallback callback, String tag,
                            String positionId, boolean exitCard) {
        this.controller = controller;
        this.activity = activity;
        this.callback = callback;
        this.tag = tag;
        this.positionId = positionId;
        this.exitCard = exitCard;
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        final MMFeedAd ad = (list == null || list.isEmpty()) ? null : list.get(0);
        if (ad == null || (controller.checkExpired && ad.isExpired())) {
            AdController.notifyResult(controller, callback, 3);
            return;
        }
        final FeedCardView card = new FeedCardView(activity, 5);
        card.bind(ad, new MainThreadFeedAdListener(new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd feedAd) {
                AdController.notifyResult(controller, callback, 1);
                controller.reportEvent(activity, positionId, "", "", StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 1, "");
            }

            @Override
            public void onAdClicked(MMFeedAd feedAd) {
                AdController.notifyResult(controller, callback, 4);
                controller.reportEvent(activity, positionId, "", "", StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 4, "");
            }

            @Override
            public void onAdClosed(MMFeedAd feedAd) {
                controller.removeView(card);
                ad.destroy();
                AdController.notifyResult(controller, callback, 2);
            }

            @Override
            public void onAdError(MMFeedAd feedAd, MMAdError error) {
                AdController.notifyResult(controller, callback, 3);
                controller.reportEvent(activity, positionId, "", "", StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 3, ErrorFormatter.format(error, ""));
            }
        }), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.removeView(card);
                ad.destroy();
                AdController.notifyResult(controller, callback, 2);
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onFeedAdLoadError(MMAdError error) {
        AdController.notifyError(controller, callback, 3, error != null ? error.externalErrorCode : "");
        controller.reportEvent(activity, positionId, StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 3, ErrorFormatter.format(error, ""));
    }
}

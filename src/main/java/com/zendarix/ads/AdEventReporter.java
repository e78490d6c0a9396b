/*
 * Turns the events of one house-ad view into reports and callback codes. Show, click and failure
 * each send one report through the shared AdController before their code goes to the manager's
 * postResult. Close sends no report, only hides the splash and posts 2. Click hides the splash
 * too, but only after its code has been handed on.
 */
package com.zendarix.ads;

import android.content.Context;

import com.android.gs.mi.AdCallback;
import com.wc.ads.AdController;

/**
 * Event listener of a house-ad popup or interstitial: reports show, click, close and failure and
 * hands the result codes 1/4/2/3 to the callback.
 */
public class AdEventReporter implements AdEventListener {
    public final CrossPromoAdManager manager;
    public final Context context;
    public final String packageName;
    public final String adId;
    public final String tag;
    public final AdCallback callback;

    /**
     * packageName, adId and tag go unchanged into every report, and manager is both the first
     * argument of postResult and the target of hideSplash.
     */
    public AdEventReporter(CrossPromoAdManager manager, Context context, String packageName, String adId, String tag, AdCallback callback) {
        this.manager = manager;
        this.context = context;
        this.packageName = packageName;
        this.adId = adId;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        // The report codes match the callback codes posted right after: 1 here, 4 for a click and
        // 3 for a failure.
        AdController.Holder.INSTANCE.reportEvent(context, "", packageName, adId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 1, "");
        CrossPromoAdManager.postResult(manager, callback, 1);
    }

    @Override
    public void onAdClick() {
        AdController.Holder.INSTANCE.reportEvent(context, "", packageName, adId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 4, "");
        CrossPromoAdManager.postResult(manager, callback, 4);
        // The splash is hidden after postResult has the click code.
        manager.hideSplash();
    }

    @Override
    public void onAdClosed() {
        // The splash goes first and 2 is posted after, with no report for a close.
        manager.hideSplash();
        CrossPromoAdManager.postResult(manager, callback, 2);
    }

    @Override
    public void onAdFailed(String message) {
        // The failure message is not passed on: the report's last argument and the callback both
        // carry only code 3.
        AdController.Holder.INSTANCE.reportEvent(context, "", packageName, adId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), tag, 3, "");
        CrossPromoAdManager.postResult(manager, callback, 3);
    }
}

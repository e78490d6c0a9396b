/*
 * Listens to splash ad events for SplashHorActivity, reports them through AdController, and leaves
 * the splash screen when the ad ends. A show is reported with event number 1 and the first click
 * with 4. An error jumps to the main screen and then reports event 3 with the error formatted by
 * ErrorFormatter. Dismiss and skip both jump directly when the activity's canJump is set, and
 * otherwise go through SplashHorActivity.checkJump.
 */
package com.zendarix.ads;

import com.mi.mobilead.activity.SplashHorActivity;
import com.wc.ads.AdController;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAdEventReporter implements MMAdSplash.SplashAdInteractionListener {
    public final SplashHorActivity activity;

    /**
     * Set by the first click so later clicks are not reported again.
     */
    public boolean reported;

    public SplashAdEventReporter(SplashHorActivity activity) {
        this.activity = activity;
        reported = false;
    }

    @Override
    public void onAdClicked() {
        // Only the first click is reported
        if (!reported) {
            reported = true;
            AdController.Holder.INSTANCE.reportEvent(activity.getApplicationContext(), "",
                    "", "", StringDecoder.decode(new byte[]{}, new byte[]{}),
                    "", 4, "");
        }
    }

    @Override
    public void onAdDismissed() {
        if (activity.canJump) {
            activity.jumpToMain();
        } else {
            SplashHorActivity.checkJump(activity, true);
        }
    }

    @Override
    public void onAdShow() {
        AdController.Holder.INSTANCE.reportEvent(activity.getApplicationContext(), "",
                "", "", StringDecoder.decode(new byte[]{}, new byte[]{}),
                "", 1, "");
    }

    @Override
    public void onAdSkip() {
        if (activity.canJump) {
            activity.jumpToMain();
        } else {
            SplashHorActivity.checkJump(activity, true);
        }
    }

    @Override
    public void onError(MMAdError mmAdError) {
        // The jump runs before the report, so leaving the splash does not depend on reporting.
        activity.jumpToMain();
        AdController.Holder.INSTANCE.reportEvent(activity.getApplicationContext(), "",
                "", "", StringDecoder.decode(new byte[]{}, new byte[]{}),
                "", 3, ErrorFormatter.format(mmAdError, ""));
    }
}

/*
 * Handles the dislike dialog for a native express ad. Cancelling dismisses the ad. Choosing a
 * reason also sends result 2 to the session callback, when one is set, and reports an event
 * carrying the chosen text.
 */
package com.zendarix.ads;

import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final AdInteractionHandler adHolder;
    /**
     * Once set, dismissAd returns at once, so cancel followed by select removes or closes the ad
     * only once.
     */
    public boolean handled;
    public DislikeCallback(AdInteractionHandler holder) {
        this.adHolder = holder;
        this.handled = false;
    }
    @Override
    public void onCancel() {
        dismissAd();
    }
    @Override
    public void onSelected(int position, String value, boolean enforce) {
        dismissAd();
        NativeExpressAdBase session = this.adHolder.session;
        if (session.callback != null) {
            session.callback.result(2);
        }
        session.helper.reportEvent(session.placement, session.slot, this.adHolder.adName, StringDecoder.decode(new byte[]{}, new byte[]{}), 2, StringUtils.concat("", value));
    }
    @Override
    public void onShow() {
    }
    public final void dismissAd() {
        if (this.handled) return;
        this.handled = true;
        LinearLayout container = this.adHolder.session.container;
        // When the container holds more than one child, only this ad's view is removed. Otherwise
        // the whole session is closed.
        if (container != null && this.adHolder.adView != null && container.getChildCount() > 1) {
            this.adHolder.session.container.removeView(this.adHolder.adView);
        } else {
            this.adHolder.session.closeAd();
        }
    }
}

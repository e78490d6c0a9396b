/*
 * A click listener that sends the FeedCardView it was built with to FeedCardView.dismissAd on
 * every click.
 */
package com.zendarix.ads;

import android.view.View;

import com.wc.ads.FeedCardView;

public class ClickDelegate implements View.OnClickListener {
    public final FeedCardView adView;

    public void onClick(View view) {
        FeedCardView.dismissAd(this.adView);
    }

    public ClickDelegate(FeedCardView adView) {
        this.adView = adView;
    }
}

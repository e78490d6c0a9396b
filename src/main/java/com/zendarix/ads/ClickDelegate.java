package com.zendarix.ads;

import android.view.View;

import com.wc.ads.FeedAdView4;

public class ClickDelegate implements View.OnClickListener {
    public final FeedAdView4 adView;

    public void onClick(View view) {
        FeedAdView4.dismissAd(this.adView);
    }

    public ClickDelegate(FeedAdView4 adView) {
        this.adView = adView;
    }
}

package com.zendarix.ads;

import android.view.View;

import com.wc.ads.FeedAdView2;

public class ClickDelegate implements View.OnClickListener {
    public final FeedAdView2 adView;

    public void onClick(View view) {
        FeedAdView2.dismissAd(this.adView);
    }

    public ClickDelegate(FeedAdView2 feedAdView2) {
        this.adView = feedAdView2;
    }
}

package com.wc.ads;

import android.view.View;

import com.zendarix.ads.StringDecoder;

public class FeedAdClickListener implements View.OnClickListener {
    public final FeedAdLoadListener outer;

    public FeedAdClickListener(FeedAdLoadListener feedAdLoadListener) {
        this.outer = feedAdLoadListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.outer.controller.clearAd();
        this.outer.controller.resetAdState();
        AdController.notifyResult(this.outer.controller, this.outer.callback, 2);
        this.outer.controller.reportEvent(this.outer.activity,
                this.outer.positionId,
                this.outer.adTitle,
                this.outer.packageName,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                this.outer.placementId,
                2,
                "");
    }
}

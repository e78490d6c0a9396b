package com.wc.ads;

import android.view.View;

import com.zendarix.ads.StringDecoder;

public class FeedAdLoadListener$2 implements View.OnClickListener {
    public final FeedAdLoadListener outer;

    public FeedAdLoadListener$2(FeedAdLoadListener feedAdLoadListener) {
        this.outer = feedAdLoadListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.outer.adController.clearAd();
        this.outer.adController.destroyOverlay();
        AdController.notifyResult(this.outer.adController, this.outer.callback, 2);
        this.outer.adController.reportEvent(this.outer.activity,
                this.outer.positionId,
                this.outer.adTitle,
                this.outer.adId,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                this.outer.posId,
                2,
                "");
    }
}

/*
 * Forwards a view click to CrossPromoAdManager.postResult, passing the stored controller and callback
 * with the fixed value 1000000; the clicked view itself is ignored.
 */
package com.zendarix.ads;

import android.view.View;

import com.android.gs.mi.AdCallback;

public class AdClickListener implements View.OnClickListener {
    public final AdCallback callback;
    public final CrossPromoAdManager controller;

    public AdClickListener(CrossPromoAdManager controller, AdCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public void onClick(View view) {
        CrossPromoAdManager.postResult(this.controller, this.callback, 1000000);
    }
}

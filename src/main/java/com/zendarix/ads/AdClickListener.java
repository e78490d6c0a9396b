/*
 * Forwards a view click to AdManager2.postResult, passing the stored controller and callback
 * with the fixed value 1000000; the clicked view itself is ignored.
 */
package com.zendarix.ads;

import android.view.View;

import com.android.gs.mi.AdCallback;

public class AdClickListener implements View.OnClickListener {
    public final AdCallback callback;
    public final AdManager2 controller;

    public AdClickListener(AdManager2 controller, AdCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public void onClick(View view) {
        AdManager2.postResult(this.controller, this.callback, 1000000);
    }
}

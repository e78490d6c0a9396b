/*
 * Click listener that removes its DraggableAdView through DraggableAdView.removeFromParent,
 * passing the same view as both arguments.
 */
package com.zendarix.ads;

import android.view.View;

import com.wc.ads.DraggableAdView;

public class ClickForwarder implements View.OnClickListener {
    public final DraggableAdView dragView;

    public ClickForwarder(DraggableAdView view) {
        this.dragView = view;
    }

    @Override
    public void onClick(View v) {
        DraggableAdView.removeFromParent(dragView, dragView);
    }
}

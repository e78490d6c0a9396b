/*
 * A click listener that detaches the stored card view from its parent ViewGroup, whichever view
 * was actually clicked.
 */
package com.zendarix.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class RemoveViewOnClickListener implements View.OnClickListener {
    public final View card;

    public void onClick(View view) {
        View nativeAdCardView = this.card;
        // A card with no parent, because it was never attached or has already been removed, is
        // left as it is. Any exception thrown during removal is swallowed.
        try {
            ViewParent parent = nativeAdCardView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(nativeAdCardView);
            }
        } catch (Throwable unused) {
        }
    }

    public RemoveViewOnClickListener(View nativeAdCardView) {
        this.card = nativeAdCardView;
    }
}

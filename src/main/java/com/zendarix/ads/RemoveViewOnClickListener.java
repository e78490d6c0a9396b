package com.zendarix.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.wc.ads.NativeAdCardView;

public class RemoveViewOnClickListener implements View.OnClickListener {
    public final NativeAdCardView card;

    public void onClick(View view) {
        NativeAdCardView nativeAdCardView = this.card;
        try {
            ViewParent parent = nativeAdCardView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(nativeAdCardView);
            }
        } catch (Throwable unused) {
        }
    }

    public RemoveViewOnClickListener(NativeAdCardView nativeAdCardView) {
        this.card = nativeAdCardView;
    }
}

package com.zendarix.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.wc.ads.FeedAdView3;

import java.util.Objects;

public class RemoveViewClickListener implements View.OnClickListener {
    public final FeedAdView3 feedAdView;

    @Override
    public void onClick(View v) {
        View view = feedAdView;
        Objects.requireNonNull(view);
        try {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        } catch (Throwable e) {
        }
    }

    public RemoveViewClickListener(FeedAdView3 feedAdView) {
        this.feedAdView = feedAdView;
    }
}

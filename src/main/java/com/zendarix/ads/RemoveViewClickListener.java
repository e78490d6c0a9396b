/*
 * Click listener that detaches the given DraggableAdView from its parent ViewGroup when clicked,
 * leaving it alone if it has no parent.
 */
package com.zendarix.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.wc.ads.DraggableAdView;

import java.util.Objects;

public class RemoveViewClickListener implements View.OnClickListener {
    public final DraggableAdView feedAdView;

    @Override
    public void onClick(View v) {
        View view = feedAdView;
        // Throws NullPointerException outside the try when no view was given; only failures while
        // detaching are swallowed.
        Objects.requireNonNull(view);
        try {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        } catch (Throwable e) {
        }
    }

    public RemoveViewClickListener(DraggableAdView feedAdView) {
        this.feedAdView = feedAdView;
    }
}

package com.wc.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

// Removes overlay views from their parents
public class OverlayManager {
    public static final OverlayManager instance = new OverlayManager();

    public static OverlayManager getInstance() {
        return instance;
    }

    public void removeFromParent(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Throwable e) {
            }
        }
    }
}

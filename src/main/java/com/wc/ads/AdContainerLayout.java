package com.wc.ads;

import android.content.Context;
import android.widget.FrameLayout;

// The wrapper frame a template ad is placed in
public class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(Context context) {
        super(context);
    }
}

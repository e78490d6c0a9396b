package com.zendarix.ads;

import android.widget.RelativeLayout;

public final class LayoutUtil2 {

    public static RelativeLayout.LayoutParams createParams(int w, int h, int rule) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(rule);
        return lp;
    }
}

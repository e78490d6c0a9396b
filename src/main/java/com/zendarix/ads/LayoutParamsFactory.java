/*
 * Creates RelativeLayout.LayoutParams with the given width and height and adds one rule, verb with
 * anchor as its subject, so callers get sized and positioned params in a single call.
 */
package com.zendarix.ads;

import android.widget.RelativeLayout;

/**
 * RelativeLayout.LayoutParams 创建工厂
 */
public final class LayoutParamsFactory {
    public static RelativeLayout.LayoutParams create(int width, int height, int verb, int anchor) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
        lp.addRule(verb, anchor);
        return lp;
    }
}

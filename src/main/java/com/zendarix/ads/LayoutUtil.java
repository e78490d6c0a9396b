/*
 * Assigns an id to a TextView and returns new LinearLayout params of the given width and height,
 * without attaching them to the view; or returns new RelativeLayout params with one rule added.
 */
package com.zendarix.ads;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutUtil {
    public static LinearLayout.LayoutParams createParams(TextView view, int id, int width, int height) {
        view.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams createParams(int w, int h, int rule) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(rule);
        return lp;
    }
}

/*
 * Assigns an id to a TextView and returns new LinearLayout params of the given width and height,
 * without attaching them to the view.
 */
package com.zendarix.ads;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LayoutUtil {
    public static LinearLayout.LayoutParams createParams(TextView view, int id, int width, int height) {
        view.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }
}

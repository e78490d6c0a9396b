/*
 * Creates a TextView for the given context and assigns it the given view id.
 */
package com.zendarix.ads;

import android.content.Context;
import android.widget.TextView;

public final class TextViews {
    public static TextView createView(Context context, int id) {
        TextView v = new TextView(context);
        v.setId(id);
        return v;
    }
}

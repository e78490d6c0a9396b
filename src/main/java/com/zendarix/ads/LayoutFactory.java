/*
 * Creates an empty RelativeLayout for the context with the given id, so the layout can be found or
 * referenced by that id.
 */
package com.zendarix.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class LayoutFactory {
    public static RelativeLayout create(Context context, int id) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        return layout;
    }
}

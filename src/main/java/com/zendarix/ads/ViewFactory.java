package com.zendarix.ads;

import android.content.Context;
import android.widget.LinearLayout;

public final class ViewFactory {
    public static LinearLayout createLayout(Context ctx, int id) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setId(id);
        return layout;
    }
}

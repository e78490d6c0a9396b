package com.zendarix.ads;

import com.miui.zeus.mimo.sdk.view.component.SummaryICP;

public final class TextStyler {
    public static void apply(SummaryICP view, int maxLines,
                             int unit, float size, int color) {
        view.setMaxLines(maxLines);
        view.setTextSize(unit, size);
        view.setTextColor(color);
    }
}

package com.zendarix.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * A dimension in the given TypedValue unit, converted to pixels on this display.
 */
public final class DimensionUtils {
    public static float applyDimension(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static float toPx(Context context, int unit, float value) {
        return applyDimension(context, unit, value);
    }
}

/*
 * Builds a GradientDrawable filled with one solid color; all other drawable properties stay at the
 * GradientDrawable defaults.
 */
package com.zendarix.ads;

import android.graphics.drawable.GradientDrawable;

/**
 * GradientDrawable 创建工厂
 */
public final class DrawableUtils {
    public static GradientDrawable createSolid(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        return d;
    }
}

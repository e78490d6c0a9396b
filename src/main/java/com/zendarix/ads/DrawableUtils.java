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

    public static GradientDrawable createGradientDrawable(int color) {
        return createSolid(color);
    }

    public static GradientDrawable createDrawable(int color) {
        return createSolid(color);
    }

    public static GradientDrawable getGradientDrawable(int color) {
        return createSolid(color);
    }

    public static GradientDrawable createSolidDrawable(int color) {
        return createSolid(color);
    }

    public static GradientDrawable createRoundedDrawable(int color) {
        return createSolid(color);
    }
}

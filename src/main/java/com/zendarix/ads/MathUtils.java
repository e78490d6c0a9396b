package com.zendarix.ads;

public final class MathUtils {
    public static float scaleOffset(float value, float min, float ratio, float offset) {
        return (value - min) * ratio + offset;
    }
}

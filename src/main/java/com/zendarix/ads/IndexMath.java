/*
 * Gives a row-major flat offset: y=2, width=10, x=3, channels=4 gives (20+3)*4=92.
 */
package com.zendarix.ads;

public final class IndexMath {
    public static int index(int y, int width, int x, int channels) {
        return ((y * width) + x) * channels;
    }
}

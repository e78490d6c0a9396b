/*
 * Appends an int to a string, e.g. ("ad", 3) gives "ad3"; format delegates.
 */
package com.zendarix.ads;

public final class TextFormat {
    public static String appendIndex(String s, int i) {
        return s + i;
    }

    public static String format(String s, int i) {
        return appendIndex(s, i);
    }
}

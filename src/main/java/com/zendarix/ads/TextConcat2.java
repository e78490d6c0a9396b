package com.zendarix.ads;

/**
 * Appends a and b to sb and returns the whole text.
 */
public final class TextConcat2 {
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}

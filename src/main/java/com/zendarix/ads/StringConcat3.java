package com.zendarix.ads;

/**
 * Returns a new StringBuilder holding a, b and c, open for further appends.
 */
public final class StringConcat3 {
    public static StringBuilder concat(String a, String b, String c) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c);
    }
}

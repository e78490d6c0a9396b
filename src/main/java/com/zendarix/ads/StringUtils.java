/*
 * Null-handling helpers: concat turns a null into "null" in its result, and defaultIfNull swaps
 * null for a fallback.
 */
package com.zendarix.ads;

public final class StringUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String defaultIfNull(String value, String fallback) {
        return value == null ? fallback : value;
    }
}

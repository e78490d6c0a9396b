package com.zendarix.ads;

/**
 * Returns a new StringBuilder holding s, open for further appends.
 */
public final class StringBuilderFactory {
    public static StringBuilder create(String s) {
        return new StringBuilder().append(s);
    }
}

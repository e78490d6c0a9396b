/*
 * Wraps StringBuilderFactory.create. A null s yields a builder holding the text null.
 */
package com.zendarix.ads;

/**
 * Another name of StringBuilderFactory.create.
 */
public final class StringBuilders {
    public static StringBuilder newBuilder(String s) {
        return StringBuilderFactory.create(s);
    }
}

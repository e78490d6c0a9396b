/*
 * Builds a StringBuilder holding a, then b in decimal, then c.
 */
package com.zendarix.ads;

public final class TripleConcat {
    public static StringBuilder concat(String a, long b, String c) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c);
    }
}

/*
 * Returns a new StringBuilder holding a followed by b, open for further appends.
 */
package com.zendarix.ads;

public final class PairConcat {
    public static StringBuilder concat(String a, String b) {
        return new StringBuilder()
                .append(a)
                .append(b);
    }
}

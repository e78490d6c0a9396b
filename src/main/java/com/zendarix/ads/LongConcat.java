/*
 * Appends the long's decimal form to the prefix; for example, "id" and 7 give "id7".
 */
package com.zendarix.ads;

public final class LongConcat {
    public static String concat(String prefix, long value) {
        return prefix + value;
    }
}

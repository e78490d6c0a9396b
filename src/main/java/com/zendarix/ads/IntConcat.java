/*
 * Prefixes text with the int's decimal form; for example, 5 and "s" give "5s".
 */
package com.zendarix.ads;

public final class IntConcat {
    public static String concat(int value, String text) {
        return value + text;
    }
}

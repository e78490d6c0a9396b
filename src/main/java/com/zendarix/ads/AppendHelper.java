/*
 * Appends the first string, then the separator, then the second string to the builder.
 */
package com.zendarix.ads;

public final class AppendHelper {
    public static void append(StringBuilder sb, String first, char separator, String second) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
    }
}

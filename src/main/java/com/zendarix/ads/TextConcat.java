package com.zendarix.ads;

/**
 * 文本拼接
 */
public final class TextConcat {
    public static StringBuilder concat(String prefix, int mid, String suffix) {
        return new StringBuilder().append(prefix).append(mid).append(suffix);
    }

    /**
     * Appends a and b to sb and returns the whole text.
     */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}

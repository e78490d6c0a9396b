package com.zendarix.ads;

/**
 * 文本拼接
 */
public final class TextConcat {
    public static StringBuilder concat(String prefix, int mid, String suffix) {
        return new StringBuilder().append(prefix).append(mid).append(suffix);
    }
}

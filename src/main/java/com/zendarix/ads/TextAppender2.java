package com.zendarix.ads;

public final class TextAppender2 {

    public static String append(StringBuilder builder, String prefix, char ch1, char ch2) {
        builder.append(prefix);
        builder.append(ch1);
        builder.append(ch2);
        return builder.toString();
    }
}

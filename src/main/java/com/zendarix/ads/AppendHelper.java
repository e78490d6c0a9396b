package com.zendarix.ads;

public final class AppendHelper {
    public static void append(StringBuilder sb, String a, char b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }
}

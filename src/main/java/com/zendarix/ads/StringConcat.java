package com.zendarix.ads;

public final class StringConcat {
    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e);
    }

    /**
     * 把两个字符串和一个整数拼接起来
     */
    public static String concat(String s1, String s2, int y) {
        return s1 + s2 + y;
    }

    /**
     * Returns a new StringBuilder holding a, b and c, open for further appends.
     */
    public static StringBuilder concat(String a, String b, String c) {
        return new StringBuilder()
                .append(a)
                .append(b)
                .append(c);
    }
}

package com.zendarix.ads;

/**
 * 把两个字符串和一个整数拼接起来
 */
public final class StringConcat2 {

    public static String concat(String s1, String s2, int y) {
        return s1 + s2 + y;
    }

}

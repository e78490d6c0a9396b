package com.zendarix.ads;

public final class TextFormat {
    public static String appendIndex(String s, int i) {
        return s + i;
    }
}

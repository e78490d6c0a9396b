package com.zendarix.ads;

/**
 * An error code followed by its text; another name of IntConcat.concat.
 */
public final class ErrorMessages {
    public static String concat(int code, String text) {
        return IntConcat.concat(code, text);
    }
}

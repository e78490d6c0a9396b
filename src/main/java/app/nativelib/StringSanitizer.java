package app.nativelib;

public final class StringSanitizer {
    /** Returns the text trimmed, or "" for null. */
    public static String sanitize(String value) {
        return value == null ? "" : value.trim();
    }
}

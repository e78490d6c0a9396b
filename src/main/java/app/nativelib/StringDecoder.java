package app.nativelib;

/**
 * Decodes the library's hidden names: they stay hidden, so this decodes nothing.
 */
public class StringDecoder {
    public static byte[] decode(String encoded) {
        return new byte[]{};
    }
}

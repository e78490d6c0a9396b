package app.nativelib;

/**
 * {@link StringDecoder} under its other name.
 */
public final class ByteDecoder extends StringDecoder {
}

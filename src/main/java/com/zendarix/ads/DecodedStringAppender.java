/*
 * Decodes a payload with XorCodec using the given key bytes, appends it and a suffix to a caller's
 * StringBuilder, and returns the builder's full text.
 */
package com.zendarix.ads;

import mirera.codec.XorCodec;

public final class DecodedStringAppender {
    /**
     * Mutates sb, so its earlier content stays at the front of the result; for example, sb holding
     * "a", a decoded "b" and suffix "c" give "abc".
     */
    public static String appendDecoded(byte[] decodeKeyBytes,
                                       String encodedPayload,
                                       StringBuilder sb,
                                       String suffix) {
        String decoded = XorCodec.decodeString(decodeKeyBytes, encodedPayload);
        sb.append(decoded);
        sb.append(suffix);
        return sb.toString();
    }
}

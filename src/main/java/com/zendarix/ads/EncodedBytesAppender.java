/*
 * Appends XorCodec's decoding of the bytes to the builder and returns the builder's full contents.
 */
package com.zendarix.ads;

import mirera.codec.XorCodec;

public final class EncodedBytesAppender {
    public static String appendDecoded(byte[] in, String key, StringBuilder sb) {
        sb.append(XorCodec.decodeString(in, key));
        return sb.toString();
    }
}

package com.zendarix.ads;

import mirera.codec.s;

public final class DecodedStringAppender {
    public static String appendDecoded(byte[] decodeKeyBytes,
                                       String encodedPayload,
                                       StringBuilder sb,
                                       String suffix) {
        String decoded = s.d(decodeKeyBytes, encodedPayload);
        sb.append(decoded);
        sb.append(suffix);
        return sb.toString();
    }
}

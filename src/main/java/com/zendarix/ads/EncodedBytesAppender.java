package com.zendarix.ads;

import mirera.codec.s;

public final class EncodedBytesAppender {
    public static String appendDecoded(byte[] in, String key, StringBuilder sb) {
        sb.append(s.d(in, key));
        return sb.toString();
    }
}

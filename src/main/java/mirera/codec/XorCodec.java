/*
 * XORs bytes with a repeating key: decodeString turns an XORed byte array back into an interned
 * UTF-8 string, and encodeString does the reverse from a string.
 */
package mirera.codec;

import com.zendarix.ads.StringUtils;

import java.io.UnsupportedEncodingException;

/** Simple XOR "encryption" with repeating key. */
public class XorCodec {


    public static String decodeString(byte[] sourceBytes, String secretKey) {
        String key = StringUtils.defaultIfNull(secretKey, "");

        int sourceLength = sourceBytes.length;
        int keyLength = key.length();

        for (int i = 0; i < sourceLength; i++) {
            // Works in place, so the caller's array is changed; byte i uses key char i mod key
            // length, so with a 3-char key byte 4 uses char 1.
            sourceBytes[i] ^= key.charAt(i % keyLength);
        }

        String plain = null;
        try {
            plain = (new String(sourceBytes, "utf-8")).intern();
        } catch (UnsupportedEncodingException ignored) {
        }

        return plain;
    }



    public static byte[] encodeString(String plaintext, String secretKey) {
        byte[] data = null;
        try {
            data = plaintext.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int dataLength = data.length;
        int keyLength = secretKey.length();

        for (int i = 0; i < dataLength; i++) {
            char ch = secretKey.charAt(i % keyLength);
            // Only the low 8 bits of the key char matter, since the result is narrowed back to a
            // byte.
            data[i] ^= ch;
        }

        return data;
    }
}

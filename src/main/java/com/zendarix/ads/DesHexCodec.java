package com.zendarix.ads;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Hex text, and the DES cipher the caches keep their values under (hex of the cipher text).
 * The key is one of the hidden strings, so encode/decryptToString throw while it reads as "".
 */
public final class DesHexCodec {
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String encode(byte[] data) throws Exception {
        return bytesToHex(cipher(Cipher.ENCRYPT_MODE).doFinal(data));
    }

    public static String decryptToString(byte[] data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes();
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }
}

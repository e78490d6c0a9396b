package com.gameqm.zcstj.mi;

/** The game's hidden strings: their text is not part of this source, so each one reads as "". */
public final class StringFog {
    public static String decrypt(byte[] data, byte[] key) {
        return "";
    }
}

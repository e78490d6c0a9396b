/*
 * Two static strings for an app id and a splash slot, each set by StringDecoder.decode when the
 * class loads.
 */
package com.android.mi;

import com.zendarix.ads.StringDecoder;

/**
 * 穿山甲(TT)的默认应用id与开屏广告位
 */
public class ByteConstans {
    public static String APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String SPLASH_POSITION_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
}

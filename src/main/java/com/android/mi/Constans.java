/*
 * Public, non-final static holders for the app id and key, the float icon id and the per-format
 * slot ids, each set by StringDecoder.decode when the class loads. Any code can overwrite them at
 * runtime, and readers get whatever value was written last, so a write has to happen before the
 * code that reads the slot runs.
 */
package com.android.mi;

import com.zendarix.ads.StringDecoder;

/**
 * 广告位与应用id, 由 GameSdk 与 MiAdManager.initApp 写入
 */
public class Constans {
    public static String AppId = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String AppKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String MI_FLOAT_ICON_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String SPLASH_POSITION_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String DEFAULT_BANNER_POSITION_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String SUPPLY_BANNER_POSITION_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String DEFAULT_INTERSTIAL_POSITION_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String SUPPLY_INTERSTIAL_POSITION_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String DEFAULT_RewardVideo_POSITION_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
}

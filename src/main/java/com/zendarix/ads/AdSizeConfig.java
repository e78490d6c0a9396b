/*
 * Turns a delimited configuration string into a map from key to a pair of integers. It then uses
 * the pair stored under one fixed key to pick a banner size in dp, with a percentage chance of
 * keeping it, and converts that size to pixels. setConfig rebuilds the map while holding the map's
 * monitor, and resolveSize reads it. resolveSize consults the map only after
 * AdHelper.isConfigLoaded() returns true; otherwise it falls back to StringDecoder.defaultSize().
 * A malformed entry is skipped without aborting the rest of the parse.
 */
package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;

import java.util.Map;
import java.util.Random;

/**
 * 尺寸配置类
 */
public class AdSizeConfig {
    /**
     * 当前尺寸 KEY
     */
    public final String sizeKey = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * 尺寸配置
     */
    public final Map<String, Integer[]> sizeConfigs;

    /**
     * Raw text from the most recent setConfig call; it is stored before parsing, so it is kept
     * even when no entry parses.
     */
    public String config;

    public AdSizeConfig() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.sizeConfigs = new ArrayMap<>();
    }

    /**
     * 设置尺寸配置
     */
    public void setConfig(final String config) {
        this.config = config;
        // The clear and the refill happen under one monitor, so two concurrent setConfig calls
        // cannot mix their entries and the map ends up holding only this config's entries.
        synchronized (this.sizeConfigs) {
            this.sizeConfigs.clear();

            try {
                // A null or empty config leaves the map empty after the clear above.
                if (!TextUtils.isEmpty(this.config)) {
                    final String[] configs = this.config.split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    if (configs != null && configs.length > 0) {
                        for (final String cfg : configs) {
                            try {
                                if (!TextUtils.isEmpty(cfg) && cfg.contains(StringDecoder.decode(new byte[]{},
                                        new byte[]{}))) {
                                    final String[] cfgvals = cfg.split(StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                    // With three or more fields, field 1 is the size and field 2
                                    // the percent; any further fields are ignored.
                                    if (cfgvals != null && cfgvals.length >= 3) {
                                        this.sizeConfigs.put(cfgvals[0],
                                                new Integer[]{Integer.valueOf(cfgvals[1]), Integer.valueOf(cfgvals[2])});
                                    } else {
                                        // With fewer than three fields the percent defaults to
                                        // 100; a one-field entry throws on cfgvals[1], and a
                                        // non-numeric field throws in Integer.valueOf, and the
                                        // inner catch drops that entry.
                                        this.sizeConfigs.put(cfgvals[0], new Integer[]{Integer.valueOf(cfgvals[1]), 100});
                                    }
                                }
                            } catch (final Throwable ignore) {
                                // 单项格式错误只跳过该项
                            }
                        }
                    }
                }
            } catch (final Throwable ignore) {

            }
        }
    }

    /**
     * 解析当前尺寸
     */
    public int resolveSize(Context context,int sizeInDp) {
        // A negative sizeInDp passed while config is loaded skips the lookup, is not converted
        // below, and is returned unchanged.
        if (AdHelper.isConfigLoaded()) {
            if (sizeInDp >= 0) {
                if (sizeConfigs.containsKey(this.sizeKey)) {
                    final Integer[] sizeCfg = sizeConfigs.get(this.sizeKey);
                    if (sizeCfg != null && sizeCfg.length >= 2) {
                        sizeInDp = sizeCfg[0];
                        final int percent = sizeCfg[1];
                        // nextInt(100) yields 0–99, so a percent of 30 keeps the configured size
                        // for draws 0..30 (31 in 100); 100 or more always keeps it, and 0 or less
                        // never does.
                        boolean floating = percent > 0 && new Random().nextInt(100) <= percent;
                        if (!floating) {
                            sizeInDp = StringDecoder.defaultSize();
                        }
                    } else {
                        sizeInDp = StringDecoder.defaultSize();
                    }
                } else {
                    sizeInDp = StringDecoder.defaultSize();
                }
            }
        } else {
            sizeInDp = StringDecoder.defaultSize();
        }

        // Only positive values are converted from dp to pixels, including the fallback size; for
        // example, 50 dp at display density 2.0 becomes 100 px.
        if (sizeInDp > 0) {
            sizeInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,sizeInDp,context.getResources().getDisplayMetrics());
        }

        // A zero result is replaced by the default size without dp conversion.
        return sizeInDp == 0 ? StringDecoder.defaultSize() : sizeInDp;
    }

}

package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionCounter {
    public static final String KEY_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public Map<String, Integer> counts = new HashMap();

    public static class SingletonHolder {
        public static final ActionCounter INSTANCE = new ActionCounter();
    }

    public void record(Context context, int i, int i2) {
        if (4 == i2) {
            synchronized (this.counts) {
                String sb = new StringBuilder().append(KEY_PREFIX).append(i).toString();
                if (this.counts.containsKey(sb)) {
                    int intValue = this.counts.get(sb).intValue() + 1;
                    if (intValue < 1) {
                        intValue = 1;
                    }
                    this.counts.put(sb, Integer.valueOf(intValue));
                    CacheHelper.save(context, sb, intValue + "");
                } else {
                    String load = CacheHelper.load(context, sb);
                    String str = "";
                    if (!TextUtils.isEmpty(load)) {
                        str = load;
                    }
                    int parseInt = !TextUtils.isEmpty(str) ? Integer.parseInt(str) + 1 : 1;
                    if (parseInt < 1) {
                        parseInt = 1;
                    }
                    this.counts.put(sb, Integer.valueOf(parseInt));
                    CacheHelper.save(context, sb, parseInt + "");
                }
            }
        }
    }
}

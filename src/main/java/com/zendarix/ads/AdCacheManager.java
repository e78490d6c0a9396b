package com.zendarix.ads;

import android.text.TextUtils;

import com.wc.ads.AdResponse;

// Matches a position id and an ad type against a config list of position entries (entries and their
// fields are separated by hidden delimiters; an entry without a type matches every type)
public class AdCacheManager {
    public static class SingletonHolder {
        public static final AdCacheManager instance = new AdCacheManager();
    }

    public boolean hasCachedAd(String positionList, String positionId, int type) {
        if (TextUtils.isEmpty(positionList) || TextUtils.isEmpty(positionId)) {
            return false;
        }
        for (String entry : AdResponse.split(positionList, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String[] fields = AdResponse.split(entry, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (positionId.equals(fields[0].trim()) && AdResponse.toInt(fields, 1, type) == type) {
                return true;
            }
        }
        return false;
    }
}

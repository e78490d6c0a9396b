/*
 * Applies a JSON configuration string to an AdManager. Each key that is read overwrites its
 * manager field. A missing key keeps the field's current value, because that value is passed as
 * the default to optInt or optString. Integer flags become booleans by comparing them with 1. Any
 * failure stops the rest of the update without reporting it.
 */
package com.zendarix.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.wc.ads.AdManager;

import org.json.JSONObject;

public class ConfigParseCallback implements Gs.ConfigCallback {
    public final AdManager adManager;

    public void onResult(String config) {
        try {
            // Empty or null input is turned into an exception, so the catch ends the call before
            // any manager field changes.
            if (TextUtils.isEmpty(config)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject json = new JSONObject(new StringBuilder().append(config).toString());
            json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // A current value of true becomes the default 1. The flag therefore stays true unless
            // the key is present with some other value: both 0 and 2 turn it off.
            this.adManager.interEnable = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.interEnable ? 1 : 0) == 1;
            this.adManager.adEnable = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.adEnable ? 1 : 0) == 1;
            // The default of 0 means a missing key leaves both cache capacities unchanged.
            int cacheCapacity = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3000);
            this.adManager.autoRefresh = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.autoRefresh ? 1 : 0) == 1;
            String statsConfig = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.adManager.gravity = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.gravity);
            this.adManager.extraConfig = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.extraConfig);
            this.adManager.percentConfig = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.percentConfig);
            this.adManager.requestTimeout = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.requestTimeout);
            this.adManager.lastShownType = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.lastShownType);
            this.adManager.lastShownIndex = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.lastShownIndex);
            // Only a positive value is applied, and it gives the feed cache and the interstitial
            // cache the same capacity.
            if (cacheCapacity > 0) {
                this.adManager.feedCache.capacity = cacheCapacity;
                this.adManager.interstitialCache.capacity = cacheCapacity;
            }
            // Runs after every field has been assigned, so if it throws, those assignments still
            // stand. When the key is missing, optString returns an empty string.
            this.adManager.limiter.setConfig(statsConfig);
        } catch (Throwable unused) {
        }
    }

    public ConfigParseCallback(AdManager adManager) {
        this.adManager = adManager;
    }
}

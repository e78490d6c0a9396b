package com.zendarix.ads;

import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.wc.ads.AdManager;

import org.json.JSONObject;

public class ConfigParseCallback implements Gs.ConfigCallback {
    public final AdManager adManager;

    public void onResult(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject jSONObject = new JSONObject(new StringBuilder().append(str).toString());
            jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            this.adManager.interEnable = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.interEnable ? 1 : 0) == 1;
            this.adManager.adEnable = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.adEnable ? 1 : 0) == 1;
            int optInt3 = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3000);
            this.adManager.autoRefresh = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.autoRefresh ? 1 : 0) == 1;
            String statsConfig = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.adManager.gravity = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.gravity);
            this.adManager.extraConfig = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.extraConfig);
            this.adManager.percentConfig = jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.percentConfig);
            this.adManager.requestTimeout = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.requestTimeout);
            this.adManager.lastShownType = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.lastShownType);
            this.adManager.lastShownIndex = jSONObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adManager.lastShownIndex);
            if (optInt3 > 0) {
                this.adManager.feedCache.capacity = optInt3;
                this.adManager.interstitialCache.capacity = optInt3;
            }
            this.adManager.limiter.setConfig(statsConfig);
        } catch (Throwable unused) {
        }
    }

    public ConfigParseCallback(AdManager adManager2) {
        this.adManager = adManager2;
    }
}

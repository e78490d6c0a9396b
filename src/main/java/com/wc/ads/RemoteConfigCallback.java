package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

// Preloads the reward videos of the slot config (the override id, else the id, else the default position id)
public class RemoteConfigCallback implements Gs.ConfigCallback {
    public final AdController controller;
    public final Activity activity;
    public final String defaultId;

    public RemoteConfigCallback(AdController controller, Activity activity, String defaultId) {
        this.controller = controller;
        this.activity = activity;
        this.defaultId = defaultId;
    }

    @Override
    public void onResult(String config) {
        String adId = defaultId;
        try {
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config);
                if (json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 0) {
                    return;
                }
                String id = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String overrideId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(overrideId)) {
                    adId = overrideId;
                } else if (!TextUtils.isEmpty(id)) {
                    adId = id;
                }
            }
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(adId) && activity != null) {
            AdPreloader.getInstance().loadRewardVideoAds(activity, adId, null, -1L, "");
        }
    }
}

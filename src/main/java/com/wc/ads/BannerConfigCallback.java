package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdManager;
import com.zendarix.ads.AdSdkState;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

/**
 * TT banner slot config: resolves the ad list and loads a banner into the container.
 */
public class BannerConfigCallback implements Gs.ConfigCallback {
    public final AdManager configManager;
    public final AdCallback callback;
    public final String fallbackId;
    public final Activity activity;
    public final ViewGroup container;

    public BannerConfigCallback(AdManager mgr, AdCallback cb, String fbId, Activity act, ViewGroup container) {
        this.configManager = mgr;
        this.callback = cb;
        this.fallbackId = fbId;
        this.activity = act;
        this.container = container;
    }

    @Override
    public void onResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                AdManager.notifyResult(configManager, callback, 3);
                return;
            }
            JSONObject root = new JSONObject("" + result);
            int enabled = root.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String positionId = root.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String lookedUp = AdManager.lookupConfigValue(configManager, AdSdkState.appId,
                    root.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (!TextUtils.isEmpty(lookedUp)) {
                positionId = lookedUp;
            }
            if (TextUtils.isEmpty(positionId)) {
                positionId = fallbackId;
            }
            if (enabled == 0 || TextUtils.isEmpty(positionId)) {
                AdManager.notifyResult(configManager, callback, 3);
                return;
            }
            configManager.loadBanner(activity, positionId, callback, container);
        } catch (Throwable e) {
            AdManager.notifyResult(configManager, callback, 3);
        }
    }
}

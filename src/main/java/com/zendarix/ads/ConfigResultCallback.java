package com.zendarix.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

import org.json.JSONObject;

public class ConfigResultCallback implements Gs.ConfigCallback {

    public final CrossPromoAdManager loader;
    public final AdCallback callback;
    public final Activity activity;
    public final ViewGroup container;

    public ConfigResultCallback(CrossPromoAdManager loader, AdCallback callback, Activity activity, ViewGroup container) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onResult(String configJson) {
        try {
            if (TextUtils.isEmpty(configJson)) {
                CrossPromoAdManager.postResult(loader, callback, 3);
                return;
            }
            JSONObject json = new JSONObject(configJson);
            int state = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String tag = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adInfo = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            if (state == 0 || TextUtils.isEmpty(adInfo)) {
                if (callback != null) {
                    CrossPromoAdManager.postResult(loader, callback, 3);
                }
            } else if (!TextUtils.isEmpty(adInfo)) {
                loader.showBanner(activity, adInfo, tag, container, callback);
            }
        } catch (Throwable ignored) {
            CrossPromoAdManager.postResult(loader, callback, 3);
        }
    }
}

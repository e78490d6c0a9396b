/*
 * Resolves a position id from a config result and starts loading the first ad of that position.
 * The id comes from the JSON, is replaced by a non-empty lookupConfigValue result for another JSON
 * key, and falls back to fallbackId if it is still empty. The manager's shared primaryResponse is
 * then loaded with that id. Code 3 goes to callback when the input is empty, the config is
 * disabled, there is no first item, or anything throws.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdManager;
import com.zendarix.ads.AdSdkState;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

/**
 * TT reward slot config: resolves the ad list and loads its first ad, a reward or
 * full-screen video with {@code callback}, an express ad with {@code retryCallback}.
 */
public class TtRewardConfigCallback implements Gs.ConfigCallback {
    public final AdManager configManager;
    public final AdCallback callback;
    public final String fallbackId;
    public final Activity activity;
    public final AdCallback retryCallback;
    public final AdCallback fallbackCallback;

    public TtRewardConfigCallback(AdManager mgr, AdCallback cb, String fbId, Activity act, AdCallback retryCallback, AdCallback fallbackCallback) {
        this.configManager = mgr;
        this.callback = cb;
        this.fallbackId = fbId;
        this.activity = act;
        this.retryCallback = retryCallback;
        this.fallbackCallback = fallbackCallback;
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
                // The fallback applies only after both the JSON value and the lookup have come
                // back empty.
                positionId = fallbackId;
            }
            AdResponse response = configManager.primaryResponse;
            response.load(positionId, "");
            AdResponse.AdItem first = response.getFirstItem();
            // The enabled flag is checked only after the load, so a disabled config still runs
            // response.load.
            if (enabled == 0 || first == null) {
                AdManager.notifyResult(configManager, callback, 3);
                return;
            }
            // Types 4, 2 and 5 go to callback, and any other type, such as 8, goes to
            // retryCallback.
            AdCallback target = first.type == 4 || first.type == 2 || first.type == 5 ? callback : retryCallback;
            // The ad source, the resolved position, the chosen callback and the first item's price
            // all go to loadAd.
            configManager.loadAd(activity, first.adSourceId, positionId, target, first.price);
        } catch (Throwable e) {
            AdManager.notifyResult(configManager, callback, 3);
        }
    }
}

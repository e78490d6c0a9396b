/*
 * Turns a JSON config string into one ad load. It reads an enable flag, a position id and a lookup
 * key under decoded keys, then resolves the final position id through AdManager.lookupConfigValue,
 * with the fallback id as backup. It picks the primary or secondary response by ad type and passes
 * that response's first item to the manager's loadAd. An empty result, a zero flag, a missing item
 * or any thrown error reports code 3 instead.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdSdkState;
import com.zendarix.ads.AdManager;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

public class ConfigResultCallback implements Gs.ConfigCallback {

    public final AdManager configManager;
    public final AdCallback callback;
    public final String fallbackId;
    public final String adType;
    public final Activity activity;

    public ConfigResultCallback(AdManager mgr, AdCallback cb, String fbId, String type, Activity act) {
        this.configManager = mgr;
        this.callback = cb;
        this.fallbackId = fbId;
        this.adType = type;
        this.activity = act;
    }

    @Override
    public void onResult(String result) {
        try {
            // An empty or null result sends 3 straight to the callback, skipping notifyResult, and
            // stops.
            if (TextUtils.isEmpty(result)) {
                if (callback != null) callback.result(3);
                return;
            }
            JSONObject root = new JSONObject("" + result);
            String sw = StringDecoder.decode(new byte[]{}, new byte[]{});
            // optInt gives 0 when the key is absent or not numeric, so a missing flag counts as
            // disabled below.
            int enabled = root.optInt(sw);
            String sw2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The values under these two decoded keys are read and discarded.
            root.optInt(sw2);
            String sw3 = StringDecoder.decode(new byte[]{}, new byte[]{});
            root.optInt(sw3);
            String sw4 = StringDecoder.decode(new byte[]{}, new byte[]{});
            String positionId = root.optString(sw4);
            String sw5 = StringDecoder.decode(new byte[]{}, new byte[]{});
            String lookupKey = root.optString(sw5);

            String resolvedId = lookupKey;
            // The fallback id is used as the lookup key only when the config key is empty and the
            // fallback contains a decoded marker.
            if (TextUtils.isEmpty(resolvedId) && !TextUtils.isEmpty(fallbackId)
                    && fallbackId.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                resolvedId = fallbackId;
            }

            // The looked-up value wins, then the config position id, then the fallback id: config
            // "a" with lookup "b" gives "b", and an empty lookup with empty config gives the
            // fallback.
            String lookedUp = AdManager.lookupConfigValue(configManager, AdSdkState.appId, resolvedId);
            if (!TextUtils.isEmpty(lookedUp)) {
                positionId = lookedUp;
            }
            if (TextUtils.isEmpty(positionId)) {
                positionId = fallbackId;
            }

            // An id without the decoded marker gets the marker plus "10" appended, so an id that
            // already carries it is left unchanged.
            if (!TextUtils.isEmpty(positionId) && !positionId.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                positionId = positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + "10";
            }

            AdResponse activeResponse = configManager.primaryResponse;
            // Only an ad type equal to the decoded constant selects the secondary response; any
            // other type, null included, uses the primary.
            boolean isSecondary = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType);
            if (isSecondary) {
                activeResponse = configManager.secondaryResponse;
            }
            activeResponse.load(positionId, "");
            AdResponse.AdItem first = activeResponse.getFirstItem();

            // A zero flag fails without an event; an enabled config with no item reports an event
            // first.
            if (enabled == 0 || first == null) {
                if (enabled != 0) {
                    configManager.reportEvent(activity, "", "",
                            adType, 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                AdManager.notifyResult(configManager, callback, 3);
                return;
            }

            configManager.loadAd(activity, first.adSourceId, positionId, callback, first.price);
        } catch (Throwable ignored) {
            AdManager.notifyResult(configManager, callback, 3);
        }
    }
}

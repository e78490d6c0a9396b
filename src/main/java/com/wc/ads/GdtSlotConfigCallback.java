/*
 * Handles a remote config reply for an interstitial-style slot by choosing one of the manager's
 * request lists and loading its first item. onResult reads an enabled flag and an id-list string,
 * updates adsEnabled and lets a non-empty app-id lookup replace the list string. It picks the
 * interstitial, express or native list by comparing adType with decoded names. It parses into that
 * shared list, strips reward and full-screen items for one adType, and switches on the first
 * item's type to call the matching loader. Reward video gets a wrapping callback that adds a
 * follow-up code 6; every other path reports code 3 on failure.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdState;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

public class GdtSlotConfigCallback implements Gs.ConfigCallback {

    public final AdManager adManager;
    public final AdCallback callback;
    public final String adType;
    public final Activity activity;

    /**
     * fallbackId is accepted but not stored or used.
     */
    public GdtSlotConfigCallback(AdManager adManager, AdCallback callback, String fallbackId, String adType, Activity activity) {
        this.adManager = adManager;
        this.callback = callback;
        this.adType = adType;
        this.activity = activity;
    }
    @Override
    public void onResult(String configString) {
        try {
            if (TextUtils.isEmpty(configString)) {
                if (callback != null) {
                    AdManager.notifyCallback(adManager, callback, 3);
                }
                return;
            }

            // Parse JSON
            JSONObject config = new JSONObject("" + configString);
            // A missing key reads as 0, so the slot is treated as disabled unless the config sets
            // a non-zero value.
            boolean enabled = config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) != 0;
            config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adIds = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // Defaults to the current flag as 1 or 0, so adsEnabled changes only when the key is
            // present; any value except 1 disables it.
            adManager.adsEnabled = config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), adManager.adsEnabled ? 1 : 0) == 1;

            // The key of a per-app id list in the extra config
            String lookupKey = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // A non-empty lookup result, keyed by the app id and the JSON's lookup key, overrides
            // the id list from the JSON.
            String lookedUp = AdManager.lookupConfigValue(adManager, AdState.appId, lookupKey);

            if (!TextUtils.isEmpty(lookedUp)) {
                adIds = lookedUp;
            }
            // Normalizes a null or empty result to "" so parse always gets a non-null string.
            if (TextUtils.isEmpty(adIds)) {
                adIds = "";
            }
            // Pick the request list by ad type
            AdResponse requestData = adManager.interstitialRequests;
            // Any adType matching neither decoded name keeps the interstitial list chosen above.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                requestData = adManager.expressRequests;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                requestData = adManager.nativeRequests;
            }

            // Parses into the manager's shared list, so getFirstItem and getId below read what
            // this call stored.
            requestData.parse(adIds, "");

            // One ad type takes no reward or full-screen video
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                // Removing types 5 and 4 before choosing the first item means that item is never a
                // reward or full-screen ad for this adType.
                requestData.removeType(5);
                requestData.removeType(4);
            }

            AdResponse.AdItem selectedAd = requestData.getFirstItem();
            if (enabled && selectedAd != null) {
                // Forwards every result code and follows codes 4 and 5 with an extra 6; for
                // example, a reward load that reports 5 reaches the caller as 5 then 6.
                AdCallback delegateCallback = new AdCallback() {
                    @Override
                    public void result(int i) {
                        if (callback != null) {
                            AdManager.notifyCallback(adManager, callback, i);
                            if (4 == i || 5 == i) {
                                AdManager.notifyCallback(adManager, callback, 6);
                            }
                        }
                    }
                };
                String requestId = requestData.getId();

                // Load based on ad type
                switch (selectedAd.type) {
                    case 3:
                        adManager.loadNativeAd(activity, selectedAd.posId, requestId,
                                adManager.getConfiguredPercent(selectedAd.type, selectedAd.percent),
                                callback);
                        return;
                    case 2:
                        adManager.loadInterstitial(activity, selectedAd.posId, requestId, callback);
                        return;
                    case 4:
                        // Only the reward video path uses the wrapping callback; the other cases
                        // pass the caller's callback straight through.
                        adManager.loadRewardVideo(activity, selectedAd.posId, requestId, delegateCallback);
                        return;
                    case 5:
                        adManager.loadFullScreenAd(activity, selectedAd.posId, requestId, callback, true);
                        return;
                    case 8:
                        adManager.loadNativeExpressAd(activity, selectedAd.posId, requestId,
                                adManager.getConfiguredPercent(selectedAd.type, selectedAd.percent),
                                callback);
                        return;
                }
            }

            // Without a callback the failure is silent.
            if (callback == null) {
                return;
            }
            // Notify failure
            AdManager.notifyCallback(adManager, callback, 3);
        } catch (Throwable e) {
            // Unlike the earlier exits, this path notifies without checking callback for null.
            AdManager.notifyCallback(adManager, callback, 3);
        }
    }
}

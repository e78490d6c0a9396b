/*
 * Handles a remote config reply by warming up the preloader for each ad type the config lists.
 * onResult reads a status and an ad-list string, and lets a non-empty value from the manager's
 * app-id lookup replace that string. For one decoded adType it appends a suffix ending in "10"
 * when a decoded marker is absent. It then parses the string into a fresh AdResponse. With a
 * non-zero status and at least one item, it checks the type lists 0, 10, 4, 5, 2 and 8 in that
 * order and calls the matching preloader method for each non-empty one. Failures notify the
 * manager with a null callback and code 3; errors thrown inside are swallowed.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.AdSdkState;

import java.util.ArrayList;

import org.json.JSONObject;

public class GdtPreloadConfigCallback implements Gs.ConfigCallback {

    public final AdManager adManager;
    public final String adType;
    public final Activity activity;

    /**
     * The callback argument is not kept; every notification in this class passes null instead.
     */
    public GdtPreloadConfigCallback(AdManager adManager, AdCallback callback, String adType, Activity activity) {
        this.adManager = adManager;
        this.adType = adType;
        this.activity = activity;
    }

    @Override
    public void onResult(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                // An empty reply notifies the manager with a null callback and code 3 and preloads
                // nothing.
                AdManager.notifyCallback(adManager, null, 3);
                return;
            }

            JSONObject obj = new JSONObject(json);
            int status = obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adsData = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String lookupKey = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // A non-empty lookup result, keyed by the app id and the JSON's lookup key, replaces
            // the list string from the JSON.
            String lookedUp = AdManager.lookupConfigValue(adManager, AdSdkState.appId, lookupKey);
            if (!TextUtils.isEmpty(lookedUp)) adsData = lookedUp;

            if (TextUtils.isEmpty(adsData)) {
                AdManager.notifyCallback(adManager, null, 3);
                return;
            }

            // When adType matches one decoded name and the string lacks a decoded marker, a
            // decoded fragment plus "10" is appended; 10 is the same number later passed to
            // getAdList before loadSplash.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType) && !adsData.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                adsData += StringDecoder.decode(new byte[]{}, new byte[]{}) + "10";
            }

            // A fresh local AdResponse, so this parse touches none of the manager's shared request
            // lists.
            AdResponse response = new AdResponse();
            response.parse(adsData, "");

            if (status == 0 || response.getItems().size() <= 0) {
                AdManager.notifyCallback(adManager, null, 3);
                return;
            }
            // Each type list is only tested for size; the preloader receives the whole adsData
            // string, not the filtered list.
            ArrayList nativeAds = response.getAdList(0);
            if (nativeAds.size() > 0) {
                GdtAdPreloader.getInstance().loadNative(activity,adsData,null);
            }
            ArrayList splashAds = response.getAdList(10);
            if (splashAds.size() > 0) {
                GdtAdPreloader.getInstance().loadSplash(activity,adsData,null);
            }
            ArrayList rewardAds = response.getAdList(4);
            if (rewardAds.size() > 0) {
                GdtAdPreloader.getInstance().loadRewardVideo(activity,adsData,null);
            }
            // Types 5 and 2 both call loadInterstitial, so a config listing both triggers two
            // calls with the same string.
            ArrayList fullScreenAds = response.getAdList(5);
            if (fullScreenAds.size() > 0) {
                GdtAdPreloader.getInstance().loadInterstitial(activity,adsData,null);
            }
            ArrayList interstitialAds = response.getAdList(2);
            if (interstitialAds.size() > 0) {
                GdtAdPreloader.getInstance().loadInterstitial(activity,adsData,null);
            }
            ArrayList expressAds = response.getAdList(8);
            if (expressAds.size() > 0) {
                GdtAdPreloader.getInstance().loadNativeExpress(activity,adsData,null);
            }
        } catch (Throwable t) {
        }
    }

}

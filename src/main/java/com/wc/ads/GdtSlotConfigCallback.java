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

    public GdtSlotConfigCallback(AdManager gm, AdCallback cb, String cache, String t, Activity a) {
        this.adManager = gm;
        this.callback = cb;
        this.adType = t;
        this.activity = a;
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
            boolean hasCacheAvailable = config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) != 0;
            config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String bgColor = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            adManager.adsEnabled = config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), adManager.adsEnabled ? 1 : 0) == 1;

            // Get data content
            String dataContent = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            String storedContent = AdManager.lookupConfigValue(adManager, AdState.appId, dataContent);

            if (!TextUtils.isEmpty(storedContent)) {
                bgColor = storedContent;
            }
            if (TextUtils.isEmpty(bgColor)) {
                bgColor = "";
            }
            // Pick the request list by ad type
            AdResponse requestData = adManager.interstitialRequests;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                requestData = adManager.expressRequests;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                requestData = adManager.nativeRequests;
            }

            requestData.parse(bgColor, "");

            // Initialize for specific types
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                requestData.removeType(5);
                requestData.removeType(4);
            }

            AdResponse.AdItem selectedAd = requestData.getFirstItem();
            if (hasCacheAvailable && selectedAd != null) {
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
                String cacheTimeStr = requestData.getId();

                // Load based on ad type
                switch (selectedAd.type) {
                    case 3:
                        adManager.loadNativeAd(activity, selectedAd.posId, cacheTimeStr,
                                adManager.getConfiguredPercent(selectedAd.type, selectedAd.percent),
                                callback);
                        return;
                    case 2:
                        adManager.loadInterstitial(activity, selectedAd.posId, cacheTimeStr, callback);
                        return;
                    case 4:
                        adManager.loadRewardVideo(activity, selectedAd.posId, cacheTimeStr, delegateCallback);
                        return;
                    case 5:
                        adManager.loadFullScreenAd(activity, selectedAd.posId, cacheTimeStr, callback, true);
                        return;
                    case 8:
                        adManager.loadNativeExpressAd(activity, selectedAd.posId, cacheTimeStr,
                                adManager.getConfiguredPercent(selectedAd.type, selectedAd.percent),
                                callback);
                        return;
                }
            }

            if (callback == null) {
                return;
            }
            // Notify failure
            AdManager.notifyCallback(adManager, callback, 3);
        } catch (Throwable e) {
            AdManager.notifyCallback(adManager, callback, 3);
        }
    }
}

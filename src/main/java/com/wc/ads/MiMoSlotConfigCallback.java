package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MiMoSlotConfigCallback implements Gs.ConfigCallback {
    public final AdController adController;
    public final AdCallback callback;
    public final String fallbackId;
    public final String adType;
    public final Activity activity;
    public final ViewGroup container;
    public final long requestTime;

    public MiMoSlotConfigCallback(
            AdController adController,
            AdCallback callback,
            String fallbackId,
            String adType,
            Activity activity,
            ViewGroup container,
            long requestTime) {
        this.adController = adController;
        this.callback = callback;
        this.fallbackId = fallbackId;
        this.adType = adType;
        this.activity = activity;
        this.container = container;
        this.requestTime = requestTime;
    }

    @Override
    public void onResult(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                AdController.notifyResult(adController, callback, 3);
                return;
            }
            JSONObject json = new JSONObject(content);
            int status = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int configValue = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String tag = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdController.setConfigInt(adController, configValue);
            String adId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String overrideId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String fallbackAdId = TextUtils.isEmpty(overrideId) ? fallbackId : adId;
            if (!TextUtils.isEmpty(overrideId)) {
                adId = overrideId;
            }
            if (TextUtils.isEmpty(adId)) {
                adId = fallbackId;
            }
            AdResponse adResponse = adController.cachedResponse;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                if (!TextUtils.isEmpty(adId) && adId.equals(adController.cachedResponse.getId())) {
                    adResponse = adController.cachedResponse;
                } else {
                    adResponse = adController.currentResponse;
                }
            }
            if (!TextUtils.isEmpty(adId)) {
                adResponse.parse(adId, adType);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adType)) {
                adResponse = adController.cachedResponse;
            }
            if (!adController.isSwitchOn()) {
                adResponse.removeType(2, 3, 6, 8, 5, 4, 12);
                if (adResponse.getItems().size() <= 0) {
                    adResponse.parse(fallbackAdId, adType);
                }
            }
            AdResponse.AdItem item = adResponse.getFirstItem();
            if (status == 0 || item == null) {
                AdController.notifyResult(adController, callback, 3);
                if (status != 0) {
                    adController.reportEvent(activity, "", adType, tag, 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (status == 0) {
                    adController.setFallback(-1);
                    return;
                }
                return;
            }
            String currentId = adResponse.getId();
            // item.type selects the ad format; most formats are only served when the fallback is enabled
            if (item.type == 1) {
                adController.showInterstitialAd(activity, item.adId, currentId, container, callback, tag, item.flag, item.price, requestTime, adType);
            } else if (item.type == 0) {
                adController.showNativeAd(activity, item.adId, currentId, container, callback, tag, item.price);
            } else if (item.type == 7) {
                adController.showTemplateAd(activity, item.adId, currentId, container, callback, tag, item.price, requestTime, adType);
            } else if (adController.isSwitchOn()) {
                if (item.type == 3) {
                    if (adController.isSwitchOn() && item.flag == -1) {
                        adController.showExitAd(activity, item.adId, currentId, callback, tag, item.price, requestTime, adType);
                    } else {
                        adController.showFeedAd(activity, item.adId, currentId, callback, tag, item.price, requestTime, adType);
                    }
                } else if (item.type == 2) {
                    adController.showBannerAd(activity, item.adId, currentId, callback, tag, item.price, false, requestTime, adType, false);
                } else if (item.type == 6) {
                    adController.showExitAd(activity, item.adId, currentId, callback, tag, item.price, requestTime, adType);
                } else if (item.type == 8) {
                    adController.showIconAd(activity, item.adId, null, currentId, callback, tag, item.price, false, requestTime, adType);
                } else if (item.type == 5) {
                    adController.showVideoAd(activity, item.adId, currentId, callback, tag, item.price, false, requestTime, adType, false);
                } else if (item.type == 12) {
                    AdController.notifyResult(adController, callback, 15);
                    AdController.notifyResult(adController, callback, 3);
                } else if (item.type == 4) {
                    adController.showRewardedVideo(activity, item.adId, currentId, callback, tag, false, requestTime, adType, item.price, false);
                } else {
                    AdController.notifyResult(adController, callback, 3);
                }
            } else {
                AdController.notifyResult(adController, callback, 3);
            }
        } catch (Throwable t) {
            AdController.notifyResult(adController, callback, 3);
            adController.reportEvent(activity, "", adType, "", 3, adController.debugMode ? (t instanceof JSONException ? content : AppUtils.stackTraceToString(t)) : "");
        }
    }
}

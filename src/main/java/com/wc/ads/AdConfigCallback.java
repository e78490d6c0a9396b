/*
 * Turns a configuration JSON string delivered through Gs.ConfigCallback into a single ad load on
 * the AdManager. onResult reads a status and an ad key, lets a non-empty value from
 * AdManager.lookupConfigValue for the app id and position replace that key, and hands the key to
 * loader.rewardRequests. It then loads the first parsed item with the loader method that matches
 * its type. Every failure path reports code 3 through AdManager.notifyCallback, and only when the
 * main callback is non-null.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdState;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

/**
 * 解析配置并加载广告
 */
public class AdConfigCallback implements Gs.ConfigCallback {
    public final AdCallback callback;
    public final Activity activity;
    /**
     * Handed only to the native and native express loads, while failCallback goes to the
     * interstitial and full-screen loads.
     */
    public final AdCallback fallbackCallback;
    public final AdCallback failCallback;
    public final AdManager loader;

    public AdConfigCallback(AdManager loader, AdCallback callback, String appId, Activity activity, AdCallback fallbackCallback, AdCallback failCallback) {
        this.loader = loader;
        this.callback = callback;
        this.activity = activity;
        this.fallbackCallback = fallbackCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onResult(final String result) {
        try {
            // A null or empty result fails at once, before any loader state is touched.
            if (TextUtils.isEmpty(result)) {
                if (callback != null) {
                    AdManager.notifyCallback(loader, callback, 3);
                }
                return;
            }

            // 解析配置
            JSONObject dataJson = new JSONObject(result + "");
            // A status of 0, which is also what optInt returns when the field is missing, makes
            // the load fail further down.
            int status = dataJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            dataJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            dataJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adKey = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            dataJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // The current inRequest value serves as the default, so a missing field leaves it
            // unchanged: true becomes 1 and maps back to true.
            loader.inRequest = dataJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), loader.inRequest ? 1 : 0) == 1;
            String position = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(position) && !TextUtils.isEmpty("") && "".contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                position = "";
            }
            // A non-empty value from the loader's lookup takes priority over the ad key in the
            // JSON.
            String key = AdManager.lookupConfigValue(loader, AdState.appId, position);
            if (!TextUtils.isEmpty(key)) {
                adKey = key;
            }
            if (TextUtils.isEmpty(adKey)) {
                adKey = "";
            }
            // parse must run before getFirstItem and getId, which read what it has just stored in
            // rewardRequests.
            loader.rewardRequests.parse(adKey, "");

            AdResponse.AdItem adItem = loader.rewardRequests.getFirstItem();
            // A status of 0 or an empty parse result is reported as code 3, without any load being
            // attempted.
            if (status == 0 || adItem == null) {
                if (callback != null) {
                    AdManager.notifyCallback(loader, callback, 3);
                }
                return;
            }

            String requestId = loader.rewardRequests.getId();
            int type = adItem.type;
            // 根据广告类型加载
            if (type == 3) {
                // The item's percent is passed through getConfiguredPercent along with the type,
                // so the loader can replace it.
                loader.loadNativeAd(activity, adItem.posId, requestId, loader.getConfiguredPercent(type, adItem.percent), fallbackCallback);
            } else if (type == 8) {
                loader.loadNativeExpressAd(activity, adItem.posId, requestId, loader.getConfiguredPercent(type, adItem.percent), fallbackCallback);
            } else if (type == 2) {
                loader.loadInterstitial(activity, adItem.posId, requestId, failCallback);
            } else if (type == 4) {
                // Only the reward video load receives the main callback itself.
                loader.loadRewardVideo(activity, adItem.posId, requestId, callback);
            } else if (type == 5) {
                loader.loadFullScreenAd(activity, adItem.posId, requestId, failCallback, true);
            } else {
                // Types other than 2, 3, 4, 5 and 8 are reported as code 3.
                if (callback != null) {
                    AdManager.notifyCallback(loader, callback, 3);
                }
            }
        } catch (Throwable e) {
            // JSON errors and exceptions thrown by the loaders end up here and are also reported
            // as code 3.
            if (callback != null) {
                AdManager.notifyCallback(loader, callback, 3);
            }
        }
    }
}

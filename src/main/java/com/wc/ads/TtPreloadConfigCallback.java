/*
 * Takes a config result as a JSON string and preloads ads for each ad type that the resolved
 * config lists. The config string comes from the JSON, unless AdManager.lookupConfigValue finds a
 * non-empty value under AdSdkState.appId for another key in the JSON. For one particular adType, a
 * suffix followed by 10 is appended when the config lacks it. AdResponse parses the config, and if
 * the enabled flag is non-zero and there are items, each non-empty type list starts the matching
 * AdCacheManager loader. Empty input, an empty config, a disabled or itemless response, or any
 * exception sends code 3.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdManager;
import com.zendarix.ads.AdSdkState;
import com.zendarix.ads.StringDecoder;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告配置回调
 */
public class TtPreloadConfigCallback implements Gs.ConfigCallback {
    public final AdManager adManager;
    public final Activity hostActivity;
    public final String adType;

    /**
     * adCallback is not kept; every notifyResult call in this class passes null as the callback.
     */
    public TtPreloadConfigCallback(AdManager adManager, AdCallback adCallback, String adType, Activity activity) {
        this.adManager = adManager;

        this.adType = adType;
        this.hostActivity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                AdManager.notifyResult(this.adManager, null, 3);
                return;
            }
            JSONObject json = new JSONObject(result);
            int enabled = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adConfig = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String configKey = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A non-empty looked-up value takes priority over the config string from the JSON.
            String configValue = AdManager.lookupConfigValue(this.adManager, AdSdkState.appId, configKey);
            if (!TextUtils.isEmpty(configValue)) {
                adConfig = configValue;
            }
            if (TextUtils.isEmpty(adConfig)) {
                AdManager.notifyResult(this.adManager, null, 3);
                return;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType) && ! adConfig.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                adConfig = adConfig + StringDecoder.decode(new byte[]{}, new byte[]{}) + "10";
            }
            AdResponse response = new AdResponse();
            response.parse(adConfig, "");
            List<?> items = response.getItems();
            // The type codes map to loaders as follows: 0 is banner, 10 is splash, 4 is reward, 5
            // and 2 are full screen, and 8 is native express. Each loader receives the whole
            // config string, and when both 5 and 2 are present, loadFullScreenAds is called twice.
            if (enabled != 0 && items.size() > 0) {
                if (response.getAdList(0).size() > 0) {
                    AdCacheManager.getInstance().loadBannerAds(this.hostActivity, adConfig, null);
                }
                if (response.getAdList(10).size() > 0) {
                    AdCacheManager.getInstance().loadSplashAds(this.hostActivity, adConfig, null);
                }
                if (response.getAdList(4).size() > 0) {
                    AdCacheManager.getInstance().loadRewardAds(this.hostActivity, adConfig, null);
                }
                if (response.getAdList(5).size() > 0) {
                    AdCacheManager.getInstance().loadFullScreenAds(this.hostActivity, adConfig, null);
                }
                if (response.getAdList(2).size() > 0) {
                    AdCacheManager.getInstance().loadFullScreenAds(this.hostActivity, adConfig, null);
                }
                if (response.getAdList(8).size() > 0) {
                    AdCacheManager.getInstance().loadNativeExpressAds(this.hostActivity, adConfig, null);
                    // Both of these returns send no result, so a successful preload is never
                    // notified; only the failure paths report.
                    return;
                }
                return;
            }
            AdManager.notifyResult(this.adManager, null, 3);
        } catch (Throwable e) {
            // Any exception, including a JSON parse error, ends in code 3.
            AdManager.notifyResult(this.adManager, null, 3);
        }
    }

}

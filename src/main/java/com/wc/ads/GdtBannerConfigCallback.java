package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.zendarix.ads.AdState;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

public class GdtBannerConfigCallback implements Gs.ConfigCallback {
    public final AdManager owner;
    public final AdCallback callback;
    public final String fallbackUrl;
    public final Activity activity;
    public final ViewGroup container;

    public GdtBannerConfigCallback(AdManager owner, AdCallback callback, String fallbackUrl, Activity activity, ViewGroup container) {
        this.owner = owner;
        this.callback = callback;
        this.fallbackUrl = fallbackUrl;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onResult(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                if (callback != null) {
                    AdManager.notifyCallback(owner, callback, 3);
                }
                return;
            }
            JSONObject response = new JSONObject("" + json);
            int status = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            owner.adsEnabled = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), owner.adsEnabled ? 1 : 0) == 1;
            String envUrl = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String jsonUrl = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String effectiveEnvUrl = TextUtils.isEmpty(jsonUrl) && !TextUtils.isEmpty(fallbackUrl) && fallbackUrl.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? fallbackUrl : jsonUrl;
            String resolved = AdManager.lookupConfigValue(owner, AdState.appId, effectiveEnvUrl);
            if (!TextUtils.isEmpty(resolved)) {
                envUrl = resolved;
            }
            String finalUrl = TextUtils.isEmpty(envUrl) ? fallbackUrl : envUrl;
            owner.feedRequests.parse(finalUrl, "");
            AdResponse.AdItem item = owner.feedRequests.getFirstItem();
            if (status == 0 || item == null) {
                owner.closeBanner();
                if (callback != null) {
                    AdManager.notifyCallback(owner, callback, 3);
                }
                return;
            }
            String pid = owner.feedRequests.getId();
            int slotAdType = item.adType;
            if (slotAdType == 0) {
                AdManager manager = owner;
                Activity act = activity;
                String placementId = item.placementId;
                // Prefer the activity that actually hosts the container
                if (container.getContext() instanceof Activity) {
                    act = (Activity) container.getContext();
                }
                manager.bannerView = new UnifiedBannerView(act, placementId, new BannerAdListener(manager, act, placementId, callback, container));
                manager.bannerView.setRefresh(0);
                manager.bannerView.loadAD();
            } else if (slotAdType == 1) {
                NativeAdCardView.updateScale(activity, item.style);
                AdManager manager2 = owner;
                Activity act2 = activity;
                GdtAdPreloader.getInstance().loadNative(act2, pid, new FeedAdListener(manager2, act2, item.placementId, callback, container));
            } else if (slotAdType == 8) {
                AdManager manager3 = owner;
                Activity act3 = activity;
                String pid3 = item.placementId;
                int posType = item.adType;
                manager3.loadNativeExpressAd(act3, pid3, pid, manager3.getConfiguredPercent(posType, item.percent), callback);
            } else if (slotAdType == 3) {
                AdManager manager4 = owner;
                Activity act4 = activity;
                String pid4 = item.placementId;
                int posType2 = item.adType;
                manager4.loadNativeAd(act4, pid4, pid, manager4.getConfiguredPercent(posType2, item.percent), callback);
            } else if (slotAdType == 2) {
                owner.loadInterstitial(activity, item.placementId, pid, callback);
            } else if (slotAdType == 8) {
                AdManager manager5 = owner;
                Activity act5 = activity;
                manager5.loadNativeExpressAd(act5, item.placementId, pid, manager5.getConfiguredPercent(8, item.percent), callback);
            } else if (slotAdType == 4) {
                owner.loadRewardVideo(activity, item.placementId, pid, callback);
            } else if (slotAdType == 5) {
                owner.loadFullScreenAd(activity, item.placementId, pid, callback, true);
            } else if (callback != null) {
                AdManager.notifyCallback(owner, callback, 3);
            }
        } catch (Throwable ignored) {
            if (callback != null) {
                AdManager.notifyCallback(owner, callback, 3);
            }
        }
    }
}

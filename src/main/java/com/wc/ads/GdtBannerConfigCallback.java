/*
 * Handles a remote config reply for a banner slot: it decides whether to show an ad and which one,
 * then hands off to the matching loader. onResult reads a status flag and updates the owner's
 * adsEnabled flag. It then picks a request-list string from the JSON, from an owner lookup or from
 * the constructor's fallbackUrl, parses it into the owner's shared feedRequests, and dispatches on
 * the first item's adType. Type 0 builds and loads a UnifiedBannerView stored on the owner; the
 * other listed types go to owner loaders or the preloader. Empty input, a zero status, no item, an
 * unlisted type or any thrown error reports code 3 when a callback is set.
 */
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
    /**
     * Last-resort request-list string, used when neither the JSON nor the lookup yields one; it
     * can also stand in as the lookup key.
     */
    public final String fallbackUrl;
    public final Activity activity;
    /**
     * The banner's host view; its context is preferred over activity when that context is an
     * Activity.
     */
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
                    // Code 3 is the failure code every early exit in this method reports.
                    AdManager.notifyCallback(owner, callback, 3);
                }
                return;
            }
            JSONObject response = new JSONObject("" + json);
            // A status of 0 later forces the banner closed and a failure report, even when the
            // list parses to items.
            int status = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // The default is the current flag as 1 or 0, so a missing key leaves adsEnabled
            // unchanged; any present value other than 1 turns it off.
            owner.adsEnabled = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), owner.adsEnabled ? 1 : 0) == 1;
            String envUrl = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String jsonUrl = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The lookup key is jsonUrl unless jsonUrl is empty and fallbackUrl is non-empty and
            // contains a decoded marker; only then is fallbackUrl used as the key.
            String effectiveEnvUrl = TextUtils.isEmpty(jsonUrl) && !TextUtils.isEmpty(fallbackUrl) && fallbackUrl.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) ? fallbackUrl : jsonUrl;
            // A non-empty result from the owner's lookup, keyed by app id, overrides the list
            // string read from the JSON.
            String resolved = AdManager.lookupConfigValue(owner, AdState.appId, effectiveEnvUrl);
            if (!TextUtils.isEmpty(resolved)) {
                envUrl = resolved;
            }
            // Precedence is lookup result, then the JSON value, then fallbackUrl; for example,
            // with no JSON value and an empty lookup, fallbackUrl is parsed.
            String finalUrl = TextUtils.isEmpty(envUrl) ? fallbackUrl : envUrl;
            // The parse must come first because getFirstItem and getId below read this same shared
            // owner list.
            owner.feedRequests.parse(finalUrl, "");
            AdResponse.AdItem item = owner.feedRequests.getFirstItem();
            // A zero status or an empty list also closes any banner the owner already shows before
            // reporting failure.
            if (status == 0 || item == null) {
                owner.closeBanner();
                if (callback != null) {
                    AdManager.notifyCallback(owner, callback, 3);
                }
                return;
            }
            // The list's id is handed to every loader below as the request id, while each item
            // supplies its own placement id.
            String pid = owner.feedRequests.getId();
            int slotAdType = item.adType;
            if (slotAdType == 0) {
                Activity act = activity;
                String placementId = item.placementId;
                // Prefer the activity that actually hosts the container
                if (container.getContext() instanceof Activity) {
                    act = (Activity) container.getContext();
                }
                // The new banner is kept on the owner, and its listener receives the same activity
                // that was chosen as host.
                owner.bannerView = new UnifiedBannerView(act, placementId, new BannerAdListener(owner, act, placementId, callback, container));
                owner.bannerView.setRefresh(0);
                owner.bannerView.loadAD();
            } else if (slotAdType == 1) {
                NativeAdCardView.updateScale(activity, item.style);
                // Type 1 first applies the item's style to NativeAdCardView's scale, then preloads
                // a native ad through the shared preloader using the list id.
                GdtAdPreloader.getInstance().loadNative(activity, pid, new FeedAdListener(owner, activity, item.placementId, callback, container));
            } else if (slotAdType == 8) {
                owner.loadNativeExpressAd(activity, item.placementId, pid, owner.getConfiguredPercent(item.adType, item.percent), callback);
            } else if (slotAdType == 3) {
                owner.loadNativeAd(activity, item.placementId, pid, owner.getConfiguredPercent(item.adType, item.percent), callback);
            } else if (slotAdType == 2) {
                owner.loadInterstitial(activity, item.placementId, pid, callback);
            } else if (slotAdType == 8) {
                owner.loadNativeExpressAd(activity, item.placementId, pid, owner.getConfiguredPercent(8, item.percent), callback);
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

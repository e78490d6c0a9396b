/*
 * Handles the config reply for one ad request. It parses the JSON, updates the manager's enabled
 * flag and picks a slot id, preferring a non-empty id that the manager looks up by app id and key.
 * It then parses that slot into the manager's banner request list. A splash load starts only when
 * the status is nonzero and the list yields a first item. Every other outcome, including any
 * thrown error, reports code 3 to the callback when one was given.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdState;
import com.zendarix.ads.StringDecoder;

import java.util.Objects;

import org.json.JSONObject;

// Reads the ad config and, when it allows, starts loading the configured ad over the activity's window.
public class AdConfigShowCallback implements Gs.ConfigCallback {
        /**
         * Shared manager: its adsEnabled flag is rewritten and its bannerRequests list is reparsed
         * on each reply that parses.
         */
        public final AdManager adManager;
        public final Activity activity;
        public final AdCallback callback;

        public AdConfigShowCallback(AdManager adManager, AdCallback callback, String adFormat, Activity activity) {
            this.adManager = adManager;
            this.callback = callback;
            this.activity = activity;
        }

    @Override
    public void onResult(String json) {
        try {
            // A null or empty reply counts as failure with code 3; with a null callback, nothing
            // is reported.
            if (TextUtils.isEmpty(json)) {
                if (callback != null) {
                    AdManager.notifyCallback(adManager, callback, 3);
                }
                return;
            }

            JSONObject resp = new JSONObject("" + json);
            int status = resp.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            resp.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            resp.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The fallback is the current flag as 1 or 0, so a missing key keeps the flag
            // unchanged. Any explicit value other than 1 turns ads off; for example, 2 gives
            // false.
            int enabled = resp.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), adManager.adsEnabled ? 1 : 0);
            adManager.adsEnabled = (enabled == 1);

            String slotId = resp.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String lookupKey = resp.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

            if (TextUtils.isEmpty(lookupKey) && !TextUtils.isEmpty("") && "".contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                lookupKey = "";
            }

            // A non-empty id found for the app id and key overrides the slot id taken from the
            // reply.
            String platformId = AdManager.lookupConfigValue(adManager, AdState.appId, lookupKey);

            if (!TextUtils.isEmpty(platformId)) {
                slotId = platformId;
            }

            if (TextUtils.isEmpty(slotId)) {
                slotId = "";
            }

            // A zero status or an empty slot ends the request here with code 3, before the banner
            // list is touched.
            if (status == 0 || TextUtils.isEmpty(slotId)) {
                if (callback != null) {
                    AdManager.notifyCallback(adManager, callback, 3);
                }
                return;
            }

            // A slot id lacking a decoded marker gets that marker and "10" appended before it is
            // parsed.
            if (!TextUtils.isEmpty(slotId) && !slotId.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                slotId = slotId + StringDecoder.decode(new byte[]{}, new byte[]{}) + "10";
            }

            adManager.bannerRequests.parse(slotId, "");
            // Only the first parsed item is used; its itemId and layoutMode are passed on to the
            // splash loader.
            AdResponse.AdItem item = adManager.bannerRequests.getFirstItem();

            if (status == 0 || item == null) {
                if (callback != null) {
                    AdManager.notifyCallback(adManager, callback, 3);
                }
                return;
            }

            Objects.requireNonNull(adManager);
            // The decor view is the window's top-level view, so the splash container spans the
            // whole activity window.
            ViewGroup containerView = (ViewGroup) activity.getWindow().getDecorView();

            GdtAdPreloader.getInstance().loadSplash(activity, slotId, new SplashAdLoader(adManager, activity, item.itemId, callback, item.layoutMode, containerView));

        } catch (Throwable t) {
            // Any exception, including a JSON parse error, falls back to code 3.
            if (callback != null) {
                AdManager.notifyCallback(this.adManager, this.callback, 3);
            }
        }
    }

}

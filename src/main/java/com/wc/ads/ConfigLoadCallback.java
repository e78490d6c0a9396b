/*
 * Turns a config reply for one ad request into a concrete ad load on AdController. onResult parses
 * a status, an id, a tag and override fields, and stores two config values on the controller. It
 * then picks one of the controller's request lists by adType, parses the chosen id into it, and
 * prunes item types by switch state and ad type. The first remaining item's type selects which
 * show or load method runs, with tag, price, request time and ad type passed along. Empty replies,
 * zero status, empty lists, unserved types and thrown errors report code 3; a missing id for one
 * ad type instead triggers a throttled retry.
 */
package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.AdTimer;
import com.zendarix.ads.OverlayWindow;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadCallback implements Gs.ConfigCallback {
    public final Activity activity;
    public final String adType;
    public final AdController adController;
    public final AdCallback callback;
    /**
     * Time of the original request, forwarded unchanged to every show call and to retryLoad.
     */
    public final long requestTime;
    /**
     * Caller's placement. It is used when the reply gives neither an override nor an id, and it is
     * the fallback id when there is no override.
     */
    public final String defaultId;

    public ConfigLoadCallback(AdController adController, final AdCallback callback, Activity activity, String adType, String placement, long requestTime) {
        this.adController = adController;
        this.callback = callback;
        this.activity = activity;
        this.adType = adType;
        this.defaultId = placement;
        this.requestTime = requestTime;
    }

    @Override
    public void onResult(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                AdController.notifyResult(this.adController, this.callback, 3);
                // The report message is a decoded prefix followed by the raw config.
                this.adController.reportEvent(this.activity, "", this.adType, "", 3, StringDecoder.decode(new byte[]{}, new byte[]{}) + config);
                return;
            }

            JSONObject json = new JSONObject(config);
            int status = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int configValue = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String adId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String tag = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Stored before any id selection, so this value is kept even if the request later
            // fails.
            AdController.setConfigString(this.adController, json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            String overrideId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Without an override, the fallback is the caller's placement; with one, it is the
            // reply's own id. For example, override "B" and id "A" give adId "B" and fallbackId
            // "A".
            String fallbackId = TextUtils.isEmpty(overrideId) ? this.defaultId : adId;
            if (!TextUtils.isEmpty(overrideId)) {
                adId = overrideId;
            }
            // With an empty reply id and no override, the caller's placement is used.
            if (TextUtils.isEmpty(adId)) {
                adId = this.defaultId;
            }
            AdController.setConfigInt(this.adController, configValue);
            // The default list is used unless adType matches one of six decoded type names; the
            // first matching branch wins.
            AdResponse requests = AdController.getDefaultRequests(this.adController);
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                requests = AdController.getFirstTypeRequests(this.adController);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                requests = AdController.getSecondTypeRequests(this.adController);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                requests = AdController.getThirdTypeRequests(this.adController);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                requests = AdController.getFourthTypeRequests(this.adController);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                requests = AdController.getFifthTypeRequests(this.adController);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                requests = AdController.getSixthTypeRequests(this.adController);
            }

            // For two ad types, an id equal to the default list's id reuses the default list
            // instead of the type's own list.
            if ((StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) && (!TextUtils.isEmpty(adId) && adId.equals(AdController.getDefaultRequests(this.adController).getId()))) {
                requests = AdController.getDefaultRequests(this.adController);
            }

            // With an id, it is parsed into the chosen list. For two ad types, the id also seeds
            // the default or the fifth list when the default list has no id yet.
            if (!TextUtils.isEmpty(adId)) {
                requests.parse(adId, this.adType);
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                    if (TextUtils.isEmpty(AdController.getDefaultRequests(this.adController).getId())) {
                        AdResponse defaultRequests = AdController.getDefaultRequests(this.adController);
                        defaultRequests.setAdId(adId);
                    }
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType) && TextUtils.isEmpty(AdController.getDefaultRequests(this.adController).getId())) {
                    AdResponse fifthRequests = AdController.getFifthTypeRequests(this.adController);
                    fifthRequests.setAdId(adId);
                }
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                if (TextUtils.isEmpty(requests.getId())) {
                    requests = AdController.getDefaultRequests(this.adController);
                }
                if (TextUtils.isEmpty(requests.getId())) {
                    // Retry at most once per interval
                    if (AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 60000L)) {
                        this.adController.retryLoad(this.activity, this.callback, this.defaultId, this.requestTime);
                    }
                    return;
                }
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                if (TextUtils.isEmpty(requests.getId())) {
                    requests = AdController.getDefaultRequests(this.adController);
                }
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType) && AdController.matchesState(this.adController, AdController.getState(this.adController))) {
                requests = AdController.getDefaultRequests(this.adController);
            }

            // With the switch off, type 4 items are dropped; if that empties the list, it is
            // refilled from fallbackId. For example, a list holding only type 4 items is reparsed
            // from the fallback.
            if (!this.adController.isSwitchOn()) {
                requests.removeType(4);
                if (requests.getItems().size() <= 0) {
                    requests.parse(fallbackId, this.adType);
                }
            }
            // This ad type never uses type 5 or type 4 items, whatever the switch state.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                requests.removeType(5);
                requests.removeType(4);
            }
            AdResponse.AdItem item = requests.getFirstItem();

            // A zero status or no item reports code 3. The extra report event is sent only for a
            // nonzero status, which here means the list came out empty.
            if (status == 0 || item == null) {
                AdController.notifyResult(this.adController, this.callback, 3);
                if (status != 0) {
                    this.adController.reportEvent(this.activity, "", this.adType, tag, 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return;
            }
            // When the app flag is set, template ads stay in their window containers instead of
            // moving to the overlay.
            boolean restricted = AppUtils.isAppFlagSet();
            int index = 0;
            boolean flagged = false;
            // flagged is set only for this ad type, when the controller's flags include 2 or 5. It
            // is passed to the banner, video and rewarded loads.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(this.adType)) {
                if (this.adController.hasFlag(AdController.getFlags(this.adController), 2) || this.adController.hasFlag(AdController.getFlags(this.adController), 5)) {
                    flagged = true;
                }

            }
            String currentId = requests.getId();
            if (item.type == 3) {
                // With the switch on and flag -1, a type 3 item takes the exit ad path; otherwise
                // it takes the feed path.
                if (this.adController.isSwitchOn() && item.flag == -1) {
                    this.adController.showExitAd(activity, item.adId, currentId, callback, tag, item.price, requestTime, adType);
                } else {
                    this.adController.showFeedAd(this.activity, item.adId, currentId, this.callback, tag, item.price, this.requestTime, this.adType);
                }
            } else if (item.type == 2) {
                this.adController.showBannerAd(this.activity, item.adId, currentId, this.callback, tag, item.price, false, this.requestTime, this.adType, flagged);
            } else if (item.type == 6) {
                this.adController.showExitAd(this.activity, item.adId, currentId, this.callback, tag, item.price, this.requestTime, this.adType);
            } else if (this.adController.isSwitchOn() && item.count > 1 && item.type == 8) {
                // Drop the previous template ads and their containers before adding new ones
                try {
                    AdController.removeContainer(this.adController, AdController.getTopContainer(this.adController));
                    AdController.removeContainer(this.adController, AdController.getBottomContainer(this.adController));
                    for (MMTemplateAd templateAd : AdController.getTemplateAds(this.adController)) {
                        templateAd.destroy();
                    }
                    AdController.getTemplateAds(this.adController).clear();
                } catch (Throwable ignored) {
                }
                // The top container is appended to the decor view and the bottom one is inserted
                // at index 0, so the bottom one sits beneath existing content. Both are saved on
                // the controller so that the next multi-template load can remove them.
                ViewGroup viewGroup = (ViewGroup) this.activity.getWindow().getDecorView();
                FrameLayout topContainer = new FrameLayout(this.activity);
                viewGroup.addView(topContainer);
                AdController.setTopContainer(this.adController, topContainer);
                FrameLayout bottomContainer = new FrameLayout(this.activity);
                viewGroup.addView(bottomContainer, 0);
                AdController.setBottomContainer(this.adController, bottomContainer);
                // The overlay is shown at the bottom, anchored to the top container. With the
                // switch on and the app flag unset, both slots render into the overlay instead of
                // the containers.
                ViewGroup overlay = OverlayWindow.getInstance().show(this.activity, Gravity.BOTTOM, topContainer);
                ViewGroup topGroup = topContainer;
                ViewGroup bottomGroup = bottomContainer;
                if (this.adController.isSwitchOn() && !restricted) {
                    topGroup = overlay;
                }
                if (this.adController.isSwitchOn() && !restricted) {
                    bottomGroup = overlay;
                }
                // One template load runs per counted slot; for example, count 3 loads indexes 0, 1
                // and 2.
                while (index < item.count) {
                    this.adController.loadTemplateAd(this.activity, topGroup, bottomGroup, index, item.adId, currentId, this.callback, tag, item, false, this.requestTime, this.adType);
                    index++;
                }
            } else if (item.type == 8) {
                // Single type 8 items, and any type 8 item while the switch is off, take the icon
                // ad path.
                this.adController.showIconAd(this.activity, item.adId, null, currentId, this.callback, tag, item.price, false, this.requestTime, this.adType);
            } else if (item.type == 5) {
                this.adController.showVideoAd(this.activity, item.adId, currentId, this.callback, tag, item.price, false, this.requestTime, this.adType, flagged);
            } else {
                // Types 4 and 10 are served only with the switch on; any other type, or these two
                // with the switch off, ends with code 3.
                if (this.adController.isSwitchOn()) {
                    if (item.type == 4) {
                        this.adController.showRewardedVideo(this.activity, item.adId, currentId, this.callback, tag, false, this.requestTime, this.adType, item.price, flagged);
                        return;
                    }
                    if (item.type == 10) {
                        this.adController.loadType10Ad(this.activity, item.adId, this.callback, tag, item.price);
                        return;
                    }
                }
                AdController.notifyResult(this.adController, this.callback, 3);
            }
        } catch (Throwable e) {
            // Any thrown error reports code 3. In debug mode the event carries the stack trace, or
            // the raw config for JSON errors; otherwise the message is empty.
            AdController.notifyResult(this.adController, this.callback, 3);
            String message = "";
            if (this.adController.debugMode) {
                message = AppUtils.stackTraceToString(e);
                if (e instanceof JSONException) {
                    message = config;
                }
            }
            this.adController.reportEvent(this.activity, "", this.adType, "", 3, message);
        }
    }
}

/*
 * Loads a template ad for one placement and shows it at the bottom of a container once it arrives.
 * onTemplateAdEvent wraps the holder's view in a white AdContainerLayout and then calls
 * onTemplateAdLoaded, which needs that layout to be set. onTemplateAdLoaded takes the first ad,
 * rejects a missing ad (or an expired one when checkExpired is on) with code 3, reads install
 * data, adds the layout and shows the ad through a TemplateAdListener built on this object. A load
 * error notifies code 3 and is reported. clearAdView removes the layout and, when asked, destroys
 * the ad.
 */
package com.wc.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.zendarix.ads.AbstractTemplateAdListener;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.TemplateAdCallbackProxy;
import com.zendarix.ads.TemplateAdHolder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

// Loads and shows a MiMo type-7 template ad in the given container (or over the activity); TemplateAdListener reports it
public class TemplateLoadListener extends AbstractTemplateAdListener {
    public final AdController controller;
    public final Activity activity;
    public final AdCallback callback;
    public final String placementId;
    public final ViewGroup container;
    /**
     * This starts as the constructor's value. onTemplateAdLoaded replaces it with the inherited
     * values field when that field is non-null.
     */
    public String positionId;
    public String adCode;
    public String packageName;
    /**
     * onTemplateAdLoaded sets rendered; installed records whether packageName is installed on the
     * device.
     */
    public boolean rendered;
    public boolean installed;
    public ViewGroup adContainer;
    public MMTemplateAd ad;

    public TemplateLoadListener(AdController controller, String positionId, Activity activity, AdCallback callback,
                                String placementId, ViewGroup container) {
        this.controller = controller;
        this.positionId = positionId;
        this.activity = activity;
        this.callback = callback;
        this.placementId = placementId;
        this.container = container;
    }

    /**
     * The view is always removed. When destroy is true the ad is also destroyed and set to null,
     * so a second call does not destroy it twice.
     */
    public void clearAdView(boolean destroy) {
        controller.removeView(adContainer);
        if (destroy && ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void onTemplateAdEvent(TemplateAdHolder holder) {
        if (holder.ads == null || holder.ads.isEmpty()) {
            // An empty holder is turned into an MMAdError with code 0 and sent down the normal
            // error path.
            onTemplateAdLoadError(new MMAdError(0));
            return;
        }
        AdContainerLayout layout = new AdContainerLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(holder.container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // adContainer must be set before onTemplateAdLoaded runs, because that method answers with
        // code 3 when it is null.
        adContainer = layout;
        onTemplateAdLoaded(holder.ads);
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
        MMTemplateAd loaded = (ads == null || ads.isEmpty()) ? null : ads.get(0);
        // Only the first ad in the list is used, and its expiry is checked only when
        // controller.checkExpired is on.
        if (loaded == null || adContainer == null || (controller.checkExpired && loaded.isExpired())) {
            AdController.notifyResult(controller, callback, 3);
            return;
        }
        if (values != null) {
            positionId = (String) values;
        }
        Object adData = AdSdkBridge.getTemplateData(loaded);
        if (adData != null) {
            adCode = AdSdkBridge.queryString(adData);
            packageName = AdSdkBridge.queryDescription(adData);
            // When getTemplateData returns null, adCode, packageName and installed keep their
            // previous values.
            installed = AppUtils.isPackageInstalled(activity, packageName);
        }
        rendered = true;
        ad = loaded;
        // Without a container the layout goes onto the window's decor view, and the layout params
        // below pin it to the bottom centre.
        ViewGroup parent = container != null ? container : (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        parent.addView(adContainer, lp);
        String adName = loaded.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaded.getWeight();
        // The TemplateAdListener receives slot 7's enabled and retry flags and is wrapped in a
        // TemplateAdCallbackProxy before being handed to showAd.
        loaded.showAd(new TemplateAdCallbackProxy(new TemplateAdListener(this, adName,
                controller.isSlotEnabled(7), controller.shouldRetry(7))));
    }

    @Override
    public void onTemplateAdLoadError(MMAdError error) {
        // A null error gives an empty message for the callback, while the report still formats the
        // error.
        AdController.notifyError(controller, callback, 3, error != null ? error.externalErrorCode : "");
        controller.reportEvent(activity, positionId, StringDecoder.decode(new byte[]{}, new byte[]{}), placementId, 3,
                ErrorFormatter.format(error, ""));
    }
}

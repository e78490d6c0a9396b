/*
 * Reads the link fields of whichever of three house-ad view types it wraps, tries the deep link as
 * an activity intent, falls back to the chosen web URL, and then reports the click to the listener
 * it found.
 */
package com.zendarix.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.wc.ads.AdBannerView;
import com.wc.ads.AdBaseView;
import com.wc.ads.InterstitialAdView;
import com.wc.ads.NativeAdView;

/**
 * Click action of a house-ad view: opens the creative's deep link, else its link or landing page
 * in the web page activity, then tells the view's listener about the click.
 */
public class LinkActionTask implements Runnable {
    public final View view;

    public LinkActionTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        String deepLink = null;
        String url = null;
        AdEventListener listener = null;
        // A view of any other type leaves deepLink, url and listener null, so nothing opens and no
        // click is reported.
        if (view instanceof AdBannerView) {
            AdBannerView v = (AdBannerView) view;
            deepLink = v.deepLink;
            // Each view type has its own order of fallback URLs, and the first non-empty one wins.
            // For example, an empty landingUrl and a set clickUrl give clickUrl.
            url = firstNonEmpty(v.landingUrl, v.clickUrl, v.targetUrl);
            listener = v.listener;
        } else if (view instanceof InterstitialAdView) {
            InterstitialAdView v = (InterstitialAdView) view;
            deepLink = v.actionLink;
            url = firstNonEmpty(v.linkUrl, v.webUrl, v.fallbackAction);
            listener = v.adListener;
        } else if (view instanceof NativeAdView) {
            NativeAdView v = (NativeAdView) view;
            deepLink = v.deepLink;
            url = firstNonEmpty(v.landingUrl, v.clickUrl, v.mediaUrl);
            listener = v.listener;
        }
        Context context = view.getContext();
        boolean opened = false;
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                // The intent action is a hidden string. FLAG_ACTIVITY_NEW_TASK is needed because
                // the view's context need not be an Activity.
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(deepLink));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // opened turns true only after startActivity returns, so a missing handler or any
                // other throw falls through to the web URL.
                opened = true;
            } catch (Throwable ignored) {
            }
        }
        if (!opened && !TextUtils.isEmpty(url)) {
            AdBaseView.openWebPage(context, url);
        }
        // The click is reported whether or not anything opened.
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when all of them are.
     */
    public static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}

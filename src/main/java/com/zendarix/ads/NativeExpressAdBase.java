/*
 * Listens for a TT native express ad load. On success it gives each ad an AdInteractionHandler
 * tied to this session and renders it. On failure it reports an event through AdManager, detaches
 * the container and tells the callback 3.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * A native express ad session: renders the loaded ads into {@code container}.
 */
public class NativeExpressAdBase extends IntCycle implements TTAdNative.NativeExpressAdListener {
    /**
     * Starts null, and nothing in this class assigns it.
     */
    public Object adKey;
    public final AdManager helper;
    public final Activity placement;
    public final String slot;
    public final AdCallback callback;
    public final LinearLayout container;

    public NativeExpressAdBase(AdManager helper, Activity placement, String slot, AdCallback callback, LinearLayout container) {
        super(1);
        this.helper = helper;
        this.placement = placement;
        this.slot = slot;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onError(int code, String msg) {
        // The event name is a hidden string. Here 3 goes both to the report and to the callback as
        // the failure result, and msg carries the SDK's text.
        helper.reportEvent(placement, slot, "", StringDecoder.decode(new byte[]{}, new byte[]{}), 3, msg);
        closeAd();
        if (callback != null) {
            callback.result(3);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            // An empty load is treated as an error with code 0 and empty text, so the session ends
            // the same way as a failed one.
            onError(0, "");
            return;
        }
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new AdInteractionHandler(this, ad));
            ad.render();
        }
    }

    /**
     * Does nothing when the container is null or already has no ViewGroup parent.
     */
    public void closeAd() {
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}

/*
 * Listens for render, show and click callbacks from a native express ad and passes each to the
 * session's helper as a reported event and to the session's callback as a result code: 1 for show,
 * 3 for render failure and 4 for click. onRenderSuccess adds the rendered view to the session
 * container and attaches a dislike callback. onAdShow fills adKey, trackingUrl, adType and adName,
 * and onAdClicked later reads them, so a click that arrives before a show reports the empty
 * defaults. Boolean flags keep click reporting and the download start to once per handler.
 */
package com.zendarix.ads;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wc.ads.AdController;

public class AdInteractionHandler implements TTNativeExpressAd.ExpressAdInteractionListener {

    public View adView;
    public final NativeExpressAdBase session;
    public final TTNativeExpressAd expressAd;

    public boolean clicked;
    public boolean clickReported;
    public boolean trackingSent;

    public String adName;
    public String adKey;
    public String trackingUrl;
    public int adType;

    public AdInteractionHandler(NativeExpressAdBase session, TTNativeExpressAd expressAd) {
        this.session = session;
        this.expressAd = expressAd;
        this.clicked = false;
        this.clickReported = false;
        this.trackingSent = false;
        this.adName = "";
        this.adKey = "";
        this.trackingUrl = "";
        this.adType = 0;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // The clicked flag guards the whole click path, so only the first click on this handler
        // reports or notifies, and later clicks return at once.
        if (clicked) return;
        clicked = true;

        session.helper.reportEvent(session.placement, session.slot, adName,
                StringDecoder.decode(new byte[]{}, new byte[]{}), 4, adKey);

        if (session.callback != null) {
            session.callback.result(4);
        }

        // When config isn't loaded, the click report and download are skipped, but the click event
        // and callback above have already fired.
        if (!AdHelper.isConfigLoaded()) return;

        if (!clickReported) {
            clickReported = true;
            AdController.Holder.INSTANCE.reportClick(session.placement);
        }

        // The download starts at most once, and only if onAdShow produced a non-empty tracking
        // URL.
        if (!trackingSent && !TextUtils.isEmpty(trackingUrl)) {
            trackingSent = true;
            AdController.Holder.INSTANCE.startDownload(session.placement, session.slot,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), trackingUrl, adName,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), 10000);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        // adKey is derived first because both trackingUrl and adName are derived from it.
        adKey = StringDecoder.keyOf(expressAd);
        trackingUrl = StringDecoder.trackingUrlOf(adKey);

        // The interaction type is read differently depending on the SDK version
        int adTypeValue = 0;
        // The SDK version is compared against three decoded strings in turn, the first match picks
        // the reader, and D is used otherwise; if any step throws, adTypeValue stays 0.
        try {
            adTypeValue = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(TTAdSdk.getAdManager().getSDKVersion())
                    ? StringDecoder.interactionTypeA(expressAd)
                    : StringDecoder.decode(new byte[]{}, new byte[]{}).equals(TTAdSdk.getAdManager().getSDKVersion())
                    ? StringDecoder.interactionTypeB(expressAd)
                    : StringDecoder.decode(new byte[]{}, new byte[]{}).equals(TTAdSdk.getAdManager().getSDKVersion())
                    ? StringDecoder.interactionTypeC(expressAd)
                    : StringDecoder.interactionTypeD(expressAd);
        } catch (Throwable ignored) {
        }
        adType = adTypeValue;

        adName = StringDecoder.adNameOf(adKey);
        StringDecoder.markTracked(trackingUrl);

        // The detail string joins the SDK interaction type and adType, so 3 and 0 give "30".
        session.helper.reportEvent(session.placement, session.slot, adName,
                StringDecoder.decode(new byte[]{}, new byte[]{}), 1,
                expressAd.getInteractionType() + "" + adType);

        if (session.callback != null) {
            session.callback.result(1);
        }

        session.helper.tracker.markTracked(adName);
        session.helper.tracker.markTracked(trackingUrl);
    }


    @Override
    public void onRenderSuccess(View view, float width, float height) {
        this.adView = view;
        // The view is kept in adView and added to the container each time a render succeeds.
        session.container.addView(view);

        expressAd.setDislikeCallback(session.placement, new DislikeCallback(this));
    }

    @Override
    public void onRenderFail(View view, String message, int errorCode) {
        // Render failure reports an empty ad name with the SDK's message as detail.
        session.helper.reportEvent(session.placement, session.slot, "",
                StringDecoder.decode(new byte[]{}, new byte[]{}), 3, message);

        if (session.callback != null) {
            session.callback.result(3);
        }
    }
}

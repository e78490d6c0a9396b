package com.wc.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.OverlayWindow;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdConfigCallback implements Gs.ConfigCallback {
    public final AdController controller;
    public final AdCallback callback;
    public final Activity activity;
    public final ViewGroup container;

    public NativeAdConfigCallback(AdController controller, AdCallback callback, Activity activity, long timeout, ViewGroup container) {
        this.controller = controller;
        this.callback = callback;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onResult(String data) {
        String rawData = data;
        try {
            if (TextUtils.isEmpty(data)) {
                AdController.notifyResult(controller, callback, 3);
                controller.reportEvent(activity, "", StringDecoder.decode(new byte[]{},
                        new byte[]{}), "", 3, StringDecoder.decode(new byte[]{}, new byte[]{}) + data);
                return;
            }
            JSONObject root = new JSONObject(data);
            int statusFlag = root.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int adPriority = root.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String fallbackAdId = root.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String token = root.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String requestToken = root.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdController.setConfigString(controller, requestToken);
            String primaryAdId = root.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            TextUtils.isEmpty(primaryAdId);
            AdController.getResponse(controller).parse(!TextUtils.isEmpty(primaryAdId) ? primaryAdId : fallbackAdId, "");
            AdController.setConfigInt(controller, adPriority);

            AdResponse adResponse = AdController.getResponse(controller);
            AdResponse.AdItem adItem = adResponse.getFirstItem();

            if (statusFlag == 0 || adItem == null) {
                AdController.notifyResult(controller, callback, 3);
                if (statusFlag != 0)
                    controller.reportEvent(activity, "", StringDecoder.decode(new byte[]{},
                            new byte[]{}), token, 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            boolean appFlag = AppUtils.isAppFlagSet();
            String traceId = adResponse.getId();
            if (adItem.type == 3) {
                if (controller.isSwitchOn() && adItem.flag == -1) {
                    String source = StringDecoder.decode(new byte[]{}, new byte[]{});
                    controller.showExitAd(activity, adItem.adId, traceId, callback, token, adItem.price, -1L, source);
                } else {
                    controller.showFeedAd(activity, adItem.adId, traceId, callback, token, adItem.price, -1L,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return;
            } else if (adItem.type == 6) {
                String source = StringDecoder.decode(new byte[]{}, new byte[]{});
                controller.showExitAd(activity, adItem.adId, traceId, callback, token, adItem.price, -1L, source);
                return;
            } else if (controller.isSwitchOn() && adItem.count > 1 && adItem.type == 8) {
                try {
                    AdController.removeContainer(controller, AdController.getTopContainer(controller));
                    AdController.removeContainer(controller, AdController.getBottomContainer(controller));
                    List<MMTemplateAd> templateAds = AdController.getTemplateAds(controller);
                    for (MMTemplateAd ad : templateAds) {
                        ad.destroy();
                    }
                    AdController.getTemplateAds(controller).clear();
                } catch (Throwable error) {
                }
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                ViewGroup adContainer = new FrameLayout(activity);
                decorView.addView(adContainer);
                AdController.setTopContainer(controller, adContainer);
                ViewGroup hiddenContainer = new FrameLayout(activity);
                decorView.addView(hiddenContainer, 0);
                AdController.setBottomContainer(controller, hiddenContainer);
                ViewGroup overlay = OverlayWindow.getInstance().show(activity, Gravity.BOTTOM, adContainer);
                if (controller.isSwitchOn() && !appFlag) {
                    adContainer = overlay;
                }
                if (controller.isSwitchOn() && !appFlag) {
                    hiddenContainer = overlay;
                }
                for (int i = 0; i < adItem.count; ++i) {
                    String source = StringDecoder.decode(new byte[]{}, new byte[]{});
                    controller.loadTemplateAd(activity, adContainer, hiddenContainer, i, adItem.adId, traceId,
                            callback, token, adItem, false, -1L, source);
                }
            } else {
                if (adItem.type == 8) {
                    String source = StringDecoder.decode(new byte[]{}, new byte[]{});
                    controller.showIconAd(activity, adItem.adId, container, traceId, callback,
                            token, adItem.price, false, -1L, source);
                } else {
                    AdController.notifyResult(controller, callback, 3);
                }
                return;
            }
        } catch (Throwable error) {
            AdController.notifyResult(controller, callback, 3);
            String debugInfo = "";
            if (controller.debugMode) {
                debugInfo = AppUtils.stackTraceToString(error);
                if (error instanceof JSONException) {
                    debugInfo = rawData;
                }
            }
            controller.reportEvent(activity, "", StringDecoder.decode(new byte[]{},
                    new byte[]{}), "", 3, debugInfo);
        }
    }
}

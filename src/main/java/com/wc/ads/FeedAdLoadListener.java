package com.wc.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.AdFlagHolder;
import com.zendarix.ads.AdHelper;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.ClickForwarder;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.FeedAdBase;
import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.MainThreadFeedAdListener;
import com.zendarix.ads.NoopFeedVideoListener;
import com.zendarix.ads.AdLimiter;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoadListener extends FeedAdBase {

    public final AdController controller;

    public final AdCallback callback;

    public final Activity activity;

    public final String placementId;

    public final int position;

    public final int offsetX;

    public final int offsetY;
    
    public int price = -1;
    
    public boolean installed = false;
    
    public String positionId;
    
    public String adTitle;
    
    public String packageName;

    public FeedAdLoadListener(AdController controller, String positionId, AdCallback adCallback,
            Activity activity, String placementId, int position, int offsetX, int offsetY) {
        this.controller = controller;
        this.callback = adCallback;
        this.activity = activity;
        this.placementId = placementId;
        this.position = position;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.positionId = positionId;
    }

    @Override
    public void onFeedAdLoaded(final List<MMFeedAd> list) {
        final MMFeedAd mmFeedAd = (list == null || list.size() <= 0) ? null : list.get(0);

        if (mmFeedAd == null || (controller.checkExpired && mmFeedAd.isExpired())) {
            AdController.notifyResult(controller, callback, 3);
            controller.reportEvent(activity, (String) values, adTitle, packageName,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), placementId, 3, "");
            return;
        }

        positionId = (String) values;
        if (controller.useConfigPosition && mmFeedAd.getConfig() != null) {
            positionId = mmFeedAd.getConfig().adPositionId;
        }

        Object adData = AdSdkBridge.getFeedData(mmFeedAd);
        if (adData != null) {
            adTitle = AdSdkBridge.queryString(adData);
            packageName = AdSdkBridge.queryDescription(adData);
            price = AdSdkBridge.queryIntValue(adData);
            
            installed = AppUtils.isPackageInstalled(activity, packageName);
            
            if (controller.isSwitchOn() && controller.isSlotEnabled(9)) {
                AdController.cacheAdData(controller, adData);
            }
        }

        String weight = mmFeedAd.getWeight();
        String adName = "" + mmFeedAd.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + weight;
        final int interactionType = mmFeedAd.getInteractionType();

        if (TextUtils.isEmpty(adTitle)) {
            adTitle = mmFeedAd.getTitle();
        }

        if (controller.isSlotEnabled(9)) {
            boolean allowRefresh = AdFlagHolder.getInstance().enabled;
            if (allowRefresh
                    && controller.shouldShowAd(activity, 9, positionId, adTitle, packageName, StringDecoder.toLong(weight),
                    price, installed)) {
                if (controller.popupWindow != null) {
                    controller.showFeedAd(activity, (String) values, callback, placementId, mmFeedAd);
                    controller.reportEvent(activity, positionId, adTitle, packageName,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), placementId, 3,
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + installed);
                    return;
                }
            }
        }

        if (controller.isSwitchOn() && controller.ruleConfigEnabled) {
            AdLimiter ruleConfig = AdController.Holder.INSTANCE.ruleConfig;
            boolean matched = !TextUtils.isEmpty(ruleConfig.slotId)
                    && ruleConfig.statusMap.containsKey(ruleConfig.currentKey)
                    && (ruleConfig.statusMap.get(ruleConfig.currentKey) == 100
                    || ruleConfig.isFailedStatus(ruleConfig.statusMap.get(ruleConfig.currentKey)));
            if (!matched && controller.popupWindow != null && controller.feedAd != null) {
                controller.showFeedAd(activity, (String) values, callback, placementId, mmFeedAd);
                return;
            }
        }

        controller.clearAd();
        controller.resetAdState();

        DraggableAdView adView = new DraggableAdView(activity);
        final FeedAdEventListener feedAdEventListener = new FeedAdEventListener(this, adName, interactionType);
        MainThreadFeedAdListener mainThreadFeedAdListener = new MainThreadFeedAdListener(feedAdEventListener);
        FeedAdClickListener adClickListener = new FeedAdClickListener(this);
        adView.bindAd(mmFeedAd, mainThreadFeedAdListener, adClickListener);

        controller.feedAd = mmFeedAd;
        controller.popupWindow = new ActivityPopup(activity, offsetX, offsetY);
        ActivityPopup popupWindow = controller.popupWindow;
        popupWindow.dragView = adView;
        adView.setDragListener(popupWindow.dragListener);
        popupWindow.setContentView(popupWindow.dragView);
        if (popupWindow.offsetX < 0 || popupWindow.offsetY < 0) {
            // Default position: near the right edge, a quarter of the way down the visible frame
            Rect rect = new Rect();
            popupWindow.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int width = rect.width();
            int height = rect.height();
            DisplayMetrics metrics = new DisplayMetrics();
            popupWindow.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int screenWidth = width <= 0 ? metrics.widthPixels : width;
            popupWindow.offsetY = (height <= 0 ? metrics.heightPixels : height) / 4;
            popupWindow.offsetX = screenWidth - ScreenUtils.dpToPx(popupWindow.activity, 14.0f)
                    - ScreenUtils.dpToPx(popupWindow.activity, 65.0f);
        }
        popupWindow.showAtLocation(popupWindow.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
                popupWindow.offsetX, popupWindow.offsetY);
        controller.currentView = adView;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        AdController.notifyResult(controller, callback, 3);
        controller.reportEvent(activity, (String) values,
                StringDecoder.decode(new byte[]{}, new byte[]{}), placementId, 3, ErrorFormatter.format(mmAdError, ""));
    }
}

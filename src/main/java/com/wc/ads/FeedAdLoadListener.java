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
import com.zendarix.ads.AdConfig;
import com.zendarix.ads.AdFlagHolder;
import com.zendarix.ads.AdHelper;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.ClickForwarder;
import com.zendarix.ads.ClickListenerProxy;
import com.zendarix.ads.ErrorFormatter;
import com.zendarix.ads.FeedAdBase;
import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.MainThreadFeedAdListener;
import com.zendarix.ads.NoopFeedVideoListener2;
import com.zendarix.ads.RuleConfig;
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
    
    public int adSource = -1;
    
    public boolean isCached = false;
    
    public String positionId;
    
    public String adTitle;
    
    public String adId;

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

        if (mmFeedAd == null || (controller.requireFreshAd && mmFeedAd.isExpired())) {
            controller.reportCallbackCode(callback, 3);
            controller.reportEvent(activity, (String) defaultPosition, adTitle, adId,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), placementId, 3, "");
            return;
        }

        positionId = (String) defaultPosition;
        if (controller.useAdPositionId && mmFeedAd.getConfig() != null) {
            positionId = mmFeedAd.getConfig().adPositionId;
        }

        Object origin = AdSdkBridge.getFeedData(mmFeedAd);
        if (origin != null) {
            adTitle = AdSdkBridge.queryDescription(origin);
            adId = AdSdkBridge.queryString(origin);
            adSource = AdSdkBridge.queryIntValue(origin);
            
            isCached = AdConfig.isPackageInstalled(activity, adId);
            
            if (controller.isAdEnabled() && controller.isWaterfallEnabled(9)) {
                AdController.cacheAdData(controller, origin);
            }
        }

        int weight = mmFeedAd.getWeight();
        String adWeight = "" + mmFeedAd.getDspName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + weight;
        final int interactionType = mmFeedAd.getInteractionType();

        if (TextUtils.isEmpty(adTitle)) {
            adTitle = mmFeedAd.getTitle();
        }

        if (controller.isSlotEnabled(9)) {
            boolean allowRefresh = AdFlagHolder.get().enabled;
            if (allowRefresh
                    && controller.checkWeightAllowed(activity, 9, positionId, adTitle, adId, StringDecoder.formatWeight(weight),
                    adSource, isCached)) {
                if (controller.popupWindow != null) {
                    controller.showFeedAd(activity, (String) defaultPosition, callback, placementId, mmFeedAd);
                    controller.reportEvent(activity, positionId, adTitle, adId,
                            StringDecoder.decode(new byte[]{}, new byte[]{}), placementId, 3,
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + isCached);
                    return;
                }
            }
        }

        if (controller.isAdEnabled() && controller.ruleConfigEnabled) {
            RuleConfig ruleConfig = AdController.Holder.INSTANCE.ruleConfig;
            boolean matched = !TextUtils.isEmpty(ruleConfig.rawConfig)
                    && ruleConfig.ruleMap.containsKey(ruleConfig.keyFour)
                    && (ruleConfig.ruleMap.get(ruleConfig.keyFour) == 100
                    || ruleConfig.rollPercent(ruleConfig.ruleMap.get(ruleConfig.keyFour)));
            if (!matched && controller.popupWindow != null && controller.pendingAd != null) {
                controller.showFeedAd(activity, (String) defaultPosition, callback, placementId, mmFeedAd);
                return;
            }
        }

        controller.clearPreviousAd();
        controller.resetAdState();

        DraggableAdView v = new DraggableAdView(activity);
        final FeedAdEventListener feedAdEventListener = new FeedAdEventListener(this, adWeight, interactionType);
        MainThreadFeedAdListener mainThreadFeedAdListener = new MainThreadFeedAdListener(feedAdEventListener);
        FeedAdClickListener adClickListener = new FeedAdClickListener(this);
        v.feedAd = mmFeedAd;
        v.clickListener = adClickListener;
        v.interactionListener = mainThreadFeedAdListener;
        FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        viewLayoutParams.gravity = Gravity.CENTER;
        v.setLayoutParams(viewLayoutParams);

        Context ctx = v.getContext();
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        v.addView(layout, layoutParams);

        final int baseSize = Math.max(60, Math.min(StringDecoder.iconSize, 150));
        final int iconSize = v.dp((float) baseSize);

        ImageView imageView = new ImageView(ctx);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        imgLayoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setBackgroundColor(0);
        layout.addView(imageView);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        List<MMAdImage> images = v.feedAd.getImageList();
        if (images != null && images.size() > 0) {
            MMAdImage image = images.get(0);
            ImageLoaderManager.get(ctx).displayImage(imageView, image.getUrl());

            float whRatio = image.getWidth() > 0 && image.getHeight() > 0 ? image.getWidth() * 1.0F / image.getHeight() : 1.5F;
            imgLayoutParams.width = (int) (iconSize * whRatio);
            imgLayoutParams.height = iconSize;
        } else {
            MMAdImage icon = v.feedAd.getIcon();
            if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
                ImageLoaderManager.get(ctx).displayImage(imageView, icon.getUrl());
            }
        }

        v.feedAd.getBrand();

        int tv2Padding = v.dp(3.0f);
        int tv2Padding1 = v.dp(1.0f);
        TextView tvLabel = new TextView(ctx);
        tvLabel.setTextSize(8.0f);
        tvLabel.setTextColor(-1);
        tvLabel.setSingleLine(true);
        tvLabel.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        tvLabel.setBackgroundColor(Color.argb(80, 0, 0, 0));
        FrameLayout.LayoutParams tv2LayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tv2LayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        tv2LayoutParams.rightMargin = tv2Padding;
        tv2LayoutParams.bottomMargin = tv2Padding1;
        tvLabel.setLayoutParams(tv2LayoutParams);
        v.addView(tvLabel);

        LinearLayout layout2 = layout;

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(v);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(v);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(0, 0);
        v.feedAd.registerView(ctx, v, layout2, clickableViews, creativeViews, frameLayoutParams,
                v.interactionListener, new NoopFeedVideoListener2());

        if (!AdHelper.isConfigLoaded() || AdController.Holder.INSTANCE.closeIconDisabled) {
            int padding = v.dp(4.0f);
            int size = v.dp(16.0f);
            View imageView2 = new CloseIconView(v.getContext());
            imageView2.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size, size);
            layoutParams2.topMargin = v.dp(5.0f);
            layoutParams2.rightMargin = v.dp(5.0f);
            layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;

            if (v.clickListener == null) {
                v.clickListener = new ClickListenerProxy(v);
            }
            imageView2.setOnClickListener(v.clickListener);

            v.addView(imageView2, layoutParams2);
        } else {
            AdController instance = AdController.Holder.INSTANCE;
            int padding = v.dp(3.0f);
            int size = v.dp(11.0f);
            View imageView2 = new CloseIconView(v.getContext());
            imageView2.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size, size);
            layoutParams2.topMargin = v.dp(5.0f);
            layoutParams2.rightMargin = v.dp(5.0f);
            layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;

            if (v.clickListener == null) {
                v.clickListener = new ClickForwarder(v);
            }
            if (!(instance.isAdEnabled() && instance.isFallbackEnabled(9))) {
                imageView2.setOnClickListener(v.clickListener);
            }

            v.addView(imageView2, layoutParams2);
        }

        controller.pendingAd = mmFeedAd;
        controller.popupWindow = new ActivityPopupWindow(activity, offsetX, offsetY);
        ActivityPopupWindow popupWindow = controller.popupWindow;
        popupWindow.adView = v;
        v.setDragListener(popupWindow.dragListener);
        popupWindow.setContentView(popupWindow.adView);
        if (popupWindow.positionX < 0 || popupWindow.positionY < 0) {
            // Default position: near the right edge, a quarter of the way down the visible frame
            Rect rect = new Rect();
            popupWindow.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int width = rect.width();
            int height = rect.height();
            DisplayMetrics metrics = new DisplayMetrics();
            popupWindow.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int screenWidth = width <= 0 ? metrics.widthPixels : width;
            popupWindow.positionY = (height <= 0 ? metrics.heightPixels : height) / 4;
            popupWindow.positionX = screenWidth - ScreenUtils.dpToPx(popupWindow.activity, 14.0f)
                    - ScreenUtils.dpToPx(popupWindow.activity, 65.0f);
        }
        popupWindow.showAtLocation(popupWindow.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
                popupWindow.positionX, popupWindow.positionY);
        controller.currentView = v;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        controller.reportCallbackCode(callback, 3);
        controller.handleLoadFailure(activity, (String) defaultPosition,
                StringDecoder.decode(new byte[]{}, new byte[]{}), placementId, 3, ErrorFormatter.format(mmAdError, ""));
    }
}

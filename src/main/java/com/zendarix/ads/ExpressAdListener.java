package com.zendarix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wc.ads.AdController;
import com.wc.ads.CloseIconView;

public class ExpressAdListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final AdManager manager;
    public final Activity activity;

    public final String slotId;

    public final String requestId;

    public final TTNativeExpressAd expressAd;

    public final AdCallback callback;

    public final String codeId;

    public final long loadTime;
    public final ViewGroup container;
    public final int styleType;

    public boolean clicked;
    public boolean clickReported;
    public boolean jumpReported;

    public ExpressAdListener(AdManager manager, Activity activity, String slotId,
                      String requestId, TTNativeExpressAd expressAd,
                      AdCallback callback, String codeId, long loadTime,
                      ViewGroup container, int styleType) {
        this.manager = manager;
        this.activity = activity;
        this.slotId = slotId;
        this.requestId = requestId;
        this.expressAd = expressAd;
        this.callback = callback;
        this.codeId = codeId;
        this.loadTime = loadTime;
        this.container = container;
        this.styleType = styleType;
        this.clicked = false;
        this.clickReported = false;
        this.jumpReported = false;
    }

    @Override
    public void onAdShow(View view, int type) {
        manager.reportEvent(activity, slotId, requestId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), 1,
                StringBuilderFactory.create("").append(expressAd.getInteractionType()).toString());
        if (callback != null) {
            callback.result(1);
        }
        if ((manager.tracker.isTracked(requestId) || manager.tracker.isTracked(codeId))
                && SystemClock.elapsedRealtime() - loadTime < 5000L
                && callback != null) {
            callback.result(12);
        }
        manager.tracker.markTracked(requestId);
        manager.tracker.markTracked(codeId);
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (clicked) {
            return;
        }
        clicked = true;
        manager.reportEvent(activity, slotId, requestId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), 4,
                StringBuilderFactory.create("").append(expressAd.getInteractionType()).toString());
        if (callback != null) {
            callback.result(4);
        }
        if (AdHelper.isConfigLoaded()) {
            if (!clickReported) {
                clickReported = true;
                AdController.Holder.INSTANCE.reportClick(activity);
            }
            if (!jumpReported && !TextUtils.isEmpty(codeId)) {
                jumpReported = true;
                AdController.Holder.INSTANCE.startDownload(activity, slotId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        codeId, requestId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        10000);
            }
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        manager.expressView = view;
        manager.expressAd = expressAd;

        ViewGroup targetContainer = container;
        Activity targetActivity = activity;

        // 宿主 Activity 不在顶部时，把广告放进当前 Activity 上的浮层
        if (manager.useFloating) {
            try {
                if (AppUtils.isAppFlagSet()) {
                    boolean isTop = false;
                    if (activity != null) {
                        try {
                            isTop = AdActivityUtils.isTopActivity(activity, activity.getClass().getName());
                        } catch (Throwable t) {
                            isTop = false;
                        }
                    }
                    if (!isTop) {
                        int gravity = styleType;
                        Activity current = AdActivityUtils.getFirstUnflaggedActivity();
                        if (current != null) {
                            int orientation = targetActivity.getResources().getConfiguration().orientation;
                            targetActivity = current;
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                gravity = Gravity.CENTER;
                            }
                        }
                        FloatPopup.dismissCurrent();
                        FloatPopup popup = new FloatPopup(targetActivity, gravity, 9000L);
                        FloatPopup.instance = popup;
                        popup.show();
                        if (popup.contentLayout != null) {
                            targetContainer = popup.contentLayout;
                        }
                    }
                }
            } catch (Throwable t) {
                targetContainer = container;
                targetActivity = activity;
            }
        }

        targetContainer.removeAllViews();
        targetContainer.addView(view);

        boolean isBanner = expressAd.getInteractionType() != 4;
        int closeStyle = manager.closeStyle;
        if (1 == closeStyle || 2 == closeStyle && expressAd.getInteractionType() == 4) {
            addCloseButton(targetContainer, 53, isBanner);
        } else if (3 == closeStyle) {
            setupDislike(targetActivity);
            addCloseButton(targetContainer, 53, isBanner);
        } else {
            setupDislike(targetActivity);
            if (4 == closeStyle) {
                addCloseButton(targetContainer, 85, isBanner);
            }
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        manager.reportEvent(activity, slotId, requestId,
                StringDecoder.decode(new byte[]{}, new byte[]{}), 3, msg);
        if (callback != null) {
            callback.result(3);
        }
    }

    public final void setupDislike(Activity activity) {
        Context context = activity.getApplicationContext();
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                manager.closeBanner();
                if (callback != null) {
                    callback.result(2);
                }
                manager.reportEvent(context, slotId, requestId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), 2, StringUtils.concat("", value));
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onCancel() {
                manager.closeBanner();
            }
        });
    }

    /**
     * 在容器的指定位置加一个关闭按钮；largeButton 为 true 时按钮更大。
     */
    public final void addCloseButton(ViewGroup container, int gravity, boolean largeButton) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.closeBanner();
                manager.onCloseClicked(v);
                if (callback != null) {
                    callback.result(2);
                }
            }
        };

        Context context = container.getContext();
        int padInt;
        int sizeInt;
        if (largeButton) {
            padInt = StringDecoder.dpToPx(5.0f, context);
            sizeInt = (int) DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        } else {
            padInt = StringDecoder.dpToPx(3.0f, context);
            sizeInt = (int) DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        }

        CloseIconView closeView = new CloseIconView(context);
        closeView.setPadding(padInt, padInt, padInt, padInt);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sizeInt, sizeInt);
        int topRight = (int) DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        lp.topMargin = topRight;
        lp.rightMargin = topRight;
        lp.gravity = gravity;
        closeView.setOnClickListener(listener);
        container.addView(closeView, lp);
    }
}

package com.wc.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.RemoveViewOnClickListener;
import com.zendarix.ads.DrawableUtils;
import com.zendarix.ads.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCardView extends NativeAdContainer {

    public MediaView mediaView;
    public ImageView imageView;
    public List<View> clickableViews = new ArrayList<View>();
    public NativeUnifiedADData adData;
    public View.OnClickListener clickListener;

    public static int scaledDp = 65;
    public static int lastBaseDp;

    public static void updateScale(Context context, int baseDpValue) {
        if (baseDpValue <= 0 || lastBaseDp == baseDpValue) return;
        try {
            int screenHeight = ScreenUtils.pxToDp(context,
                    context.getResources().getDisplayMetrics().heightPixels);
            int screenWidth = ScreenUtils.pxToDp(context,
                    context.getResources().getDisplayMetrics().widthPixels);
            int base = screenHeight > screenWidth ? screenHeight : screenWidth;
            // 按屏幕较长边相对 739dp 的比例缩放 baseDpValue
            scaledDp = (int) (base * 1.0f / 739 * baseDpValue);
            lastBaseDp = baseDpValue;
        } catch (Throwable ignore) {
            scaledDp = baseDpValue;
        }
    }

    public void bindData(NativeUnifiedADData ad, View.OnClickListener addCloseAction) {
        adData = ad;
        clickListener = addCloseAction;
        setBackgroundColor(Color.WHITE);
        Context context = this.getContext();

        // 基础容器
        LinearLayout contentLayout = new LinearLayout(context);
        addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // 内容容器
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int dp3 = dpToPx(3);
        containerLayoutParams.setMargins(dp3, dp3, dp3, dp3);
        addView(container, containerLayoutParams);

        clickableViews.add(container);

        // 图片
        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconViewLayoutParams = new LinearLayout.LayoutParams(
                dpToPx(getDefaultHeightDip() - 10), dpToPx(getDefaultHeightDip() - 10));
        iconView.setLayoutParams(iconViewLayoutParams);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        container.addView(iconView);

        adData.getAdPatternType();
        String imgUrl = adData.getIconUrl();
        String picUrl = adData.getImgUrl();
        List<String> picUrlList = adData.getImgList();
        if (TextUtils.isEmpty(picUrl) && picUrlList != null && picUrlList.size() > 0) {
            picUrl = picUrlList.get(0);
        }

        if( !TextUtils.isEmpty(picUrl) ){
            ImageLoaderManager.getInstance(context).displayImage(iconView, picUrl);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            int picHeight = dpToPx(getDefaultHeightDip() - 5);
            iconViewLayoutParams.width = (int)(picHeight*16.0f/9);
            iconViewLayoutParams.height = picHeight;
        }else if(!TextUtils.isEmpty(imgUrl)){
            ImageLoaderManager.getInstance(context).displayImage(iconView, adData.getIconUrl());
        }

        // 视频
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            int picHeight = dpToPx(getDefaultHeightDip() - 5);
            MediaView mediaView = new MediaView(context);
            LinearLayout.LayoutParams mediaViewLayoutParams = new LinearLayout.LayoutParams(
                    (int)(picHeight*16.0f/9), picHeight);
            mediaView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(mediaView, mediaViewLayoutParams);
            mediaView.setVisibility(GONE);
            imageView = iconView;
            this.mediaView = mediaView;
        }

        // 右侧内容区
        LinearLayout descriptionContainer = new LinearLayout(context);
        descriptionContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams descriptionContainerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(descriptionContainer, descriptionContainerLayoutParams);

        // 文本（标题和描述）
        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textContainerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textContainerLayoutParams.setMargins(dpToPx(10), 0, dpToPx(5), 0);
        textContainerLayoutParams.weight = 1.0f;
        descriptionContainer.addView(textContainer, textContainerLayoutParams);

        TextView title = new TextView(context);
        title.setTextSize(14);
        title.setTextColor(Color.BLACK);
        title.setText(adData.getTitle());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleLayoutParams);
        textContainer.addView(title);

        TextView desc = new TextView(context);
        desc.setTextSize(10);
        desc.setTextColor(Color.GRAY);
        desc.setText(adData.getDesc());
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLayoutParams.topMargin = dpToPx(2);
        desc.setLayoutParams(descLayoutParams);
        textContainer.addView(desc);


        // 广告标识
        int newDpAdChoiceWidthAndHeight = getDefaultHeightDip();
        int defaultDpAdChoiceWidthAndHeight = 80;
        newDpAdChoiceWidthAndHeight = newDpAdChoiceWidthAndHeight > defaultDpAdChoiceWidthAndHeight
                ? defaultDpAdChoiceWidthAndHeight : newDpAdChoiceWidthAndHeight;
        newDpAdChoiceWidthAndHeight = newDpAdChoiceWidthAndHeight / 2;
        int pxAdChoiceWidthAndHeight = dpToPx(newDpAdChoiceWidthAndHeight);
        LinearLayout.LayoutParams adChoiceLayoutParams = new LinearLayout.LayoutParams(pxAdChoiceWidthAndHeight,
                pxAdChoiceWidthAndHeight);
        adChoiceLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        adChoiceLayoutParams.rightMargin = dpToPx(7);
        AdChoiceView logoContainer = new AdChoiceView(context);
        descriptionContainer.addView(logoContainer, adChoiceLayoutParams);
        clickableViews.add(logoContainer);

        // 关闭
        int pxCloseWidthAndHeight = dpToPx(9);
        int pxCloseInnerPadding = dpToPx(1);
        View closeButton = new CloseIconView(getContext());
        closeButton.setPadding(pxCloseInnerPadding, pxCloseInnerPadding,
                pxCloseInnerPadding, pxCloseInnerPadding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pxCloseWidthAndHeight,
                pxCloseWidthAndHeight);
        layoutParams.topMargin = dpToPx(9);
        layoutParams.rightMargin = dpToPx(9);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        if (clickListener == null) {
            clickListener = new RemoveViewOnClickListener(this);
        }
        closeButton.setOnClickListener(clickListener);
        addView(closeButton, layoutParams);

          try {
            android.view.ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp == null) {
                lp = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                this.setLayoutParams(lp);
            }

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();


            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            lp.width = width > height ? height : width;
            lp.height = dpToPx(getDefaultHeightDip());
        } catch (Throwable ignore) {

        }
    }

    public NativeAdCardView(Context context) {
        super(context);
    }

    private int getDefaultHeightDip() {
        return scaledDp <= 60 ? 60 : (scaledDp >= 150 ? 150 : scaledDp);
    }

    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1);
        int cornerRadius = dpToPx(5);
        final int strokeColor = Color.parseColor(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        final int fillColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GradientDrawable gradientDrawable = DrawableUtils.createSolid(fillColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public List<View> getClickableViews() {
        return clickableViews;
    }

    public void playVideo() {
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO && mediaView != null) {
            VideoOption.Builder cfgBuilder = new VideoOption.Builder();
            cfgBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(true);
            cfgBuilder.setDetailPageMuted(true);
            cfgBuilder.setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(false)
                    .setEnableUserControl(false);
            if (imageView != null) imageView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            // 加载和播放视频广告内容
            adData.bindMediaView(mediaView, cfgBuilder.build(), new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onVideoLoaded(int i) {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }
    }

    public int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getContext().getResources().getDisplayMetrics());
    }



}

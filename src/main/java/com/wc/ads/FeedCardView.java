package com.wc.ads;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.AdHelper;
import com.zendarix.ads.DrawableUtils;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.NoOpFeedAdVideoListener;
import com.zendarix.ads.ClickDelegate;
import com.zendarix.ads.EmptyClickListener;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;

public class FeedCardView extends FrameLayout {
    public MMFeedAd feedAd;
    public MMFeedAd.FeedAdInteractionListener interactionListener;
    public View.OnClickListener clickListener;
    public FrameLayout contentLayout;

    public boolean isLandscape = false;
    public int starCount = 5;

    public void bind(MMFeedAd feedAd, MMFeedAd.FeedAdInteractionListener interactionListener,
                     View.OnClickListener clickListener) {
        this.feedAd = feedAd;
        this.interactionListener = interactionListener;
        this.clickListener = clickListener;
        Context cx = getContext();
        isLandscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        setBackgroundColor(Color.TRANSPARENT);
        int h10 = ScreenUtils.dpToPx(cx, 10);
        int h50 = ScreenUtils.dpToPx(cx, 50);
        FrameLayout maskLayout = new FrameLayout(cx);
        maskLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams lpMask = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            if (AdHelper.isConfigLoaded()) {
                if (AdController.Holder.INSTANCE.fullscreen) {
                    lpMask.width = ScreenUtils.getScreenWidth(cx);
                    lpMask.height = ScreenUtils.getScreenHeight(cx);
                }
            }
        } catch (Throwable e) {

        }
        addView(maskLayout, lpMask);
        contentLayout = new FrameLayout(cx);
        FrameLayout.LayoutParams lpContent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpContent.gravity = Gravity.CENTER;
        addView(contentLayout, lpContent);
        LinearLayout linearLayout = new LinearLayout(cx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams lpPopContenView = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpPopContenView.gravity = Gravity.CENTER;
        contentLayout.addView(linearLayout, lpPopContenView);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                int screenWidth = cx.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = cx.getResources().getDisplayMetrics().heightPixels;
                layoutParams.width = (screenWidth > screenHeight ? screenHeight : screenWidth) / 10 * 9;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable e) {

            }
        } else {
            try {
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                int screenWidth = cx.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = cx.getResources().getDisplayMetrics().heightPixels;
                layoutParams.width = ((int) ((screenWidth > screenHeight ? screenHeight : screenWidth) * 1.2f));
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable e) {

            }
        }
        FrameLayout mediaFrame = new FrameLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mediaFrame.setLayoutParams(lp);
        linearLayout.addView(mediaFrame);
        ImageView mainImageView = new ImageView(cx);
        LayoutParams lpMainImage = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainImageView.setLayoutParams(lpMainImage);
        mainImageView.setBackgroundColor(Color.TRANSPARENT);
        mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mainImageView.setAdjustViewBounds(true);
        mediaFrame.addView(mainImageView);
        if (5 == feedAd.getPatternType()) {
            View videoView = feedAd.getVideoView(cx);
            videoView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mediaFrame.addView(videoView);
            mainImageView.setVisibility(GONE);
        } else {
            mainImageView.setVisibility(VISIBLE);
            MMAdImage mmAdImage = null;
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                mmAdImage = feedAd.getImageList().get(0);
                ImageLoaderManager.getInstance(cx).displayImage(mainImageView, mmAdImage.getUrl());
            } else if (feedAd.getIcon() != null) {
                mmAdImage = feedAd.getIcon();
                ImageLoaderManager.getInstance(cx).displayImage(mainImageView, mmAdImage.getUrl());
            }
        }
        int graphHeight = 100;
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        LinearLayout infoLayout = new LinearLayout(cx);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setGravity(Gravity.CENTER);
        infoLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams lpInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpInfo.setMargins(0, dp(10), 0, dp(10));
        linearLayout.addView(infoLayout, lpInfo);
        int screenHeightPx = getResources().getDisplayMetrics().heightPixels;
        int screenHeightDp = ScreenUtils.pxToDp(cx, screenHeightPx);
        if (screenHeightDp < 360) {
            graphHeight = 70;
        }
        ImageView iconView = new ImageView(cx);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(dp(graphHeight), dp(graphHeight));
        iconView.setLayoutParams(lpIcon);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        infoLayout.addView(iconView);
        MMAdImage mmAdImage = feedAd.getIcon();
        if (mmAdImage != null && !TextUtils.isEmpty(mmAdImage.getUrl())) {
            ImageLoaderManager.getInstance(cx).displayImage(iconView, mmAdImage.getUrl());
        } else {
            iconView.setVisibility(GONE);
        }
        LinearLayout textLayout = new LinearLayout(cx);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpText.setMargins(dp(10), 0, dp(5), 0);
        lpText.weight = 1;
        infoLayout.addView(textLayout, lpText);
        String title = feedAd.getTitle();
        int textTitleSize = 18;
        if (TextUtils.isEmpty(title)) {
            title = feedAd.getDescription();
        }
        TextView txTitle = new TextView(cx);
        txTitle.setTextSize(textTitleSize);
        txTitle.setTextColor(Color.BLACK);
        txTitle.setText(title);
        LinearLayout.LayoutParams lpRlTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        txTitle.setLayoutParams(lpRlTitle);
        lpRlTitle.topMargin = h10;
        lpRlTitle.gravity = Gravity.CENTER;
        textLayout.addView(txTitle);
        feedAd.getBrand();
        TextView feedAdLogo = new TextView(cx);
        feedAdLogo.setTextSize(10);
        feedAdLogo.setTextColor(Color.WHITE);
        feedAdLogo.setSingleLine();
        feedAdLogo.setText(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        feedAdLogo.setBackgroundColor(Color.BLACK);
        feedAdLogo.getBackground().setAlpha(60);
        FrameLayout.LayoutParams lpLogo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lpLogo.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaFrame.addView(feedAdLogo, lpLogo);
        int numStars = starCount;
        LinearLayout starScoreContainer = new LinearLayout(cx);
        starScoreContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout starLayout = new LinearLayout(cx);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView starText = new TextView(cx);
        starText.setText(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        starText.setTextColor(0xFFFF9933);
        starText.setTextSize(20);
        starText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lpStarText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        starText.setLayoutParams(lpStarText);
        lpStarText.gravity = Gravity.CENTER_VERTICAL;
        starScoreContainer.addView(starText);
        starScoreContainer.addView(starLayout);
        int starSize = ScreenUtils.dpToPx(cx, 20);
        for (int i = 0; i < 5; i++) {
            StarView starView = new StarView(cx);
            starView.setIndex(i);
            starView.setLayoutParams(new LinearLayout.LayoutParams(starSize, starSize));
            if (i < numStars) {
                starView.selected = true;
                starView.invalidate();
            } else {
                starView.setNoChooseFill(false);
            }
            starLayout.addView(starView);
        }
        LinearLayout.LayoutParams lpStarScoreLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpStarScoreLayout.gravity = Gravity.CENTER;
        if (isLandscape) {
            lpStarScoreLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            infoLayout.addView(starScoreContainer, lpStarScoreLayout);
        } else {
            lpStarScoreLayout.topMargin = h10;
            linearLayout.addView(starScoreContainer, lpStarScoreLayout);
        }
        int downTextSize = 18;
        TextView downloadView = new TextView(cx);
        downloadView.setTextSize(downTextSize);
        downloadView.setTextColor(Color.WHITE);
        downloadView.setSingleLine(true);
        downloadView.setGravity(Gravity.CENTER);
        downloadView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = dp(10);
        downloadView.setPadding(padding, padding, padding, padding);
        String downloadStr = feedAd.getCTAText();
        if (TextUtils.isEmpty(downloadStr)) {
            downloadView.setVisibility(GONE);
        } else {
            downloadView.setText(downloadStr);
        }
        downloadView.setBackground(getDownloadViewGradientDrawable());
        FrameLayout.LayoutParams lpRl2Bottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpRl2Bottom.topMargin = h10;
        lpRl2Bottom.leftMargin = h50;
        lpRl2Bottom.rightMargin = h50;
        lpRl2Bottom.bottomMargin = h50;
        downloadView.setLayoutParams(lpRl2Bottom);
        linearLayout.addView(downloadView);
        ctaAnimator = StringDecoder.createPulseAnimator(downloadView);
        ctaAnimator.setRepeatCount(100);
        if (isLandscape) {
            infoLayout.setVisibility(GONE);
            downloadView.setVisibility(GONE);
        }
        ArrayList<View> clickOtherViews = new ArrayList<>();
        clickOtherViews.add(downloadView);
        FrameLayout.LayoutParams feedAdPosition = new FrameLayout.LayoutParams(0,
                0);
        feedAd.registerView(cx, this, contentLayout, clickViews, clickOtherViews,
                feedAdPosition, interactionListener, new NoOpFeedAdVideoListener());
        if (AdHelper.isConfigLoaded()) {
            AdController adController = AdController.Holder.INSTANCE;
            if (!adController.isAdDisabled) {
                addCloseButton(adController);
                return;
            }
        }
        addCloseButton(null);
    }

    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dp(1);
        int corner = dp(20);
        int color = Color.parseColor(
                StringDecoder.decode(new byte[]{},
                        new byte[]{})
        );
        GradientDrawable drawable = DrawableUtils.createSolid(
                Color.parseColor(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
        );
        drawable.setCornerRadius(corner);
        drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        drawable.setStroke(strokeWidth, color);
        return drawable;
    }

    // Adds the close button; adController is passed only when the config is loaded and ads are not disabled
    private void addCloseButton(AdController adController) {
        boolean showCandidate = adController != null;
        int padding = 3;
        int size = 12;
        if (!showCandidate) {
            padding = 4;
            size = 16;
        }
        final ViewGroup parent = contentLayout;
        int w = dp(size);
        final View closeButton = new CloseIconView(getContext());
        closeButton.setPadding(dp(padding), dp(padding), dp(padding), dp(padding));
        FrameLayout.LayoutParams lpCloseContent = new FrameLayout.LayoutParams(w, w);
        lpCloseContent.topMargin = dp(6);
        lpCloseContent.rightMargin = dp(6);
        lpCloseContent.gravity = Gravity.TOP | Gravity.RIGHT;
        if (clickListener == null) {
            clickListener = showCandidate ? new EmptyClickListener() : new ClickDelegate(this);
        }

        if (showCandidate) {
            if (!adController.isSwitchOn() || !adController.isFeedShow(3)) {
                closeButton.setOnClickListener(this.clickListener);
            }
        } else {
            closeButton.setOnClickListener(this.clickListener);
        }

        parent.addView(closeButton, lpCloseContent);
    }

    public ObjectAnimator ctaAnimator;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isLandscape) {
            if (ctaAnimator != null) {
                ctaAnimator.start();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ctaAnimator != null) {
            ctaAnimator.cancel();
        }
    }

    public int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    // Closes the card: removes it and reports the close to the interaction listener
    public static void dismissAd(FeedCardView view) {
        AdController.Holder.INSTANCE.removeView(view);
        if (view.interactionListener != null) {
            view.interactionListener.onAdClosed(view.feedAd);
        }
    }

    public FeedCardView(Context context, int star) {
        super(context);
        this.starCount = star;
    }

}

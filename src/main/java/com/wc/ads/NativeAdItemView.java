/*
 * Builds a native ad card in code when bindAd runs: a container centred in this FrameLayout holds
 * a vertical layout with an image or media area and a caption bar beneath it, plus a small close
 * icon in the top right corner. Which of the image and media views shows depends on the ad's
 * pattern type, and the caption depends on whether the ad is an app ad and on its app status. The
 * getters expose the clickable views, media view and container so the caller can pass them on to
 * the ad SDK. Each call of bindAd adds another container and appends to the same clickable list.
 */
package com.wc.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.DrawableUtils;
import com.zendarix.ads.RemoveViewOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdItemView extends FrameLayout {

    /**
     * Set by bindAd; until it runs the getters return null or an empty list.
     */
    public NativeUnifiedADData nativeAd;
    public NativeAdContainer adContainer;
    public MediaView mediaView;
    public LinearLayout contentLayout;
    /**
     * Listener for the close icon only; bindAd falls back to a RemoveViewOnClickListener for this
     * view when none is passed.
     */
    public View.OnClickListener clickListener;
    public List<View> clickableViews = new ArrayList<>();

    public NativeAdItemView(Context context) {
        super(context);
    }

    /**
     * Reads the pattern type, image fields and app status once here, so the caption text is not
     * updated afterwards by the code shown.
     */
    public void bindAd(NativeUnifiedADData ad, View.OnClickListener listener) {
        nativeAd = ad;
        clickListener = listener;
        Context context = this.getContext();

        // 最外层的广告容器，居中放入当前 FrameLayout
        adContainer = new NativeAdContainer(context);
        FrameLayout.LayoutParams adContainerLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adContainerLayoutParams.gravity = Gravity.CENTER;
        // WRAP_CONTENT height with centre gravity keeps the card vertically centred when this view
        // is taller than it.
        addView(adContainer, adContainerLayoutParams);

        // **************************** 添加广告内容层 ***********************************
        {
            // 装载广告视图
            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 5dp margins left and right and 2dp top and bottom, inside the container.
            linearLayoutParams.setMargins(dpToPx(5), dpToPx(2), dpToPx(5), dpToPx(2));
            linearLayoutParams.gravity = Gravity.CENTER;
            adContainer.addView(contentLayout, linearLayoutParams);

            // Registering the content layout makes the whole card, image area included, a click
            // target.
            clickableViews.add(contentLayout);

            // 存放图片或视频
            FrameLayout imageFrame = new FrameLayout(this.getContext());
            imageFrame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(imageFrame);

            // 媒体视图与图片视图叠放在同一容器中
            mediaView = new MediaView(context);
            mediaView.setBackgroundColor(Color.BLACK);
            ImageView imageView = new ImageView(context);
            FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageFrame.addView(imageView, mediaLayoutParams);
            // Added after the image view so the media view lies on top; the pattern check below
            // hides one of the two.
            imageFrame.addView(mediaView, mediaLayoutParams);

            // 样式 2 显示 MediaView，样式 1 和 3 用 ImageView 显示图片
            int adStyle = nativeAd.getAdPatternType();
            if (adStyle == AdPatternType.NATIVE_VIDEO) {
                imageView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
            } else if (adStyle == 1) {
                ImageLoaderManager.getInstance(context).displayImage(imageView, nativeAd.getImgUrl());
                imageView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
            } else if (adStyle == 3) {
                ImageLoaderManager.getInstance(context).displayImage(imageView, nativeAd.getImgList().get(0));
                imageView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
            }

            // 底部展示文案，可点击
            TextView downloadView = new TextView(context);
            // With no unit given, 18 is read as scaled pixels.
            downloadView.setTextSize(18);
            downloadView.setTextColor(Color.WHITE);
            downloadView.setSingleLine(true);
            downloadView.setGravity(Gravity.CENTER);
            int p = dpToPx(5);
            downloadView.setPadding(p, p, p, p);

            // The caption bar is the second click target after the content layout.
            clickableViews.add(downloadView);

            // 根据应用状态选择文案
            String downloadMsg = "";
            // App ads pick the caption by status; status 4 puts the ad's progress value in front
            // of its text, and any status not listed falls to the default text.
            if (nativeAd.isAppAd()) {
                int appStatus = nativeAd.getAppStatus();
                switch (appStatus) {
                    case 0:
                        downloadMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 1:
                        downloadMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 2:
                        downloadMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 4:
                        downloadMsg = nativeAd.getProgress() + StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 8:
                        downloadMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 16:
                        downloadMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    default:
                        downloadMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                }
            } else {
                downloadMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            downloadView.setText(downloadMsg);
            // The background rounds only the bottom corners so the bar closes off the card below
            // the image.
            downloadView.setBackgroundDrawable(getDownloadViewGradientDrawable());
            FrameLayout.LayoutParams downloadLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            downloadView.setLayoutParams(downloadLayoutParams);
            // Added after the image frame, so the vertical layout places it underneath.
            contentLayout.addView(downloadView);
        }

        // ******************************** 添加叉号按钮，置于所有视图的最顶层 *************************************
        int closePadding = dpToPx(4);
        int closeSize = dpToPx(15);
        View closeView = new CloseIconView(getContext());
        closeView.setPadding(closePadding, closePadding, closePadding, closePadding);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        if (clickListener == null) {
            clickListener = new RemoveViewOnClickListener(this);
        }
        closeView.setOnClickListener(clickListener);
        // Added to the container after the content layout, so it draws above it.
        adContainer.addView(closeView, closeLayoutParams);
    }

    /**
     * Both colours come from decoded strings; Color.parseColor throws IllegalArgumentException if
     * either is not a valid colour string.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1);
        int roundRadius = dpToPx(5);
        int strokeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int fillColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));

        GradientDrawable gradientDrawable = DrawableUtils.createSolid(fillColor);
        gradientDrawable.setCornerRadius(roundRadius);
        // This replaces the single radius set just before; the pairs run top-left, top-right,
        // bottom-right, bottom-left, so only the two bottom corners get the 5dp rounding and the
        // top meets the image flush.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    // 获取可点击视图
    public List<View> getClickableViews() {
        // Returns the live list that bindAd fills, not a copy.
        return clickableViews;
    }

    // 获取媒体视图
    public MediaView getMediaView() {
        return mediaView;
    }

    // 获取广告容器
    public NativeAdContainer getNativeAdContainer() {
        return adContainer;
    }

    /**
     * Truncates towards zero: 5dp at density 2.75 is 13.75 and becomes 13 px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}

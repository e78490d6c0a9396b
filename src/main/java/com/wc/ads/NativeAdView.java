/*
 * Native ad banner view. bind reads the ad fields from a JSONObject and rejects an ad that has no
 * usable target. It then builds either a WebView for HTML or URL content, or an image-and-text row
 * with a button and a small label, and adds a close button on top. For non-HTML ads, a click posts
 * a LinkActionTask for this view on the main handler. The listener stored by bind receives
 * onAdShow at the end of buildLayout, onAdClosed from the close button, and onAdFailed on
 * rejection or on any error.
 */
package com.wc.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarix.ads.AdEventListener;
import com.zendarix.ads.DrawableUtils;
import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.LinkActionTask;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.StringDecoder;

import org.json.JSONObject;

public class NativeAdView extends AdBaseView {
    public AdEventListener listener;
    /**
     * Height in dp, which bind defaults to 80. It is clamped only by getHeightDip, which the image
     * layout uses.
     */
    public int height;
    /**
     * Ratio of image width to image height.
     */
    public double scale;
    public String htmlContent;
    public String imageUrl;
    public String title;
    public String subtitle;
    public String extraText;
    public long timestamp;
    public String mediaUrl;
    public String landingUrl;
    public String clickUrl;
    public String trackingUrl;
    /**
     * Set to true by bind only when the JSON flag equals 1.
     */
    public boolean openInBrowser = false;

    public String packageName;
    public String deepLink;

    public String buttonText;

    /**
     * Clamps the height to the range 60 to 150: 40 gives 60, 200 gives 150, and 80 stays 80.
     */
    public int getHeightDip() {
        if (height <= 60) return 60;
        if (height >= 150) return 150;
        return height;
    }

    public double getScale() {
        // A zero or negative scale is replaced by 1.0 and stored, so later reads also see 1.0.
        if (scale <= 0) {
            scale = 1.0;
        }
        return scale;
    }

    // 点击事件处理
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Reads the fields set by bind, so it must run after them, and it adds new children on every
     * call, so a second call duplicates the layout.
     */
    public final void buildLayout(Context context) {
        int margin = dpToPx(5f);       // 外边距
        int space = dpToPx(2f);       // 间距

        // 基础容器
        LinearLayout root = new LinearLayout(context);
        int screenWidth = 0;
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Uses the shorter screen side, so the width is the same in either orientation: 1080
            // by 2400 gives 1080.
            screenWidth = widthPixels > heightPixels ? heightPixels : widthPixels;
        } catch (Throwable e) {//换算拿不到屏幕参数，给一个默认值
            // If the display metrics cannot be read, a 300 dp width is used instead.
            screenWidth = ScreenUtils.dpToPx(context, 300);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // 外边距
        layoutParams.setMargins(margin, space, margin, space);
        addView(root, layoutParams);

        // Non-empty HTML content selects the web path and skips the image, text and button views
        // entirely.
        if (!TextUtils.isEmpty(htmlContent)) {
            WebView webView = WebViewFactory.createWebView(context, listener);
            // Uses the raw height field, not getHeightDip, so a web ad is not held to the 60 to
            // 150 dp range.
            int height = ScreenUtils.dpToPx(context, this.height);
            ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            webView.setLayoutParams(webViewParams);
            root.addView(webView);

            String content = htmlContent;
            // Content that starts with either of the two prefixes is loaded as a URL, and anything
            // else is loaded as inline markup with a null base URL.
            if (content.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || content.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                webView.loadUrl(content);
            } else {
                webView.loadDataWithBaseURL(null, content,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            }
        } else {
            // 图片区域
            int iconHeight = dpToPx(getHeightDip() - 10);
            int iconWidth = (int) (getScale() * iconHeight);
            ImageView icon = new ImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            icon.setLayoutParams(iconParams);
            // The gray background shows until ImageLoaderManager fills in the image.
            icon.setBackgroundColor(Color.GRAY); // 占位背景色
            root.addView(icon);

            // 加载图片
            ImageLoaderManager.getInstance(context).displayImage(icon, imageUrl);

            // 文本容器
            LinearLayout textContainer = new LinearLayout(context);
            textContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.setMargins(dpToPx(10f), 0, dpToPx(5f), 0);
            root.addView(textContainer, textParams);

            // 标题
            TextView titleView = new TextView(context);
            titleView.setTextSize(18f);
            titleView.setTextColor(Color.BLACK);
            titleView.setSingleLine(true);
            titleView.setText(title);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textContainer.addView(titleView);

            // 副标题
            TextView subTitleView = new TextView(context);
            subTitleView.setTextSize(12f);
            subTitleView.setTextColor(Color.GRAY);
            subTitleView.setSingleLine(true);
            subTitleView.setText(subtitle);
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            descParams.topMargin = dpToPx(2);
            subTitleView.setLayoutParams(descParams);
            textContainer.addView(subTitleView);

            TextView downloadTv = new TextView(context);
            downloadTv.setTextSize(14f);
            downloadTv.setTextColor(Color.WHITE);
            downloadTv.setSingleLine(true);
            downloadTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            downloadTv.setBackground(getDownloadViewGradientDrawable());
            FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            downloadParams.rightMargin = dpToPx(30);
            downloadParams.gravity = Gravity.RIGHT | Gravity.CENTER;
            downloadTv.setPadding(dpToPx(5), dpToPx(4), dpToPx(5), dpToPx(4));
            downloadTv.setLayoutParams(downloadParams);
            // Added to this FrameLayout rather than to the row, so the button floats over the
            // row's right side, vertically centred and 30 dp from the edge.
            addView(downloadTv);

            TextView extraTv = new TextView(context);
            extraTv.setTextSize(10f);
            extraTv.setTextColor(Color.GRAY);
            extraTv.setSingleLine(true);
            extraTv.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            FrameLayout.LayoutParams extraParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            extraParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            extraParams.bottomMargin = margin;
            extraParams.rightMargin = margin;
            extraTv.setLayoutParams(extraParams);
            // Also added to the outer frame, pinned to the bottom-right corner with the same
            // margin as the row.
            addView(extraTv);
        }
        if (listener != null) {
            // Fires once the views are attached, even while the image is still loading.
            listener.onAdShow();
        }
    }

    /**
     * Builds a rounded rectangle with a 1 dp stroke and 5 dp corners; Color.parseColor throws
     * IllegalArgumentException on a malformed colour string.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1);//边框宽度
        int radius = dpToPx(5);// 圆角半径
        int strokeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));//边框颜色
        GradientDrawable gd = DrawableUtils.createSolid(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));//背景颜色
        gd.setCornerRadius(radius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }

    /**
     * Places a 13 dp close icon with 3 dp padding in the top-right corner of the parent. bind
     * passes this view, and it is added last so it sits above the ad content.
     */
    public void addCloseButton(ViewGroup parent) {
        int iconPadding = dpToPx(3);
        int iconSize = dpToPx(13);
        View closeButton = new CloseIconView(getContext());
        closeButton.setAlpha(0.8f);
        closeButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View self = NativeAdView.this;
                // 隐藏并从父容器移除自身
                try {
                    self.setVisibility(View.GONE);
                    ViewParent viewParent = self.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(self);
                    }
                } catch (Throwable e) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    Log.getStackTraceString(e);
                }
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        parent.addView(closeButton, closeParams);
    }

    // -------------------- 数据绑定 --------------------
    public void bind(JSONObject ad, AdEventListener listener) {
        // The listener is stored first so that both failure paths below can reach it.
        this.listener = listener;
        // This runs outside the try block, so an exception from parsing the colour propagates out
        // of bind instead of reaching onAdFailed.
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        try {
            imageUrl = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            title = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            subtitle = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            extraText = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            timestamp = ad.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            mediaUrl = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            landingUrl = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            clickUrl = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            trackingUrl = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The defaults when a field is missing are a height of 80, a scale of 1.0, and
            // openInBrowser false.
            height = ad.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 80);
            scale = ad.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0);
            openInBrowser = ad.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
            htmlContent = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            packageName = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            deepLink = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 按钮文案
            buttonText = ad.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The ad is rejected only when clickUrl, mediaUrl, landingUrl and htmlContent are all
            // empty and packageName and deepLink are not both present; an ad with only packageName
            // and deepLink is accepted.
            if (TextUtils.isEmpty(clickUrl) && TextUtils.isEmpty(mediaUrl) && TextUtils.isEmpty(landingUrl) && TextUtils.isEmpty(htmlContent)) {
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deepLink)) {
                    if (listener != null) listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            }

            // 构建UI
            buildLayout(getContext());

            // 添加关闭按钮
            addCloseButton(this);

            // HTML ads get no click listener on the view itself, so interaction goes through the
            // WebView that WebViewFactory created with the listener.
            if (TextUtils.isEmpty(htmlContent)) {
                // 点击事件
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posting defers the task to the next pass of the main thread rather than
                        // running it inside the click callback.
                        handler.post(new LinkActionTask(NativeAdView.this));
                    }
                });
            }
        } catch (Throwable e) {
            // Views that were already added stay in place, and the reported message may be null.
            if (listener != null) listener.onAdFailed(e.getMessage());
        }
    }
}

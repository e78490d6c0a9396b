/*
 * Builds a full-screen interstitial ad view from a JSON ad description. bindAd stores the
 * listener, reads the fields, and reports a failure without building anything when no text,
 * content or usable link pair is present. Otherwise it calls buildLayout, adds a full-size click
 * overlay when there is no contentUrl, adds a top-right close icon and reports the show.
 * buildLayout sizes a vertical content column from the screen's shorter side and fills it in one
 * of three modes. The modes are contentUrl in a factory WebView (loaded as a URL or as inline
 * markup), webUrl in a locally configured WebView, or an image-or-icon card with title, ad label
 * and button.
 */
package com.wc.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.LinkActionTask;
import com.zendarix.ads.DrawableUtils;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.AdEventListener;
import com.zendarix.ads.CloseInterstitialClickListener;

import org.json.JSONObject;

public class InterstitialAdView extends AdBaseView {

    public String fallbackAction;

    /**
     * Read with optLong, so a missing key gives 0.
     */
    public long duration;

    public String trackingId;

    public String webUrl;

    public String title;

    public String subtitle;

    public AdEventListener adListener;

    public View.OnClickListener closeListener;

    /**
     * Width-to-height ratio used to derive content heights as width / aspectRatio; it defaults to
     * 1.0 and must be positive to take effect.
     */
    public double aspectRatio;

    public String linkUrl;

    public String adType;

    public String actionLink;

    public String contentUrl;

    public String defaultTitle;

    public String description;

    public String imageUrl;

    public String buttonText;

    public String iconUrl;

    /**
     * Fallback WebView height in dp for contentUrl mode, default 300, used when the content width
     * is unknown or aspectRatio is not positive.
     */
    public int maxHeightDp;

    public InterstitialAdView(Context context) {
        super(context);
    }

    /**
     * Captured once in bindAd before buildLayout reads it, so a later rotation does not resize the
     * built layout.
     */
    public boolean landscape = false;
    /**
     * True only when the JSON value is exactly 1; a missing key gives false.
     */
    public boolean closable = false;

    /**
     * Main-looper handler, so link actions posted from clicks run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void bindAd(JSONObject adJson, AdEventListener listener) {
        // Stored first so the failure path below can report through it.
        adListener = listener;

        landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;


        iconUrl = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        imageUrl = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        webUrl = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        title = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        defaultTitle = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        linkUrl = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        duration = adJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        subtitle = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        description = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        trackingId = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        adType = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Defaults to 300 when the key is absent.
        maxHeightDp = adJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 300);
        aspectRatio = adJson.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0);
        buttonText = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        closable = adJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;

        contentUrl = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));


        actionLink = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        fallbackAction = adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));


        adJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The ad is rejected only when all four text or content fields are empty and at least one
        // of the two link fields is empty; for example, empty text and content with both links set
        // still proceeds.
        boolean nothingToShow = TextUtils.isEmpty(trackingId)
                && TextUtils.isEmpty(subtitle)
                && TextUtils.isEmpty(description)
                && TextUtils.isEmpty(contentUrl)
                && (
                TextUtils.isEmpty(actionLink)
                        ||
                        TextUtils.isEmpty(fallbackAction)
        );

        // Returns before any view is created, so a rejected ad leaves this view empty.
        if (nothingToShow) {
            if (adListener != null) {
                adListener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }


        // 创建一个点击监听器
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not act inline; it posts a LinkActionTask built from this view to
                // the main handler.
                mainHandler.post(new LinkActionTask(InterstitialAdView.this));
            }
        };

        // Color.parseColor throws on an unparseable string, and nothing in bindAd catches it.
        this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));

        // The content is built before the overlay and close icon, so those come later in child
        // order and ViewGroup draws them on top by default.
        buildLayout(getContext());

        // The overlay is added only without contentUrl, which leaves the web content in that mode
        // receiving its own touches.
        if (TextUtils.isEmpty(contentUrl)) {
            // 添加一个透明的LinearLayout作为背景点击区域
            LinearLayout clickableArea = new LinearLayout(getContext());
            FrameLayout.LayoutParams clickableAreaParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            addView(clickableArea, clickableAreaParams);
            clickableArea.setOnClickListener(clickListener);
        }


        // 添加右上角关闭按钮
        int iconSize = dpToPx(16);
        // A 16 dp square with 3 dp padding on each side, pinned top-right.
        View closeImageHeader = new CloseIconView(getContext());
        int closePadding = dpToPx(3f);
        closeImageHeader.setPadding(closePadding, closePadding, closePadding, closePadding);
        FrameLayout.LayoutParams closeImageParamsHeader = new FrameLayout.LayoutParams(
                iconSize,
                iconSize
        );
        closeImageParamsHeader.gravity = Gravity.TOP | Gravity.RIGHT;

            // A listener set before bindAd is kept; only when none is set is a default close
            // listener created.
            if (closeListener == null) {
                closeListener = new CloseInterstitialClickListener(this);
            }
            closeImageHeader.setOnClickListener(closeListener);
            addView(closeImageHeader, closeImageParamsHeader);


        // Reported only after every view has been added.
        if (adListener != null) {
            adListener.onAdShow();
        }
    }


    /**
     * Adds a spacer and a vertical content column to this view, fixes the column width from the
     * shorter screen side, then fills the column. It relies on landscape, contentUrl, webUrl,
     * aspectRatio, maxHeightDp and the image and text fields having been set by bindAd.
     */
    public final void buildLayout(Context context) {

        // 根据屏幕密度计算间距
        int baseMargin = ScreenUtils.dpToPx(context, 10.0F);
        int smallMargin = ScreenUtils.dpToPx(context, 5.0F);
        // An empty layout added ahead of the content column.
        LinearLayout spacerLayout = new LinearLayout(context);
        addView(spacerLayout,
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                )
        );

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);


        addView(contentLayout,
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                )
        );

        // 横屏时设置更宽的显示区域，竖屏时设置适中的显示区域
        int contentWidth;
        if (landscape) {
            // 横屏显示：宽度为屏幕短边的1.2倍
            try {
                // getLayoutParams returns the params attached by the addView above, so the column
                // must be added before its width is assigned here.
                ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // Example: a 2340 by 1080 landscape screen has a shorter side of 1080, so the
                // width is (int)(1080 * 1.2) = 1296 px.
                contentWidth = (int) ((widthPixels > heightPixels ? heightPixels : widthPixels) * 1.2F);
                contentParams.width = contentWidth;
                contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable e) {
                // -1 marks the width as unknown, which makes the height calculations below fall
                // back.
                contentWidth = -1;
            }
        } else {
            // 竖屏显示：宽度为屏幕短边的90%
            try {
                ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // Integer division runs first; for example, 1085 becomes 1085 / 10 * 9 = 972,
                // dropping the remainder.
                contentWidth = (widthPixels > heightPixels ? heightPixels : widthPixels) / 10 * 9;
                contentParams.width = contentWidth;
                contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable e) {
                contentWidth = -1;
            }
        }
        if (!TextUtils.isEmpty(contentUrl)) {
            // 计算WebView显示高度
            int webViewHeight = ScreenUtils.dpToPx(context, maxHeightDp); // 默认高度

            // 根据显示区域宽度和宽高比计算高度
            if (contentWidth > 0 && aspectRatio > 0) {
                webViewHeight = (int) (contentWidth / aspectRatio);
            }


            WebView imageWebView = WebViewFactory.createWebView(context, adListener);
            ViewGroup.LayoutParams imageWebViewParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    webViewHeight
            );

            imageWebView.setLayoutParams(imageWebViewParams);

            contentLayout.addView(imageWebView);
            // Strings with either decoded prefix are loaded as URLs; anything else is rendered as
            // markup with a decoded mime type and encoding and no base URL.
            if (contentUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || contentUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                imageWebView.loadUrl(contentUrl);
            } else {

                imageWebView.loadDataWithBaseURL(null
                        , contentUrl
                        , StringDecoder.decode(new byte[]{}, new byte[]{})
                        , StringDecoder.decode(new byte[]{}, new byte[]{})
                        , null);
            }


        } else if (!TextUtils.isEmpty(webUrl)) {

            // The same params object is attached to the WebView, so the height assigned after
            // addView is still the one read at layout.
            LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            WebView webView = new WebView(getContext());
            contentLayout.addView(webView, webViewParams);

            // 根据显示区域宽度和宽高比计算WebView高度
            if (contentWidth > 0 && aspectRatio > 0) {
                webViewParams.height = (int) (contentWidth / aspectRatio);
            }

            // 配置WebSettings
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true); // 启用JavaScript
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 兼容http和https
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            // 关键：开启所需的跨域相关设置
            settings.setAllowContentAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // 跨域设置
            settings.setAllowFileAccess(false);  // 禁止文件访问
            settings.setAllowFileAccessFromFileURLs(false);  // 禁止文件之间的访问
            settings.setDomStorageEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDatabaseEnabled(true);
            settings.setUseWideViewPort(true);

            // 更多设置以提高兼容性
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            // One path, the cache directory plus a decoded suffix, serves as both the app cache
            // path and the database path.
            String appCacheDir = getContext().getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{});
            settings.setAppCachePath(appCacheDir);
            settings.setDatabasePath(appCacheDir);
            settings.setAppCacheEnabled(true);

            // 媒体播放设置
            settings.setMediaPlaybackRequiresUserGesture(true);


            // 设置WebViewClient
            // 不需要单独处理WebView点击事件，因为它会被透明点击区域覆盖
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // 页面加载完成后再次确保图片加载设置为true
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // An SSL error cancels the load rather than proceeding.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs without the decoded prefix are handed to an external activity built
                    // with a decoded action; returning true keeps the WebView from loading them,
                    // even when starting the activity fails.
                    if (!url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {


                        try {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }
            });


            // 加载链接
            webView.loadUrl(webUrl);

        } else {
            // Image-card mode, used when neither contentUrl nor webUrl is set.
            FrameLayout imageFrame = new FrameLayout(getContext());
            // 设置上边距
            LinearLayout.LayoutParams imageFrameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            imageFrameParams.topMargin = smallMargin;

            imageFrame.setLayoutParams(imageFrameParams);
            // 设置权重和其他属性
            imageFrameParams.weight = 1;

            contentLayout.addView(imageFrame);

            ImageView imageView = new ImageView(context);


            // Records whether a large image is shown; without one, an icon is shown instead.
            boolean hasImage = false;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);

            // 不需要单独处理ImageView点击事件，因为它会被透明点击区域覆盖

            imageFrame.addView(imageView);
            // 加载图片
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderManager.getInstance(context).displayImage(imageView, imageUrl);
                hasImage = true;
            } else {
                imageView.setVisibility(View.GONE);
            }


            // 创建一个垂直排列的LinearLayout，容纳图标和标题

            LinearLayout backgroundLayout = new LinearLayout(context);
            backgroundLayout.setOrientation(LinearLayout.VERTICAL);
            backgroundLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            backgroundLayout.setBackgroundColor(Color.TRANSPARENT);

            // 将backgroundLayout添加到contentLayout中
            LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // 设置backgroundLayout的上下边距

            int topMargin = dpToPx(10);
            int bottomMargin = dpToPx(10);
            backgroundParams.setMargins(0, topMargin, 0, bottomMargin);
            contentLayout.addView(backgroundLayout, backgroundParams);
            // 没有大图时显示图标

            if (!hasImage) {
                // 判断是不是小手机
                boolean smallPhone = ScreenUtils.pxToDp(context, context.getResources().getDisplayMetrics().heightPixels) < 360;
                ImageView image = new ImageView(context);
                int imageWidthHeight = dpToPx(smallPhone ? 70 : 100);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidthHeight, imageWidthHeight);
                image.setLayoutParams(imageParams);
                image.setBackgroundColor(Color.TRANSPARENT);
                backgroundLayout.addView(image);
                ImageLoaderManager.getInstance(context).displayImage(image, iconUrl);
            }

            LinearLayout label = new LinearLayout(context);
            label.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textpParams.setMargins(dpToPx(10), 0, dpToPx(5), 0);

            textpParams.weight = 1;
            backgroundLayout.addView(label, textpParams);


            // An empty title falls back to defaultTitle.
            String txt = TextUtils.isEmpty(title) ? defaultTitle : title;


            TextView textView = new TextView(context);
            textView.setTextSize(18);
            // 设置文字颜色为黑色
            textView.setTextColor(Color.BLACK);
            textView.setText(txt);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textView.setLayoutParams(titleParams);
            titleParams.topMargin = baseMargin;
            titleParams.gravity = Gravity.CENTER;

            label.addView(textView);

            // 创建文字标签
            TextView adLabel = new TextView(context);
            adLabel.setTextSize(10);
            adLabel.setTextColor(Color.WHITE);
            adLabel.setSingleLine(true);
            // The label is added to this view rather than to the column, so it sits at this view's
            // bottom-right corner.
            adLabel.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            adLabel.setBackgroundColor(Color.BLACK);
            adLabel.getBackground().setAlpha(60);
            // 显示在右下角
            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(adLabel, textViewParams);


            // 创建文本按钮
            TextView buttonView = new TextView(context);
            buttonView.setTextSize(18); // 与标签使用相同的字体大小
            buttonView.setTextColor(Color.WHITE); // 保持白色文字
            buttonView.setSingleLine(true); // 设置为单行显示
            buttonView.setGravity(Gravity.CENTER); // 文字居中

            // 设置内边距
            int buttonPadding = dpToPx(5);
            buttonView.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

            // The button stays in the layout but is hidden when there is no button text.
            if (TextUtils.isEmpty(buttonText)) {
                buttonView.setVisibility(View.GONE);
            } else {
                buttonView.setText(buttonText);
            }

            // 设置背景样式
            buttonView.setBackground(getDownloadViewGradientDrawable());

            FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            // 设置与其他元素一致的边距
            secondParams.topMargin = baseMargin; // 与其他元素一致的顶部边距
            secondParams.leftMargin = baseMargin; // 与其他元素一致的左边距
            secondParams.rightMargin = baseMargin; // 与其他元素一致的右边距
            secondParams.bottomMargin = dpToPx(20);
            buttonView.setLayoutParams(secondParams);
            contentLayout.addView(buttonView);
        }
    }

    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1);

        int cornerRadius = dpToPx(5);
        // Both the fill and the stroke colours come from decoded strings, so an unparseable value
        // throws from Color.parseColor.
        int strokeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GradientDrawable background = DrawableUtils.createSolid(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        background.setCornerRadius(cornerRadius);
        // The eight values are x and y radii for the four corners, all set to 5 dp, which replaces
        // the single radius set just above with the same value.
        background.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });
        background.setStroke(strokeWidth, strokeColor);
        return background;
    }

    @Override
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getContext().getResources().getDisplayMetrics()
        );
    }
}

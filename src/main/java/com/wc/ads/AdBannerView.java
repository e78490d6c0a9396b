/*
 * Builds a dismissible ad banner from one JSON object and reports the result to an
 * AdEventListener. bind reads every field from the JSON, fails early when the ad has no usable
 * target, then sizes the content to the screen. It shows either a WebView for HTML or URL content,
 * or a native layout with image or icon, title, label, exit and action buttons. A close icon is
 * added last, and onAdShow fires once the views exist. Clicks on native banners are posted to the
 * main thread as a LinkActionTask built from this view.
 */
package com.wc.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.CloseClickListener;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.LinkActionTask;
import com.zendarix.ads.DrawableUtils;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.AdEventListener;

import org.json.JSONObject;

public class AdBannerView extends AdBaseView {
    /**
     * Set by bind from the current Configuration, not from the ad data; it chooses the width
     * formula for the content column.
     */
    public boolean landscape = false;

    public AdEventListener listener;

    public String clickUrl;

    public String packageName;

    public String landingUrl;

    public String title;
    public String description;
    public String subtitle;
    public long timestamp;

    /**
     * Height of the WebView in dp; bind defaults it to 300 when the JSON lacks the key, so at
     * density 2.0 the WebView is 600 px tall.
     */
    public int webHeight;

    public String reportUrl;
    public String htmlContent;
    /**
     * True only when the JSON value is exactly 1; a missing key gives 0 and therefore false.
     */
    public boolean autoClose = false;
    public View.OnClickListener exitClickListener;
    public String deepLink;
    public String targetUrl;
    public String actionUrl;
    public String iconUrl;
    public String imageUrl;

    /**
     * Bound to the main Looper, so clicks always hand the LinkActionTask to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdBannerView(Context context) {
        super(context);
    }

    /**
     * Must run once, after construction; each call adds new child views without removing earlier
     * ones, and the listener and exit handler are stored before any early return.
     */
    public void bind(JSONObject data, AdEventListener listener, View.OnClickListener exitClickListener) {
        this.listener = listener;
        this.exitClickListener = exitClickListener;
        Configuration configuration = getContext().getResources().getConfiguration();
        this.landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Each field uses its own key from StringDecoder.decode; optString, optLong and optInt
        // never throw, so missing keys just yield empty strings or the given defaults.
        this.iconUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.imageUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.title = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.description = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.subtitle = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.timestamp = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.clickUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.packageName = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.landingUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.reportUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.webHeight = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 300);
        data.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), 1d);
        this.autoClose = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
        this.htmlContent = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.deepLink = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.targetUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.actionUrl = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The ad is usable if any one of landingUrl, clickUrl, packageName or htmlContent is
        // present, or if deepLink and targetUrl are both present; a deepLink alone is not enough.
        if (TextUtils.isEmpty(landingUrl) && TextUtils.isEmpty(clickUrl) && TextUtils.isEmpty(packageName) && TextUtils.isEmpty(htmlContent) && (TextUtils.isEmpty(deepLink) || TextUtils.isEmpty(targetUrl))) {
            // On failure no view has been added yet and onAdShow is never called, so the listener
            // sees only onAdFailed.
            if (this.listener != null) {
                this.listener.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        // The listener is built here but attached only near the end, and only for native content.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task receives this view itself.
                mainHandler.post(new LinkActionTask(AdBannerView.this));
            }
        };
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));

        Context context = getContext();
        int groupPadding = ScreenUtils.dpToPx(context, 10);
        int groupMargin = ScreenUtils.dpToPx(context, 5);

        LinearLayout groupLayout = new LinearLayout(context);
        this.addView(groupLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        this.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Content width is derived from the shorter screen side
        if (landscape) {
            Context ctx = getContext();
            try {
                ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                int sw = dm.widthPixels;
                int sh = dm.heightPixels;
                int shortSide = sw > sh ? sh : sw;
                // Landscape uses 1.2 times the short side: on a 2400x1080 display the short side
                // is 1080, so the width is 1296 px.
                lp.width = (int) (shortSide * 1.2f);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable t1) {
            }
        } else {
            Context ctx = getContext();
            try {
                ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
                int sw = dm.widthPixels;
                int sh = dm.heightPixels;
                int shortSide = sw > sh ? sh : sw;
                // Integer division runs first: a short side of 1080 gives 108 * 9 = 972 px, and
                // 1085 also gives 972.
                lp.width = (shortSide / 10) * 9;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable t2) {
            }
        }
        // Non-empty htmlContent takes precedence over every native element; neither the image, the
        // icon, the texts nor the buttons are built in this branch.
        if (!TextUtils.isEmpty(htmlContent)) {
            ScreenUtils.dpToPx(context, webHeight);
            WebView webView = WebViewFactory.createWebView(context, listener);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, webHeight)));
            contentLayout.addView(webView);
            // Content starting with either decoded prefix is loaded as a URL; anything else is
            // rendered as inline markup with a null base URL.
            if (htmlContent.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || htmlContent.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                webView.loadUrl(htmlContent);
            } else {
                webView.loadDataWithBaseURL(null, htmlContent, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            }
        } else {
            FrameLayout giftFrame = new FrameLayout(getContext());
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            giftFrame.setLayoutParams(frameParams);
            frameParams.topMargin = groupMargin;
            frameParams.weight = 1f;
            contentLayout.addView(giftFrame);
            ImageView giftImage = new ImageView(context);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            giftImage.setLayoutParams(imageParams);
            giftImage.setBackgroundColor(Color.TRANSPARENT);
            giftImage.setScaleType(ImageView.ScaleType.FIT_XY);
            giftImage.setAdjustViewBounds(true);
            giftFrame.addView(giftImage);

            // Tracks whether the large image is shown; the app icon appears only when it is not,
            // so at most one of the two is visible.
            boolean fillGiftImage = false;
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderManager.getInstance(context).displayImage(giftImage, imageUrl);
                fillGiftImage = true;
            } else {
                giftImage.setVisibility(View.GONE);
            }

            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rowLayout.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
            contentLayout.addView(rowLayout, rowParams);

            if (!fillGiftImage) {
                // The screen counts as small when its pixel height converted to dp is under 360;
                // the icon is then 70 dp square instead of 100 dp.
                boolean smallScreen = ScreenUtils.pxToDp(context, context.getResources().getDisplayMetrics().heightPixels) < 360;
                ImageView appIcon = new ImageView(context);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(smallScreen ? 70 : 100), dpToPx(smallScreen ? 70 : 100));
                appIcon.setLayoutParams(iconParams);
                appIcon.setBackgroundColor(Color.TRANSPARENT);
                rowLayout.addView(appIcon);
                // iconUrl is passed even when empty.
                ImageLoaderManager.getInstance(context).displayImage(appIcon, iconUrl);
            }

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(dpToPx(10), 0, dpToPx(5), 0);
            textParams.weight = 1f;
            rowLayout.addView(textLayout, textParams);

            // The description stands in for an empty title, so the title view shows whichever is
            // present.
            String displayTitle = this.title;
            if (TextUtils.isEmpty(displayTitle)) {
                displayTitle = this.description;
            }

            TextView titleView = new TextView(context);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setText(displayTitle);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(titleParams);
            titleParams.topMargin = groupPadding;
            titleParams.gravity = Gravity.CENTER;
            textLayout.addView(titleView);

            TextView adLabel = new TextView(context);
            adLabel.setTextSize(10);
            adLabel.setTextColor(Color.WHITE);
            adLabel.setSingleLine(true);
            adLabel.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            adLabel.setBackgroundColor(Color.BLACK);
            // An alpha of 60 out of 255 makes the black label background mostly transparent.
            adLabel.getBackground().setAlpha(60);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Added directly to the banner, not to contentLayout, with gravity for the
            // bottom-right corner.
            this.addView(adLabel, labelParams);

            LinearLayout actionLayout = new LinearLayout(context);
            LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            actionLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.addView(actionLayout, actionParams);

            TextView exitBtn = new TextView(context);
            exitBtn.setTextSize(18);
            exitBtn.setTextColor(Color.WHITE);
            exitBtn.setSingleLine(true);
            exitBtn.setGravity(Gravity.CENTER);
            // Both buttons share weight 1 in a horizontal row, so they split the width equally
            // when both are visible.
            exitBtn.setPadding(groupMargin, groupMargin, groupMargin, groupMargin);
            exitBtn.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            GradientDrawable exitBackground = getExitViewGradientDrawable();
            exitBtn.setBackground(exitBackground);
            LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitParams.weight = 1f;
            exitParams.topMargin = groupPadding;
            exitParams.leftMargin = groupPadding;
            exitParams.rightMargin = groupPadding;
            exitParams.bottomMargin = dpToPx(20);
            exitBtn.setLayoutParams(exitParams);
            actionLayout.addView(exitBtn);
            // Exit clicks go to the handler passed into bind; a null handler leaves the button
            // without a listener.
            exitBtn.setOnClickListener(this.exitClickListener);

            TextView actionBtn = new TextView(context);
            actionBtn.setTextSize(18);
            actionBtn.setTextColor(Color.WHITE);
            actionBtn.setSingleLine(true);
            actionBtn.setGravity(Gravity.CENTER);
            int actionPadding = dpToPx(5);
            actionBtn.setPadding(actionPadding, actionPadding, actionPadding, actionPadding);
            // The button hides itself when the decoded label is empty, so the exit button can take
            // the whole row.
            String actionText = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (TextUtils.isEmpty(actionText)) {
                actionBtn.setVisibility(View.GONE);
            } else {
                actionBtn.setText(actionText);
            }
            GradientDrawable actionBackground = getDownloadViewGradientDrawable();
            actionBtn.setBackground(actionBackground);
            LinearLayout.LayoutParams actionBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            actionBtnParams.weight = 1f;
            actionBtnParams.topMargin = groupPadding;
            actionBtnParams.leftMargin = groupPadding;
            actionBtnParams.rightMargin = groupPadding;
            actionBtnParams.bottomMargin = dpToPx(20);
            actionBtn.setLayoutParams(actionBtnParams);
            actionLayout.addView(actionBtn);
        }
        // The close icon is 14 dp square with 3 dp padding and is added after all other children,
        // so it draws above them in the top-right corner.
        int closeMargin = dpToPx(3);
        int closeSize = dpToPx(14);
        View closeView = new CloseIconView(getContext());
        closeView.setPadding(closeMargin, closeMargin, closeMargin, closeMargin);
        FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        topLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // It is wired for both content types, so HTML banners can also be closed.
        closeView.setOnClickListener(new CloseClickListener(this));
        this.addView(closeView, topLayoutParams);
        // The whole-banner click listener is attached only for native content, so an HTML banner
        // gets no banner-level click listener.
        if (TextUtils.isEmpty(htmlContent)) {
            this.setOnClickListener(onClickListener);
        }
        // onAdShow is called only after every view exists, and only on the success path.
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    /**
     * Builds the action button background: a solid fill and a 1 dp stroke, with both colours
     * parsed from decoded strings, and 5 dp corners.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1);
        int radius = dpToPx(5);
        int strokeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GradientDrawable background = DrawableUtils.createSolid(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        background.setCornerRadius(radius);
        // setCornerRadii takes eight values, an x and y radius for each of the four corners, and
        // supersedes the setCornerRadius call above; both use the same radius, so the corners are
        // uniform.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        background.setStroke(strokeWidth, strokeColor);
        return background;
    }

    /**
     * Same shape as the action background, but with a gray fill and a gray stroke, so the border
     * blends into the fill.
     */
    private GradientDrawable getExitViewGradientDrawable() {
        int strokeWidth = dpToPx(1);
        int strokeColor = Color.GRAY;
        int radius = dpToPx(5);
        GradientDrawable background = DrawableUtils.createSolid(Color.GRAY);
        background.setCornerRadius(radius);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        background.setStroke(strokeWidth, strokeColor);
        return background;
    }

    @Override
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}

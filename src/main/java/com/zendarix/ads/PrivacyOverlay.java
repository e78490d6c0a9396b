/*
 * Builds and manages one full-screen overlay over an activity's window. show discards any earlier
 * overlay and attaches a new frame to the decor view. The frame holds a top column with a loading
 * indicator and prompt, and a centered white panel with a privacy link, a second indicator, a
 * message, a confirm button and notes. The panel starts invisible. A task posted five seconds
 * ahead reveals it, if a confirm listener was given, and drops the top column. hide detaches the
 * frame and cancels that task. The instance is a lazy singleton, and both entry points swallow
 * every failure.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wc.ads.DotLoadingView;

public class PrivacyOverlay {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance; the second null check inside the lock stops two racing threads from each
     * creating one.
     */
    public static volatile PrivacyOverlay instance;
    /**
     * Root frame from the latest show call; hide and the next show detach it, and the delayed task
     * is posted on it.
     */
    public FrameLayout overlayLayout;
    /**
     * Top loading column from the latest show; the delayed task removes it from its parent when it
     * runs.
     */
    public LinearLayout contentLayout;
    /**
     * Pending delayed task, which must be cancelled on the same view it was posted to,
     * overlayLayout.
     */
    public Runnable hideTask;
    /**
     * Holds the panel's prompt TextView created by the latest show call.
     */
    public TextView messageView;

    public static PrivacyOverlay getInstance() {
        if (instance == null) {
            synchronized (PrivacyOverlay.class) {
                if (instance == null) {
                    instance = new PrivacyOverlay();
                }
            }
        }
        return instance;
    }

    /**
     * Hides, detaches and then cancels the pending task; the fields are kept, so a later show
     * detaches the same frame again harmlessly, since removeFromParent ignores views without a
     * parent.
     */
    public void hide() {
        try {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.GONE);
                removeFromParent(overlayLayout);
                overlayLayout.removeCallbacks(hideTask);
            }
        } catch (Throwable ignore) {
        }
    }


    /**
     * clickListener goes to the confirm button and also decides whether the panel is ever
     * revealed; backgroundClickListener receives clicks on the full-screen frame outside the inner
     * views.
     */
    public void show(Activity activity, final View.OnClickListener clickListener, final View.OnClickListener backgroundClickListener) {
        // Any step that throws ends the build silently, leaving whatever was already attached in
        // place.
        try {
            // Detaching the previous frame first keeps repeated show calls from stacking overlays
            // on the window.
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.GONE);
                removeFromParent(overlayLayout);
            }
            int padding = ScreenUtils.dpToPx(activity, 10);
            int dp50 = ScreenUtils.dpToPx(activity, 50);
            final FrameLayout frameLayout = new FrameLayout(activity);
            // If the decoded color string can't be parsed, Color.parseColor throws and the catch
            // ends show before this frame is attached.
            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A clickable frame that matches the parent consumes taps on it, so they don't reach
            // the activity's views underneath.
            frameLayout.setOnClickListener(backgroundClickListener);
            // Stored before attaching so hide can still find and detach this frame if a later step
            // throws.
            overlayLayout = frameLayout;

            // Adding to the decor view covers the whole window rather than only the content area;
            // addContentView is the fallback when the decor view is not a ViewGroup.
            View rootView = activity.getWindow().getDecorView();
            if (rootView != null && rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(frameLayout, layoutParams);
            } else {
                activity.addContentView(frameLayout, layoutParams);
            }

            // Top column with the loading dots and prompt; it shows only until the delayed task
            // removes it.
            LinearLayout linearLayout = new LinearLayout(activity);
            contentLayout = linearLayout;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setPadding(padding, 0, padding, padding);
            // Pinned 50dp below the top and centered horizontally, so it sits above the centered
            // panel.
            linearLayoutParams.topMargin = dp50;
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            linearLayout.setLayoutParams(linearLayoutParams);
            frameLayout.addView(linearLayout);

            DotLoadingView progressBar = new DotLoadingView(activity);

            int dp30 = ScreenUtils.dpToPx(activity, 30);
            ViewGroup.LayoutParams progressBarParams = new ViewGroup.LayoutParams(dp30, dp30);
            linearLayout.addView(progressBar, progressBarParams);

            TextView promptTextView = new TextView(activity);
            promptTextView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            promptTextView.setTextColor(Color.WHITE);
            promptTextView.setTextSize(18);

            LinearLayout.LayoutParams promptTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            promptTextViewParams.gravity = Gravity.CENTER;
            linearLayout.addView(promptTextView, promptTextViewParams);

            // Centered white panel, kept invisible until the delayed task reveals it.
            final LinearLayout panelLayout = new LinearLayout(activity);
            panelLayout.setOrientation(LinearLayout.VERTICAL);
            panelLayout.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams panelLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            panelLayout.setPadding(padding, 0, padding, padding);
            panelLayoutParams.gravity = Gravity.CENTER;
            panelLayout.setLayoutParams(panelLayoutParams);
            panelLayout.setBackgroundColor(Color.WHITE);
            frameLayout.addView(panelLayout);

            TextView privacyTips = new TextView(activity);
            privacyTips.setPaintFlags(privacyTips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
            privacyTips.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            privacyTips.setTextColor(Color.GRAY);
            privacyTips.setTextSize(12);
            int dp5 = ScreenUtils.dpToPx(activity, 5);
            privacyTips.setPadding(dp5, dp5, dp5, dp5);
            LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            privacyParams.gravity = Gravity.TOP | Gravity.LEFT;
            privacyParams.topMargin = ScreenUtils.dpToPx(activity, 5);
            privacyParams.leftMargin = ScreenUtils.dpToPx(activity, 5);
            panelLayout.addView(privacyTips, privacyParams);
            // Tapping the underlined privacy text opens the privacy screen for this activity.
            privacyTips.setOnClickListener(new PrivacyClickListener(activity));

            DotLoadingView panelProgressBar = new DotLoadingView(activity);
            int d30 = ScreenUtils.dpToPx(activity, 30);
            ViewGroup.LayoutParams panelLayoutParams2 = new ViewGroup.LayoutParams(d30, d30);
            panelLayout.addView(panelProgressBar, panelLayoutParams2);

            TextView panelPromptText = new TextView(activity);
            panelPromptText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            panelPromptText.setTextColor(Color.BLACK);
            panelPromptText.setTextSize(18);
            // Keeps a reference to the panel prompt; each show replaces it with that call's view.
            messageView = panelPromptText;

            LinearLayout.LayoutParams panelPromptParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            panelPromptParams.gravity = Gravity.CENTER;
            panelLayout.addView(panelPromptText, panelPromptParams);

            LinearLayout buttonLayout = new LinearLayout(activity);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            panelLayout.addView(buttonLayout, buttonLayoutParams);

            TextView confirmText = new TextView(activity);
            // The rounded, stroked background comes from createBackground, and the caller's
            // clickListener is bound to this text, which acts as the confirm button.
            confirmText.setBackground(this.createBackground(activity));
            confirmText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            confirmText.setTextColor(Color.WHITE);
            confirmText.setOnClickListener(clickListener);
            confirmText.setTextSize(16);
            confirmText.setPadding(padding, dp5, padding, dp5);
            // These params were already passed to addView for buttonLayout, so setting them here
            // still takes effect at the next layout pass.
            buttonLayoutParams.gravity = Gravity.CENTER;
            buttonLayoutParams.topMargin = padding;

            LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayout.addView(confirmText, confirmLayoutParams);

            // INVISIBLE, not GONE, so the panel is already measured and placed when the delayed
            // task makes it visible.
            panelLayout.setVisibility(View.INVISIBLE);
            // Cancels any task from an earlier show before a new one is scheduled and stored.
            if (hideTask != null) {
                overlayLayout.removeCallbacks(hideTask);
            }
            // After the delay, reveal the panel and drop the loading content
            hideTask = new Runnable() {
                @Override
                public void run() {
                    // Without a confirm listener the panel stays hidden, so once the top column
                    // goes only the frame's own background remains until hide is called.
                    if (clickListener != null && panelLayout != null) {
                        panelLayout.setVisibility(View.VISIBLE);
                    }
                    // Reads the field when the task runs, so it removes whichever top column the
                    // latest show stored.
                    if (contentLayout != null) {
                        removeFromParent(contentLayout);
                    }
                }
            };
            // Posted on the frame, so it runs on the UI thread; with show at t=0, the panel
            // appears and the loading column goes at t=5s unless hide or another show cancels it
            // first.
            overlayLayout.postDelayed(hideTask, 5000L);

            // Small gray note placed under the confirm text inside the button column.
            TextView noteText = new TextView(activity);
            LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noteText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            noteText.setTextColor(Color.GRAY);
            noteText.setTextSize(10);
            buttonLayout.addView(noteText, noteParams);
            if (!TextUtils.isEmpty("") || !TextUtils.isEmpty("")) {
                LinearLayout complianceLayout = new LinearLayout(activity);
                complianceLayout.setOrientation(LinearLayout.VERTICAL);
                complianceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams complianceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                complianceParams.topMargin = padding;
                panelLayout.addView(complianceLayout, complianceParams);
                if (!TextUtils.isEmpty("")) {
                    TextView licenseText = new TextView(activity);
                    licenseText.setText("" + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    licenseText.setTextColor(Color.BLACK);
                    licenseText.setTextSize(12);
                    licenseText.setSingleLine(false);
                    complianceLayout.addView(licenseText);
                }
                if (!TextUtils.isEmpty("")) {
                    TextView cpText = new TextView(activity);
                    cpText.setText("" + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cpText.setSingleLine(false);
                    cpText.setTextColor(Color.BLACK);
                    cpText.setTextSize(12);

                    LinearLayout.LayoutParams cpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cpParams.topMargin = dp5;
                    complianceLayout.addView(cpText, cpParams);
                }
            }
            // Added last, so this small text sits at the bottom of the panel.
            TextView infoText = new TextView(activity);

            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoParams.topMargin = dp5;

            infoText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            infoText.setTextColor(Color.BLACK);
            infoText.setTextSize(10);

            panelLayout.addView(infoText, infoParams);
        } catch (Throwable ignore) {
        }

    }


    /**
     * Null-safe helper that detaches a view from its ViewGroup parent; it does nothing when there
     * is no parent and swallows any removal failure.
     */
    public final void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        try {
            ViewParent viewParent = view.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Rounded button background: 1dp stroke, 5dp corner radius, with fill and stroke colors parsed
     * from decoded strings. A parse failure throws to the caller, and inside show that ends the
     * build before the confirm button is added.
     */
    public final GradientDrawable createBackground(Context context) {
        int strokeWidth = ScreenUtils.dpToPx(context, 1);
        int cornerRadius = ScreenUtils.dpToPx(context, 5);
        int strokeColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GradientDrawable background = DrawableUtils.createSolid(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        background.setCornerRadius(cornerRadius);
        background.setStroke(strokeWidth, strokeColor);
        return background;
    }
}

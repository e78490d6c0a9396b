/*
 * Shows a non-focusable, wrap-sized, transparent popup over an activity's decor view, and closes
 * it on a timer or when that activity pauses. The static instance is the popup that show() lays
 * out and displays, and dismissCurrent() closes it and clears the reference. Closing goes only
 * through hidePopup(), which calls PopupWindow's own dismiss, cancels the pending dismissTask and
 * unregisters lifecycleCallback. The Handler is bound to the main looper, so dismissTask runs on
 * the UI thread.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class FloatPopup extends PopupWindow {
    public static FloatPopup instance;
    public Activity activity;
    public Handler handler;
    public FrameLayout contentLayout;
    public int gravity = Gravity.BOTTOM;
    public long autoCloseTimeMills = 10000;

    @Override
    public void dismiss() {
        // External dismiss requests are ignored; the popup is closed through hidePopup().
    }

    /**
     * Because instance is cleared after hiding, instance must be set again before the next show.
     */
    public static void dismissCurrent() {
        if (instance != null) {
            instance.hidePopup();
            instance = null;
        }
    }

    public FloatPopup(Activity activity, int gravity, long autoCloseTimeMills) {
        super(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.gravity = gravity;
        this.autoCloseTimeMills = autoCloseTimeMills;
        setFocusable(false);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void hidePopup() {
        super.dismiss();
        try {
            // Any Throwable from cancelling the timer or unregistering is swallowed.
            // super.dismiss() has already run before this block.
            handler.removeCallbacks(dismissTask);
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallback);
        } catch (Throwable e) {
        }
    }

    // Shows the shared instance; the content frame is kept on this popup.
    public FloatPopup show() {
        // This lays out and displays the static instance, not necessarily this object, so instance
        // must be set first; otherwise popup.setContentView throws NullPointerException.
        FloatPopup popup = instance;
        // When getSystemService yields no WindowManager, the display metrics come from the
        // activity's resources instead.
        WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        } else {
            outMetrics = activity.getResources().getDisplayMetrics();
        }
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // The row width is the shorter screen side, so it does not change with orientation:
        // 1080x2340 and 2340x1080 both give 1080.
        screenWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        LinearLayout outerLayout = new LinearLayout(activity);
        outerLayout.setGravity(Gravity.CENTER);
        popup.setContentView(outerLayout);
        popup.showAtLocation(popup.activity.getWindow().getDecorView(), popup.gravity, 0, 0);
        popup.activity.getApplication().registerActivityLifecycleCallbacks(popup.lifecycleCallback);
        // An autoCloseTimeMills of 0 or less disables the timed close. Otherwise dismissTask runs
        // hidePopup after that many milliseconds.
        if (popup.autoCloseTimeMills > 0) {
            popup.handler.postDelayed(popup.dismissTask, popup.autoCloseTimeMills);
        }
        LinearLayout rowLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setGravity(Gravity.CENTER);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        outerLayout.addView(rowLayout, contentParams);
        FrameLayout frameLayout = new FrameLayout(activity);
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.addView(frameLayout, itemParam);
        // contentLayout is the empty frame inside the centred outer layout and the horizontal row.
        // It is set only after the popup is already showing.
        contentLayout = frameLayout;
        return this;
    }

    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            hidePopup();
        }
    };

    public Application.ActivityLifecycleCallbacks lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pausing the popup's own activity hides the popup. Pauses of other activities are
            // ignored.
            if (activity != null && activity.equals(FloatPopup.this.activity)) {
                hidePopup();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // On destroy these callbacks unregister themselves, which also covers the case where
            // hidePopup never ran.
            if (activity != null && activity.equals(FloatPopup.this.activity)) {
                FloatPopup.this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };
}

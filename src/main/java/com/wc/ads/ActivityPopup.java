/*
 * A PopupWindow bound to one Activity that ignores ordinary dismiss calls and closes only through
 * destroy. The constructor registers an application-wide lifecycle callback, and that callback
 * calls destroy when the owning activity is destroyed. offsetX and offsetY hold the current
 * position, and the drag listener moves the window by adding each drag delta to them.
 */
package com.wc.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 随宿主 Activity 销毁而关闭的弹窗
 */
public class ActivityPopup extends PopupWindow {
    public Activity activity;
    public int offsetX;
    public int offsetY;
    public DraggableAdView dragView;
    /**
     * Adds each drag delta to the stored offsets, truncating the float sum to int, then moves the
     * popup. Passing -1 for width and height keeps the current size. For example, offsetX 100 with
     * dx 2.7 becomes 102, so fractional movement is lost on every drag event.
     */
    public DraggableAdView.DragListener dragListener = new DraggableAdView.DragListener() {
        @Override
        public void onDrag(float dx, float dy) {
            offsetX = (int) (offsetX + dx);
            offsetY = (int) (offsetY + dy);
            update(offsetX, offsetY, -1, -1);
        }
    };

    /**
     * x and y are the starting offsets later used by the drag listener. The callback registered
     * here stays on the Application until destroy unregisters it.
     */
    public ActivityPopup(Activity activity, int x, int y) {
        super(activity);
        this.activity = activity;
        this.offsetX = x;
        this.offsetY = y;
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Left empty so that any dismiss request, from callers or from PopupWindow itself, keeps the
     * popup open.
     */
    @Override
    public void dismiss() {
    }

    /**
     * Calls the real PopupWindow dismiss, then removes the lifecycle callback. Any failure while
     * unregistering is swallowed, so destroy never throws from that step.
     */
    public void destroy() {
        super.dismiss();
        try {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Throwable t) {

        }
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The callback fires for every activity in the application, so only the activity this
            // popup was created with closes it.
            if (activity != null && activity.equals(ActivityPopup.this.activity)) {
                destroy();
            }
        }
    };
}

package com.wc.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AutoDismissPopup extends PopupWindow {
    public Activity activity;
    public DraggableFrameLayout dragView;
    public int offsetX, offsetY;
    public DraggableFrameLayout.DragListener dragListener = new DraggableFrameLayout.DragListener() {
        @Override
        public void onDrag(float dx, float dy) {
            offsetX = (int) (offsetX + dx);
            offsetY = (int) (offsetY + dy);
            update(offsetX, offsetY, -1, -1);
        }
    };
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
            if (activity != null && activity.equals(AutoDismissPopup.this.activity)) {
                dismissPopup();
            }
        }
    };

    public AutoDismissPopup(Activity activity, int offsetX, int offsetY) {
        super(activity);
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void dismissPopup() {
        super.dismiss();
        try {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void dismiss() {
    }
}

package com.zendarix.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class FloatingPopup extends PopupWindow {

    public static FloatingPopup instance;

    public Activity activity;
    public FrameLayout root;
    public long durationMs = 10000L;
    public Handler handler = new Handler(Looper.getMainLooper());

    public int gravity = Gravity.BOTTOM; // 默认底部

    public FloatingPopup(Activity activity, int gravity, long durationMs) {
        super(activity);
        this.activity = activity;
        this.gravity = gravity;
        this.durationMs = durationMs;

        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);

        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        root.setLayoutParams(lp);
        setContentView(root);
    }

    public static void dismissCurrent() {
        if (instance != null) {
            instance.dismissInternal();
            instance = null;
        }
    }

    // 忽略外部的关闭请求，只通过 dismissInternal() 关闭
    @Override
    public void dismiss() {
    }

    public void dismissInternal() {
        super.dismiss();
        try {
            handler.removeCallbacks(dismissTask);
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Throwable ignored) {
        }
    }

    // 添加内容并显示
    public void show(View content) {
        root.addView(content);
        root.setBackgroundColor(Color.TRANSPARENT);
        showAtLocation(
                activity.getWindow().getDecorView(),
                gravity, 0, 0
        );
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // 自动关闭
        if (durationMs > 0) {
            handler.postDelayed(dismissTask, durationMs);
        }
    }

    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissInternal();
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
            if (activity != null && activity.equals(FloatingPopup.this.activity)) {
                dismissInternal();
            }
        }
    };
}

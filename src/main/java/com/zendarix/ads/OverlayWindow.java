package com.zendarix.ads;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class OverlayWindow {
    public static OverlayWindow instance;
    public WindowManager windowManager;
    public LinearLayout container;
    public FrameLayout frameLayout;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public static OverlayWindow getInstance() {
        if (instance == null) {
            synchronized (OverlayWindow.class) {
                if (instance == null) {
                    instance = new OverlayWindow();
                }
            }
        }
        return instance;
    }

    public void clearViews() {
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

    public ViewGroup show(Activity activity, int position, ViewGroup adLayout) {
        try {
            hide();
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(
                    new byte[]{ }, new byte[]{ }));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            WindowManager wm = (WindowManager)activity.getSystemService(StringDecoder.decode(
                    new byte[]{ }, new byte[]{ }));
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            if (width > height) {
                width = height;
            }
            params.format = PixelFormat.TRANSLUCENT;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            params.x = 0;
            params.y = 0;
            params.gravity = position;
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container = new LinearLayout(activity.getApplicationContext());
            container.setGravity(Gravity.CENTER);
            windowManager.addView(container, params);

            LinearLayout layout = new LinearLayout(activity.getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(layout, layoutParams);

            FrameLayout frameLayout = new FrameLayout(activity.getApplicationContext());
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(frameLayout, layoutParams);
            this.frameLayout = frameLayout;

            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 13000L);
            return frameLayout;
        } catch (Throwable e) {
            e.printStackTrace();
            return adLayout;
        }
    }

    public void hide() {
        try {
            handler.removeCallbacks(hideRunnable);
            if (container != null) {
                if (windowManager == null) {
                    windowManager = (WindowManager) container.getContext().getSystemService(StringDecoder.decode(
                            new byte[]{ }, new byte[]{ }));
                }
                windowManager.removeView(container);
                container = null;
            }
        } catch (Throwable e) {
        }
    }
}

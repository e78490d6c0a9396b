/*
 * Static helpers that read the screen size from the context's display metrics or from the default
 * display, look up the status bar height from a resource, and convert between dp and px by the
 * display density. The metrics-based methods give the size reported by the resources, while the
 * "real" methods ask the WindowManager's default display for its full size through getRealSize.
 */
package com.zendarix.ads;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getRealScreenWidth(Context context) {
        // The service name comes from StringDecoder, and the cast assumes the service is a
        // WindowManager.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.x;
    }

    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    public static final int getMinScreenSize(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Returns the shorter side, so 1080x2340 gives 1080 in either orientation.
        return width > height ? height : width;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // getIdentifier returns 0 when nothing matches, which leaves result at 0, and any
            // exception also yields 0.
            int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    public static int pxToDp(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides the pixel value by density and adds 0.5 before truncating to round to the
        // nearest, so 100 at density 2.75 gives 36.36 + 0.5, which becomes 36.
        return (int) (dipValue / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density and rounds the same way, so 3 at 2.75 gives 8.25 + 0.5, which
        // becomes 8.
        return (int) (dipValue * scale + 0.5f);
    }
}

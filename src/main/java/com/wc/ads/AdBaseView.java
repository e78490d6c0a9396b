/*
 * Base frame layout for ad views, giving subclasses a dp-to-pixel helper and a static way to show
 * a URL inside WebViewActivity.
 */
package com.wc.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.mi.mobilead.activity.WebViewActivity;
import com.zendarix.ads.StringDecoder;

public class AdBaseView extends FrameLayout {

    public AdBaseView(Context context) {
        super(context);
    }

    /**
     * Puts the URL into the intent as an extra and starts WebViewActivity; every Throwable,
     * including a failed launch, is swallowed, so callers never see an error.
     */
    public static void openWebPage(Context context, String url) {
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an Application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Passing 0, 0 turns off the opening animation, which only an Activity can do.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } catch (Throwable ignored) {
        }
    }

    public int dpToPx(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The cast truncates toward zero: 2.5 dp at density 3.0 is 7.5 px, and 7 is returned.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                metrics
        );
    }
}

/*
 * Builds an overlay with a full-size ad container and a grey rounded skip badge pinned top-right
 * that holds a white label. The badge starts hidden, and callers reach both containers through the
 * getters and can replace the label. Fifteen seconds after construction, a main-looper callback
 * removes the whole layout through OverlayManager.
 */
package com.wc.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendarix.ads.StringDecoder;

public class SkipAdLayout extends FrameLayout {

    public FrameLayout adContainer;
    public FrameLayout skipContainer;
    public TextView skipText;
    /**
     * The main-looper handler makes the delayed removal run on the UI thread, whichever thread
     * built the view.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public SkipAdLayout(@NonNull Context context) {
        super(context);
        adContainer = new FrameLayout(context);
        FrameLayout.LayoutParams root = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(adContainer, root);

        skipContainer = new RoundCornerLayout(context);
        skipContainer.setBackgroundColor(Color.GRAY);
        int padding = StringDecoder.toPx(5, context);
        skipContainer.setPadding(padding, padding, padding, padding);
        // The badge is 76dp wide with 5dp padding, sits 50dp from the top and 10dp from the right,
        // and toPx converts each dp value to pixels for this context.
        FrameLayout.LayoutParams skipAdP = new FrameLayout.LayoutParams(
                StringDecoder.toPx(76, context), LayoutParams.WRAP_CONTENT);
        skipAdP.topMargin = StringDecoder.toPx(50, context);
        skipAdP.rightMargin = StringDecoder.toPx(10, context);
        skipAdP.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(skipContainer, skipAdP);

        skipText = new TextView(context);
        skipText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        skipText.setTextSize(15);
        skipText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams skipTextP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipTextP.gravity = Gravity.CENTER;
        skipContainer.addView(skipText, skipTextP);
        // The badge stays hidden until a caller shows it through getSkipContainer.
        skipContainer.setVisibility(GONE);

        // This code keeps no handle to cancel the removal, so it runs 15000 ms after construction
        // regardless of what happened to the layout meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OverlayManager.getInstance().removeFromParent(SkipAdLayout.this);
            }
        }, 15 * 1000);
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public FrameLayout getSkipContainer() {
        return skipContainer;
    }

    public void setSkipText(String text) {
        // Null or empty text is ignored, so the previous label stays.
        if (TextUtils.isEmpty(text)) return;
        skipText.setText(text);
    }
}

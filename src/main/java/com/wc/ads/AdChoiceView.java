/*
 * TextView ad badge whose text comes from StringDecoder.decode. It is drawn at 8 sp in white, on
 * black at alpha 100 of 255, and centered.
 */
package com.wc.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.zendarix.ads.StringDecoder;

// The ad badge: a small grey label with white text
public class AdChoiceView extends TextView {
    public AdChoiceView(Context context) {
        super(context);
        setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        setTextSize(8f);
        setTextColor(Color.WHITE);
        // Alpha 100 lets the content underneath show through the badge.
        setBackgroundColor(Color.argb(100, 0, 0, 0));
        setGravity(Gravity.CENTER);
    }
}

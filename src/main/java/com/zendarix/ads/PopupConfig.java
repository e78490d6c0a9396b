package com.zendarix.ads;

import android.widget.PopupWindow;

public class PopupConfig extends PopupWindow {

    public static final int DEFAULT_STYLE;

    static {
        DEFAULT_STYLE = 0;
    }
}

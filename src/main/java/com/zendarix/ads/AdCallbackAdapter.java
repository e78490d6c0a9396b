package com.zendarix.ads;

import com.android.gs.mi.AdCallback;

public class AdCallbackAdapter extends AdCallback {
    @Override
    public void result(int resultValue) {
        // The result is ignored.
    }
}

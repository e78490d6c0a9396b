package com.zendarix.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SdkInitCallback implements TTAdSdk.Callback {

    public final AdLauncher.AdStatusListener listener;
    public final Context context;
    public final String placementId;

    public SdkInitCallback(AdLauncher.AdStatusListener listener, Context ctx, String placementId) {
        this.listener = listener;
        this.context = ctx;
        this.placementId = placementId;
    }

    @Override
    public void fail(int code, String msg) {
        AdSdkState.initialized = false;
        AdSdkState.appId = "";
        if (listener != null) listener.fail(code, msg);
        AdManager.getInstance().reportEvent(context, placementId, "",
                StringDecoder.decode(new byte[]{}, new byte[]{}), 3,
                "" + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
    }

    @Override
    public void success() {
        AdSdkState.initialized = true;
        if (listener != null) listener.success();
    }
}

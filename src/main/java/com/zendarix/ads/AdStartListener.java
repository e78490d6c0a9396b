package com.zendarix.ads;

import com.qq.e.comm.managers.GDTAdSdk;
import com.wc.ads.AdManager;

import java.util.Objects;

public class AdStartListener implements GDTAdSdk.OnStartListener {
    public final String appId;
    public AdStartListener(final String appId) {
        this.appId = appId;
    }

    @Override
    public void onStartSuccess() {
        AdState.appId = appId;
        Objects.requireNonNull(AdManager.getInstance());
        AdState.started = true;
    }

    @Override
    public void onStartFailed(Exception e) {
    }
}

package com.zendarix.ads;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

public abstract class FullScreenAdAdapter extends IntCycle implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {
    public FullScreenAdAdapter() {
        super(1);
    }
}

package com.zendarix.ads;

import com.xiaomi.ad.mediation.feedad.MMAdFeed;

// Base of the MiMo feed load listeners; the preload cache sets the slot id in values
public abstract class FeedAdBase extends IntCycle implements MMAdFeed.FeedAdListener {
    public FeedAdBase() {
        super(1);
    }
}

// Stand-in for the MiMo mediation SDK's internal loaded-ad base (the SDK is not available here): the ad keeps the request it was made from.
package com.xiaomi.ad.mediation.sdk;

import com.xiaomi.ad.mediation.MMAdConfig;

public abstract class qb {
    public final MMAdConfig config;

    protected qb(MMAdConfig config) {
        this.config = config;
    }

    public MMAdConfig getConfig() {
        return config;
    }

    public String getWeight() {
        return "0";
    }

    public String getDspName() {
        return "";
    }

    public boolean isExpired() {
        return false;
    }
}

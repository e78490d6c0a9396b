package com.zendarix.ads;

/** The config's gate flag, set by AdHelper.fetchOtherConfig. */
public class AdFlagHolder {
    private static final AdFlagHolder instance = new AdFlagHolder();

    public boolean enabled = false;

    public static AdFlagHolder getInstance() {
        return instance;
    }
}

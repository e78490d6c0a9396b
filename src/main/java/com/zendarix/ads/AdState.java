package com.zendarix.ads;

// GDT state: set by AdStartListener when the GDT SDK has started.
public class AdState {
    public static volatile boolean started;
    public static volatile String appId = "";
}

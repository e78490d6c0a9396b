package com.zendarix.ads;

/** Result of AdHelper.fetchOtherConfig: the channel SDK ids, then the deferred login. */
public interface ListConfigCallback {
    void callback(boolean success, boolean configEnabled, String ttAppId, String gdtAppId, String ksAppId, String ttMode);

    void loginMi();
}

// Stand-in for the volcengine security SDK's token observer interface (the SDK is not available here).
package com.volcengine.mobsecBiz.metasec.listener;

public interface PglITokenObserver {
    void onTokenLoaded(String token);
}

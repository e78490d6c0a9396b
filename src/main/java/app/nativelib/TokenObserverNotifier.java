/*
 * Forwards the query string as a loaded token to every observer in TokenObserverRegistry, skipping
 * this when the string is null or empty, and always returns null.
 */
package app.nativelib;

import android.text.TextUtils;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

/** Notifies token observers when a token becomes available. */
public final class TokenObserverNotifier extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        boolean init = TokenObserverRegistry.initialized;
        if (!TextUtils.isEmpty(query)) {
            String tag = (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
            for (PglITokenObserver o : TokenObserverRegistry.observers) {
                o.onTokenLoaded(query);
            }
        }
        return null;
    }
}

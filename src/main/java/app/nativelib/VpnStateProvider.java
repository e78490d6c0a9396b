/*
 * Handler that reports whether the active network carries a VPN transport, answering with one of
 * the strings from NativeBridge.getString. It reads the context from SdkRuntime, so that context
 * must be set before execute runs.
 */
package app.nativelib;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class VpnStateProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) {
        String vpnState;
        try {
            ConnectivityManager cm = (ConnectivityManager) SdkRuntime.instance.context.getSystemService((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
            // With no active network the capabilities can be null, and the call below then throws
            // into the catch.
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            vpnState = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    ? (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{})
                    : (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
        } catch (Throwable t) {
            // Any throwable in the try, such as a missing context, manager or capabilities, yields
            // this answer instead of an exception.
            vpnState = (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{});
        }
        return vpnState;
    }
}

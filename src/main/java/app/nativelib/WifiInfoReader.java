/*
 * Registry handler that reads an int from the current WifiInfo through a reflectively looked-up
 * method and returns it as a trimmed decimal string, or a pblk.a fallback string when that fails.
 */
package app.nativelib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class WifiInfoReader extends HandlerRegistry.Handler {
    @Override
    public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        final Context context = SdkRuntime.instance.context;

        String value = null;

        try {
            // Any failure, whether the service, the method lookup or the invocation, is swallowed
            // and leaves value null.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            WifiInfo info = wm.getConnectionInfo();
            // 通过反射调用WifiInfo上返回int的方法
            Method method = info.getClass().getDeclaredMethod(new String(ByteDecoder.decode((String) pblk.a(16777217, 0, 0L, "", new byte[]{}))));
            method.setAccessible(true);
            // Integer.toString never yields an empty string, so the fallback in the return
            // statement is used only when this block failed.
            value = Integer.toString((int) method.invoke(info));
        } catch (Throwable e) {
        }
        return !TextUtils.isEmpty(value) ? value.trim() : (String) pblk.a(16777217, 0, 0L, "", new byte[]{});
    }
}

/*
 * Reports whether the host app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * flags, returning false when there is no context or info or the lookup throws.
 */
package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebuggableProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Boolean debuggable = false;
        try {
            Context context = SdkRuntime.instance.context;
            if (context != null) {
                if (context.getApplicationInfo() != null) {
                    debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                }
            }
        } catch (Throwable e) {}
        return debuggable;
    }
}

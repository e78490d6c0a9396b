package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebuggableProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Boolean init = false;
        try {
            Context lContext = SdkRuntime.instance.context;
            if (lContext != null) {
                if (lContext.getApplicationInfo() != null) {
                    init = (lContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                }
            }
        } catch (Throwable e) {}
        return init;
    }
}

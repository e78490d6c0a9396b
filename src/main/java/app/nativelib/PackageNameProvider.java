/*
 * Returns the host app's package name, or an empty string when the runtime has no context.
 */
package app.nativelib;

import android.content.Context;

public final class PackageNameProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        String name = "";
        Context c = SdkRuntime.instance.context;
        if (c != null) {
            name = c.getPackageName();
        }
        return name;
    }
}

/*
 * Returns the path of the host app's installed package file, using the Context held by
 * SdkRuntime.instance and ignoring all four execute arguments.
 */
package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ApkPathProvider extends HandlerRegistry.Handler {
    @Override
    public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        final Context context = SdkRuntime.instance.context;

        final PackageManager packageManager = context.getPackageManager();
        final ApplicationInfo applicationInfo =
                packageManager.getApplicationInfo(context.getPackageName(), 0);
        // sourceDir is preferred and publicSourceDir is read only when it is null, so null is
        // returned only when both fields are null.
        String fullPath = applicationInfo.sourceDir;
        if (fullPath == null) {
            fullPath = applicationInfo.publicSourceDir;
        }
        return fullPath;
    }
}

/*
 * Returns the app's version code, reading PackageManager only while the cached VersionHolder value
 * is zero or below, so a successful read is reused; a failed first read returns -1.
 */
package app.nativelib;

import android.content.Context;

public final class VersionCodeProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Context ctx = SdkRuntime.instance.context;
        if (VersionHolder.versionCode <= 0) {
            try {
                VersionHolder.versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            } catch (Throwable e) {
            }
        }
        return VersionHolder.versionCode;
    }
}

package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ApkPathProvider extends HandlerRegistry.HandlerBase {
    @Override
    public Object execute(int intArg, long longArg, String stringArg, Object objectArg) throws Throwable {
        final Context context = AppHolder.instance.context;

        final PackageManager packageManager = context.getPackageManager();
        final ApplicationInfo applicationInfo =
                packageManager.getApplicationInfo(context.getPackageName(), 0);
        String fullPath = applicationInfo.sourceDir;
        if (fullPath == null) {
            fullPath = applicationInfo.publicSourceDir;
        }
        return fullPath;
    }
}

package app.nativelib;

import android.content.Context;

import java.io.File;

/** Returns the absolute path of a directory under the app's files dir, creating it if needed. */
public final class FilesDirProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Context ctx = SdkRuntime.instance.context;
        File f = new File(ctx.getFilesDir(), (String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
        if (!f.exists()) f.mkdirs();
        return f.getAbsolutePath();
    }
}

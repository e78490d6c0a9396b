/*
 * Keeps one shared instance. Its loadPlugin copies the asset once into the app's files directory,
 * then builds a DexClassLoader over that file, parented to the app's class loader. PluginLoader
 * reads loaded and classLoader from it.
 */
package com.zendarix.ads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

/** Installs the ad plug-in from the app's assets into its files and loads its classes. */
public class PluginInstaller {
    private static final PluginInstaller instance = new PluginInstaller();

    public static String pluginAssetName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String pluginFileName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Set only after classLoader is built, so true means classLoader is usable.
     */
    public boolean loaded = false;
    public ClassLoader classLoader;

    public static PluginInstaller getInstance() {
        return instance;
    }

    public String getPluginPath(Context context) {
        return new File(context.getFilesDir(), pluginFileName).getAbsolutePath();
    }

    // Copies the plug-in from the assets when its file is missing, then opens it.
    public synchronized void loadPlugin(Context context) {
        if (loaded) {
            return;
        }
        // Any throw is swallowed and leaves loaded false, so the next call tries again.
        try {
            File file = new File(getPluginPath(context));
            // An existing file is reused as it is, so a changed asset is not copied over it.
            if (!file.isFile()) {
                InputStream in = context.getAssets().open(pluginAssetName);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            // Optimized code goes to the code cache directory, and the parent loader lets the
            // plug-in's classes see the app's classes.
            if (file.isFile()) {
                classLoader = new DexClassLoader(file.getAbsolutePath(), context.getCodeCacheDir().getAbsolutePath(),
                        null, context.getClassLoader());
                loaded = true;
            }
        } catch (Throwable ignored) {
        }
    }
}

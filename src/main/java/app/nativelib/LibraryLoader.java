/*
 * Loads a native library through LoadStrategy, trying the system loader first. On an
 * UnsatisfiedLinkError it loads a copy from the app's private "lib" directory, and extracts that
 * copy from the APK entry that ApkLibraryLocator finds for a supported ABI if the file is not
 * already there. loadLibrary either reports the outcome to a callback or lets the failure
 * propagate.
 */
package app.nativelib;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * Loads a native library: from the system path first, else extracted from the app's APK into the app's dir.
 */
public class LibraryLoader {
    /**
     * Performs the actual System calls, so tests or subclasses can change how libraries are
     * loaded.
     */
    public final LoadStrategy strategy;
    public final ApkLibraryLocator locator;

    public LibraryLoader(LoadStrategy strategy, ApkLibraryLocator locator) {
        this.strategy = strategy;
        this.locator = locator;
    }

    /** Loads libName; with a callback the outcome goes to it, else a failure is thrown. */
    public void loadLibrary(Context context, String libName, NativeLoader.LoadCallback callback) {
        // Only RuntimeException and UnsatisfiedLinkError go to the callback; any other error
        // propagates even when a callback is given.
        try {
            load(context, libName);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            if (callback == null) {
                throw e;
            }
            callback.onError(e);
            return;
        }
        if (callback != null) {
            callback.onLoaded();
        }
    }

    /**
     * The system path wins whenever it succeeds, and in that case nothing is read from or written
     * to disk.
     */
    private void load(Context context, String libName) {
        try {
            strategy.loadLibrary(libName);
            return;
        } catch (UnsatisfiedLinkError e) {
            // not on the system path: take it from the APK
        }
        // The file name comes from mapLibraryName, e.g. "foo" maps to "libfoo.so" on Android. The
        // same name is used to look up the APK entry and to name the extracted file.
        String fileName = strategy.mapLibraryName(libName);
        File file = new File(context.getDir("lib", Context.MODE_PRIVATE), fileName);
        // A file that already exists is loaded as is, with no size or content check. extract
        // deletes its own partial output on IOException.
        if (!file.exists()) {
            extract(context, libName, fileName, file);
        }
        strategy.loadPath(file.getAbsolutePath());
    }

    private void extract(Context context, String libName, String fileName, File file) {
        String[] abis = strategy.supportedAbis();
        // The ABI list from Build.SUPPORTED_ABIS is in the device's order of preference, and the
        // locator also receives this loader.
        ApkLibraryLocator.Found found = locator.find(context, abis, fileName, this);
        if (found == null) {
            // The exception carries both the device ABIs and the ABIs the APK does contain for
            // this file name, so a mismatch can be diagnosed from the message alone.
            throw new LibraryNotFoundException(libName, abis, locator.findAbisInApk(context, fileName));
        }
        // Try-with-resources closes the output, the input and then the ZipFile handed over by the
        // locator, in that order, even when the copy fails.
        try (ZipFile zipFile = found.zipFile;
             InputStream in = zipFile.getInputStream(found.entry);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream. The loop also stops on 0, which InputStream.read
            // returns only for an empty buffer.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Removing the partial file makes the next load extract again instead of loading a
            // truncated library.
            file.delete();
            throw new UnsatisfiedLinkError("Could not extract " + fileName + ": " + e);
        }
    }
}

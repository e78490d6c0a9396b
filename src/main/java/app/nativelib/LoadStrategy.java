package app.nativelib;

import android.os.Build;

/**
 * How {@link LibraryLoader} asks the system to load a library.
 */
public class LoadStrategy {

    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }

    public void loadPath(String path) {
        System.load(path);
    }

    public String mapLibraryName(String libName) {
        return System.mapLibraryName(libName);
    }

    public String[] supportedAbis() {
        return Build.SUPPORTED_ABIS;
    }
}

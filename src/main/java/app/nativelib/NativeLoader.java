package app.nativelib;

import android.content.Context;

import java.util.Locale;

public class NativeLoader {

    /**
     * Loads the given library.
     *
     * @param context Context to be used.
     * @param libName The library to be loaded.
     *
     * @throws IllegalArgumentException When {@code context} or {@code libName} is {@code null} or empty.
     */
    public static void load(Context context, String libName) {
        LibraryLoader loader = new LibraryLoader(new LoadStrategy(), new ApkLibraryLocator());

        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }

        if (isEmpty(libName)) {
            throw new IllegalArgumentException("Given library is either null or empty");
        }

        String.format(Locale.US, "Beginning load of %s...", libName);
        loader.loadLibrary(context, libName, null);
    }

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public interface LoadListener {

    }

    public interface LibraryLocator {

    }

    public interface LoadCallback {

        void onLoaded();

        void onError(Throwable t);
    }
}

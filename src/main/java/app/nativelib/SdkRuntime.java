package app.nativelib;

import android.content.Context;

/**
 * Holds the application context for the providers; the native library's host sets {@code instance.context}.
 */
public final class SdkRuntime {
    public static final SdkRuntime instance = new SdkRuntime();

    public volatile Context context;
}

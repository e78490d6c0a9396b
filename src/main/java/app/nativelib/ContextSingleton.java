package app.nativelib;

/**
 * The shared lock of the providers: the context holder.
 */
public final class ContextSingleton {
    public static Object get() {
        return SdkRuntime.instance;
    }
}

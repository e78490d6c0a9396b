package app.nativelib;

/**
 * The context holder under its other name: the same object as {@link SdkRuntime#instance}.
 */
public final class AppHolder {
    public static final SdkRuntime instance = SdkRuntime.instance;
}

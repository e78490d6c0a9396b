package app.nativelib;

/**
 * Cached display density (dpi).
 */
public final class StateHolder {
    public static volatile int density;
}

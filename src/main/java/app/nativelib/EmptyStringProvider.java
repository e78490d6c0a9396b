package app.nativelib;

public final class EmptyStringProvider extends HandlerRegistry.HandlerBase {
    @Override
    public Object execute(int intArg, long longArg, String stringArg, Object objectArg) throws Throwable {
        synchronized (ContextSingleton.get()) {
        }
        return "";
    }
}

package app.nativelib;

public final class EmptyStringProvider extends HandlerRegistry.Handler {
    @Override
    public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        synchronized (ContextSingleton.get()) {
        }
        return "";
    }
}

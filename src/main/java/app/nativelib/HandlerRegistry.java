package app.nativelib;

/**
 * The providers that the native library calls by id.
 */
public final class HandlerRegistry {

    public abstract static class Handler {
        public abstract Object execute(int taskType, long taskId, String query, Object payload) throws Throwable;
    }
}

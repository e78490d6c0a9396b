package app.nativelib;

/**
 * The providers that the native library calls by id.
 */
public final class HandlerRegistry {

    public abstract static class Handler {
        public abstract Object execute(int taskType, long taskId, String query, Object payload) throws Throwable;
    }

    /** The same base under its other name. */
    public abstract static class HandlerBase extends Handler {
    }
}

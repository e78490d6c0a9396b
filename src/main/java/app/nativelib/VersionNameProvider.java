/*
 * Returns the app's version name, cached or freshly loaded through VersionHolder, for the runtime
 * context.
 */
package app.nativelib;

public final class VersionNameProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        return VersionHolder.getVersionName(SdkRuntime.instance.context);
    }
}

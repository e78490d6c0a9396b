/*
 * Refreshes the density cached in StateHolder from the context's display metrics and returns it as
 * a decimal string.
 */
package app.nativelib;

import android.content.Context;

import com.zendarix.ads.StringBuilderFactory;

/** Returns current display density (dpi) as string and updates cache. */
public final class DensityProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Context ctx = SdkRuntime.instance.context;
        if (ctx != null) {
            try {
                StateHolder.density = ctx.getResources().getDisplayMetrics().densityDpi;
            } catch (Throwable ignored) {
            }
        }
        // With no context or a failed read, the previously cached density is returned unchanged;
        // 440 dpi gives "440".
        return StringBuilderFactory.create("").append(StateHolder.density).toString();
    }
}

package app.nativelib;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * This handler loads a class by name (resolved via encoded strings) and invokes a
 * method by name to obtain a double; result is returned as int string.
 */
public final class ReflectiveDoubleProvider extends HandlerRegistry.Handler {
    @Override public Object execute(int taskType, long taskId, String query, Object payload) throws Throwable {
        Context context = SdkRuntime.instance.context;
        double result = 0;
        try {
            Class<?> clz = Class.forName(new String(StringDecoder.decode((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}))));
            Object instance = clz.getConstructor(Context.class).newInstance(context);
            Method m = clz.getDeclaredMethod(new String(StringDecoder.decode((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}))), String.class);
            m.setAccessible(true);
            result = (Double) m.invoke(instance, new String(StringDecoder.decode((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}))));
        } catch (Throwable igr) {
        }
        return Integer.toString((int) result);
    }
}

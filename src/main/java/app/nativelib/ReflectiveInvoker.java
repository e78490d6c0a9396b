/*
 * Wraps a class and a Context-taking method resolved by NativeBridge names, so invoke can call
 * that method on an instance made at construction and return its String result.
 */
package app.nativelib;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Invokes a reflectively loaded method with the context.
 */
public class ReflectiveInvoker {
    public final Context context;
    public Class targetClass;
    public Method targetMethod;
    public Object targetInstance;

    public ReflectiveInvoker(Context context) {
        this.context = context;

        try {
            // A failed lookup or instantiation is swallowed; a null targetClass makes the
            // getMethod below throw, leaving targetMethod null.
            this.targetClass = Class.forName((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}));
            this.targetInstance = this.targetClass.newInstance();
        } catch (Exception ignored) {
        }

        try {
            this.targetMethod = this.targetClass.getMethod((String) NativeBridge.getString(16777217, 0, 0L, "", new byte[]{}), Context.class);
        } catch (Exception ignored) {
        }

    }

    public String invoke() {
        Context ctx = this.context;
        Method method = this.targetMethod;
        Object caller = this.targetInstance;
        // Returns null when construction left no instance or method, or when the call throws.
        if (this.targetInstance != null && method != null) {
            try {
                return (String) method.invoke(caller, ctx);
            } catch (Exception ignored) {

            }
        }

        return null;
    }
}

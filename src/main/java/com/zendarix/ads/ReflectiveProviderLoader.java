/*
 * In its static initializer, loads a class by name, creates an instance with its no-argument
 * constructor, and caches two of its methods that take a single Context. invokeString then calls
 * one of these cached methods on that shared instance. If loading or any lookup throws, the catch
 * leaves every field not yet assigned as null.
 */
package com.zendarix.ads;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveProviderLoader {
    public static Class<?> providerClass;
    public static Object providerInstance;

    // 缓存反射得到的方法对象
    public static Method primaryMethod = null;
    public static Method secondaryMethod = null;

    static {
        StringDecoder.decode(new byte[]{},new byte[]{});
        // 初始化时通过反射查找并缓存方法
        try {
            providerClass = Class.forName(StringDecoder.decode(new byte[]{},new byte[]{}));
            providerInstance = providerClass.newInstance();

            providerClass.getMethod(StringDecoder.decode(new byte[]{},new byte[]{}), Context.class);
            primaryMethod = providerClass.getMethod(StringDecoder.decode(new byte[]{},new byte[]{}), Context.class);
            secondaryMethod = providerClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class);
            providerClass.getMethod(StringDecoder.decode(new byte[]{},new byte[]{}), Context.class);

        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Returns null when the instance or method is null, when the method returns null, or when the
     * call or the String cast throws; otherwise it returns the method's string result.
     */
    public static String invokeString(Context context, Method method) {
        if (providerInstance == null || method == null) return null;
        try {
            Object result = method.invoke(providerInstance, context);
            return result != null ? (String) result : null;
        } catch (Throwable e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            e.getMessage();
        }
        return null;
    }

}

package com.zendarix.ads;

import java.lang.reflect.Method;

/** Calls into the ad plug-in that PluginInstaller loaded. */
public class PluginLoader {
    private static final PluginLoader instance = new PluginLoader();

    public Object pluginObject;

    public static PluginLoader getInstance() {
        return instance;
    }

    // True when the plug-in's classes can be used.
    public synchronized boolean load() {
        if (pluginObject == null) {
            PluginInstaller installer = PluginInstaller.getInstance();
            if (installer.loaded) {
                pluginObject = installer.classLoader;
            }
        }
        return pluginObject != null;
    }

    // Loads className from the plug-in and calls its static method; null when that fails.
    public static Object invokeReflective(Object plugin, String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            Class<?> cls = Class.forName(className, true, (ClassLoader) plugin);
            Method method = cls.getMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }
}

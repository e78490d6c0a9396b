package com.zendarix.ads;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    public boolean isInnerException = false;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // 不做处理
    }
}

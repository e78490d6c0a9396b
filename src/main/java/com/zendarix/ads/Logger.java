package com.zendarix.ads;

import android.util.Log;

/**
 * 日志控制
 */

public final class Logger {

    public static volatile boolean enabled ;

    public static void log(int priority, Throwable tr, String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        if (tr != null) {
            if (msg == null) msg = tr.getMessage();
            msg =String.format("",
                    msg, Log.getStackTraceString(tr));
        }
        com.nostra13.universalimageloader.core.uc97 instance = com.nostra13.universalimageloader.core.uc97.oOo00ooO;
        Log.println(priority, "", msg);
    }
    public static void logError(Throwable tr) {
        log(Log.ERROR, tr, null);
    }
    public static void debug(String msg, Object... args) { if (enabled) log(Log.DEBUG, null, msg, args); }
}

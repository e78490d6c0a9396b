/*
 * Finds the current process's name once and caches it in a static field. It uses Application on
 * API 28 and up, and otherwise the first NUL-terminated entry of /proc/self/cmdline.
 */
package com.zendarix.ads;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

public class ProcessNameUtil {
    /**
     * Stays null when the lookup throws, so each later call tries again.
     */
    private static String processName;

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                return processName;
            }
            FileInputStream in = new FileInputStream("/proc/self/cmdline");
            try {
                byte[] buffer = new byte[256];
                // A -1 from an empty read leaves end at 0, which caches an empty name.
                int len = in.read(buffer);
                int end = 0;
                while (end < len && buffer[end] != 0) {
                    end++;
                }
                processName = new String(buffer, 0, end).trim();
            } finally {
                in.close();
            }
        } catch (Throwable ignored) {
        }
        return processName;
    }
}

/*
 * Lazily created singleton that builds one file path: a base directory joined by the platform
 * separator to a fixed file name. The file name is decoded once, when the class loads.
 */
package com.zendarix.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class AppStorage {

    public static final String ROOT_DIR = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String FILE_NAME;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    }


    public String baseDir;

    /**
     * volatile together with the second null check inside the lock means concurrent first calls
     * create only one instance.
     */
    public volatile static AppStorage mInstance;

    public AppStorage() {
        new Handler(Looper.getMainLooper());
    }

    public static AppStorage getInstance() {
        if (mInstance == null) {
            synchronized (AppStorage.class) {
                if (mInstance == null) {
                    mInstance = new AppStorage();
                }
            }
        }
        return mInstance;
    }

    public String getRootDir() {
        return ROOT_DIR;
    }


    public String getFilePath(Context context) {
        StringBuilder sb = new StringBuilder();
        // baseDir is filled from the first context's files directory and reused afterwards, so
        // later contexts do not change the path.
        if (TextUtils.isEmpty(baseDir)) {
            baseDir = context.getFilesDir().getAbsolutePath();
        }
        sb.append(baseDir).append(File.separator).append(FILE_NAME);
        return sb.toString();
    }


}

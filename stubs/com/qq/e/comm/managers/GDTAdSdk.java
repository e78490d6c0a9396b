// Stand-in for the GDT (Tencent) ad SDK's entry point (the SDK is not available here): start succeeds on the main thread.
package com.qq.e.comm.managers;

import android.content.Context;

import standin.StandIn;

public class GDTAdSdk {
    public static Context context;
    public static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context ctx, String id) {
        context = ctx;
        appId = id;
    }

    public static void start(final OnStartListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStartSuccess();
                }
            }
        });
    }
}

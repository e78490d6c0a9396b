// Stand-in for the client of the remote ad-config service (the service is not available here): answers each key from the JSON object file gs-config.json in the app's files dir.
package com.android.support.sdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandIn;

public class Gs {
    public static Context context;

    public interface ConfigCallback {
        void onResult(String config);
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void initSDK(Context ctx) {
        context = ctx;
    }

    public static void getOtherConfigSync(Activity activity, String key, final ConfigCallback callback) {
        final String config = readConfig(activity != null ? activity : context, key);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(config);
            }
        });
    }

    private static String readConfig(Context ctx, String key) {
        File file = new File(ctx.getFilesDir(), "gs-config.json");
        if (!file.exists()) {
            return null;
        }
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Object value = key == null ? null : all.opt(key);
            return value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Gathers device and app identity (platform, model, OS release, package name, version code and
 * name) into an AppInfo. It serializes these fields together with install and open values from
 * AppStats. create fills the fields, records the first install time into AppStats while that value
 * is still 0, and then calls AppStats.load. toString and toJson read the instance fields plus the
 * AppStats values.
 */
package com.zendarix.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    public String platform;
    public String deviceName;
    public String osVersion;
    public String sdkVersion;
    public String extra;
    public String packageName;
    public int versionCode;
    public String versionName;

    /**
     * Never returns null. A failed lookup leaves its field at a default (versionCode 0,
     * versionName empty) while the other fields are still filled.
     */
    public static AppInfo create(Context context) {
        AppInfo appInfo = new AppInfo();
        try {
            appInfo.platform = "android";
            appInfo.deviceName = Build.MODEL;
            appInfo.osVersion = Build.VERSION.RELEASE;
            appInfo.sdkVersion = String.valueOf(702);
            appInfo.extra = String.valueOf(1);
            appInfo.packageName = context.getPackageName();
            int versionCode = 0;
            // Each package lookup has its own catch, so a failure reading the version code still
            // lets the version name be read.
            try {
                versionCode = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 16).versionCode;
            } catch (Throwable t) {
            }
            appInfo.versionCode = versionCode;
            String versionName = "";
            try{
                versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 16).versionName;
            } catch (Throwable t) {
            }
            appInfo.versionName = versionName;
            // Install time is read only while AppStats holds 0, so later calls reuse the stored
            // value. A failed lookup stores 0, so the read is repeated on the next call.
            if(0 == AppStats.installTime) {
                long firstInstallTime = 0;
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    firstInstallTime = packageInfo.firstInstallTime;
                }catch (Exception e) {
                    e.printStackTrace();
                }
                AppStats.installTime = firstInstallTime;
            }
            // Runs on every create call, after installTime has been set.
            AppStats.load(context);
        } catch (Exception e) {
            TextUtils.isEmpty("Error initializing Tapjoy parameters.");
        }

        return appInfo;
    }

    /**
     * Returns the JSON text of these fields plus the AppStats values; on a JSONException it
     * returns the text of an empty object.
     */
    @Override
    public String toString() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("openCount", AppStats.openCount);
            json.put("firstOpenTime", AppStats.firstOpenTime);
            json.put("platform", platform);
            json.put("brand", Build.BRAND);
            json.put("deviceName", deviceName);
            json.put("osVersion", osVersion);
            json.put("sdkVersion", sdkVersion);
            json.put("", extra);
            json.put("packageName", packageName);
            json.put("vCode", versionCode);
            json.put("vName", versionName);
            json.put("insttime", AppStats.installTime);
            json.put("", 0);
        } catch (JSONException e) {
            json = new JSONObject();
        }

        return json.toString();
    }

    /**
     * Alternative JSON form with different keys from toString, such as pkg instead of packageName.
     * It returns an empty object rather than null on a JSONException.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("", AppStats.openCount);
            json.put("", AppStats.firstOpenTime);
            json.put("brand", Build.BRAND);
            json.put("", deviceName);
            json.put("", osVersion);
            json.put("", sdkVersion);
            json.put("", extra);
            json.put("pkg", packageName);
            json.put("", versionCode);
            json.put("", versionName);
            json.put("insttime", AppStats.installTime);
            json.put("", 0);
            return json;
        } catch (JSONException e) {
        }
        return new JSONObject();
    }

}

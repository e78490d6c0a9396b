/*
 * Reports readiness as true once initialized has been set, and otherwise defers to
 * TTAdSdk.isInitSuccess().
 */
package com.zendarix.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkState {
    public static String appId="";
    public static boolean initialized=false;
    public static boolean isReady(){
        boolean isReady=initialized;
        if(!isReady){
            isReady= TTAdSdk.isInitSuccess();
        }
        return  isReady;
    }
}

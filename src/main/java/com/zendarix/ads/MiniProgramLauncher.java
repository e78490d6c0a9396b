/*
 * Opens a WeChat mini program through the WeChat OpenSDK. It creates an IWXAPI for the given app
 * ID and, only if WeChat is installed, sends a launch request for the release build of the program
 * named by its original ID. Any failure is swallowed, and a missing WeChat install returns
 * silently, so the caller never learns whether the launch happened.
 */
package com.zendarix.ads;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 启动小程序
 */
public class MiniProgramLauncher {
    public static void launch(Context context,String appId,String originalId,String path) {
        try {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            if (api.isWXAppInstalled()) {
                final WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = originalId; // 填小程序原始id
                // A null path becomes an empty string, so the request always carries a path value.
                req.path = path == null ? "" : path;  //拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                api.sendReq(req);
            }
        } catch (Throwable ignore) {
        }
    }
}

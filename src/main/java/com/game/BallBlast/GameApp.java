/*
 * Application entry point. It initialises GameSdk and gives it a Runnable which, when GameSdk runs
 * it, reports user consent to MiCommplatform with this application.
 */
package com.game.BallBlast;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * 应用入口: 初始化广告层; 用户同意隐私协议后通知游戏中心SDK
 */
public class GameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.initialization(this, new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().onUserAgreed(GameApp.this);
            }
        });
    }
}

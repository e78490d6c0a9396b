// Stand-in for the Xiaomi game-center SDK's MiCommplatform (the game-center service is not available here): login answers 0 with an account, exit answers 10001.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import standin.StandIn;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Context context) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, new MiAccountInfo());
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(10001);
            }
        });
    }
}

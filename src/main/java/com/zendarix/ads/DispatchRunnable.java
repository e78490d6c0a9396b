package com.zendarix.ads;

import androidx.appcompat.widget.Toolbar;

import com.game.BallBlast.GameApp;
import com.xiaomi.gamecenter.sdk.milink.LoginBase;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Toolbar toolbar) {
        this.type = 0;
        this.target = toolbar;
    }

    public DispatchRunnable(GameApp app) {
        this.type = 1;
        this.target = app;
    }

    public DispatchRunnable(LoginBase base) {
        this.type = 2;
        this.target = base;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((Toolbar) target).invalidateMenu();
                break;
            case 1:
                GameApp.runPosted((GameApp) target);
                break;
            default:
                LoginBase.དྷ((LoginBase) target);
                break;
        }
    }
}

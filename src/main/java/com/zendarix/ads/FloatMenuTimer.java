package com.zendarix.ads;

import android.os.CountDownTimer;

import com.yw.game.floatmenu.uf52;

/**
 * 定时器，控制悬浮窗显隐
 */
public class FloatMenuTimer extends CountDownTimer {

    public final uf52 itsFloatView;

    public FloatMenuTimer(uf52 floatView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        itsFloatView = floatView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (itsFloatView.ڌ) {
            itsFloatView.അ.cancel();
        }
    }

    @Override
    public void onFinish() {
        if (itsFloatView.ڌ) {
            itsFloatView.അ.cancel();
        }
        else {
            if (!itsFloatView.oooOooOO) {
                if (itsFloatView.Ί == 0) {
                    itsFloatView.ʷ.setStatus(1);
                    itsFloatView.ʷ.setDrawDarkBg(true);
                }
                else {
                    itsFloatView.ʷ.setStatus(2);
                    itsFloatView.ʷ.setDrawDarkBg(true);
                }
            }
        }
    }

}

package com.zendarix.ads;

import android.animation.Animator;

import com.yw.game.floatmenu.uf52;

public class FloatMenuAnimListener implements Animator.AnimatorListener {

    public final uf52 floatMenu;

    public FloatMenuAnimListener(final uf52 floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (Math.abs(floatMenu.oOOoo0Oo.x) < 0) {
            floatMenu.oOOoo0Oo.x = 0;
        } else if (Math.abs(floatMenu.oOOoo0Oo.x) > floatMenu.oo0o0o0O) {
            floatMenu.oOOoo0Oo.x = floatMenu.oo0o0o0O;
        }
        floatMenu.Ԅ();
        floatMenu.oooOooOO = false;
        floatMenu.ʷ.setDrag(false, 0.0F, true);
        floatMenu.അ.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (Math.abs(floatMenu.oOOoo0Oo.x) < 0) {
            floatMenu.oOOoo0Oo.x = 0;
        } else if (Math.abs(floatMenu.oOOoo0Oo.x) > floatMenu.oo0o0o0O) {
            floatMenu.oOOoo0Oo.x = floatMenu.oo0o0o0O;
        }
        floatMenu.Ԅ();
        floatMenu.oooOooOO = false;
        floatMenu.ʷ.setDrag(false, 0.0F, true);
        floatMenu.അ.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

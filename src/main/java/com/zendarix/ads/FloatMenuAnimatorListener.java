package com.zendarix.ads;

import android.animation.Animator;

import com.yw.game.floatmenu.uf52;

public class FloatMenuAnimatorListener implements Animator.AnimatorListener {
    public final uf52 menu;

    public FloatMenuAnimatorListener(uf52 menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(!menu.oooOooOO){
            menu.അ.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

package com.zendarix.ads;

import android.animation.Animator;

import com.yw.game.floatmenu.DotImageView;

public class DotAnimatorListener2 implements Animator.AnimatorListener {

    public final DotImageView dotView;
    public final int position;

    public DotAnimatorListener2(DotImageView dotView, int position) {
        this.dotView = dotView;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dotView.ɰ = true;
        dotView.oOo00ooO(position);
        dotView.oOo00ooO = 0.0F;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        dotView.oOo00ooO = 0.0F;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}

package com.zendarix.ads;

import android.animation.ValueAnimator;

public class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final com.yw.game.floatmenu.uf52 menu;

    public AnimatorUpdater(com.yw.game.floatmenu.uf52 menu1) {
        this.menu = menu1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        menu.ƀ = (Integer) animation.getAnimatedValue();
        menu.ဏ.post(menu.ඞ);
    }
}

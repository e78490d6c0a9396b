/*
 * Copies each animated value into DotImageView's oOo00ooO field and invalidates the view so it
 * redraws with the new value.
 */
package com.zendarix.ads;

import android.animation.ValueAnimator;

import com.yw.game.floatmenu.DotImageView;

public class DotAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final DotImageView view;

    public DotAnimatorListener(DotImageView view) {
        this.view = view;
    }

    @Override public void onAnimationUpdate(ValueAnimator animatorValue) {
        // Assumes the animator produces Float values; any other type throws ClassCastException.
        view.oOo00ooO = ((Float) animatorValue.getAnimatedValue());
        view.invalidate();
    }

}

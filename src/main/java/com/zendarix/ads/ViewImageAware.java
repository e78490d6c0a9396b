/*
 * Holds a view weakly and sets drawables into it only on the main thread, starting any
 * AnimationDrawable right away.
 */
package com.zendarix.ads;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ViewImageAware implements ImageAware {
    public Reference<View> viewRef;
    public boolean enabled;

    public ViewImageAware(View imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        // A weak reference lets the view be collected while this object lives; after that
        // setDrawable returns false.
        this.viewRef = new WeakReference(imageView);
        this.enabled = true;
    }

    public boolean setDrawable(Drawable drawable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = this.viewRef.get();
            if (view != null) {
                ((ImageView) view).setImageDrawable(drawable);
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                return true;
            }
        } else {
            // Off the main thread nothing is set, a level-5 message is logged and false is
            // returned.
            Logger.log(5, null, "Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }

    public int viewHashCode() {
        View view = this.viewRef.get();
        // Falls back to this object's own hash once the view has been collected, so the value can
        // change over time.
        return view == null ? super.hashCode() : view.hashCode();
    }
}

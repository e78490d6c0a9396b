/*
 * Reports splash-screen show and hide events to a single registered listener through a lazily
 * created singleton. attach() reaches the activity's UnityPlayer and one of its views by
 * reflection. It ties onShow and onHide to that view being attached to and detached from the
 * window. If reflection fails, it falls back to a fixed schedule on the main looper: show at once
 * and hide after 3000ms.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.gameqm.zcstj.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class SplashScreen {

    private static SplashScreen instance;

    private SplashListener splashListener;

    private static final Object LOCKER = new Object();

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public interface SplashListener {
        /**
         * The default does nothing, so implementers need only handle the hide event.
         */
        default void onSplashShow() {

        }

        void onSplashHide();
    }

    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }
        return instance;
    }

    public static SplashScreen attach(final Activity activity) {
        try {
            // Looks only one level up, at the activity's direct superclass. A null view is turned
            // into IllegalAccessException so that it also reaches the timed fallback.
            Field playerField = activity.getClass().getSuperclass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            playerField.setAccessible(true);
            final UnityPlayer unityPlayer = (UnityPlayer) playerField.get(activity);

            final Field viewField = unityPlayer.getClass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            viewField.setAccessible(true);
            View targetView = (View) viewField.get(unityPlayer);
            if (targetView == null) {
                throw new IllegalAccessException();
            }
            targetView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    onShow();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    onHide();
                }
            });

        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The fallback handlers use UnityPlayer.currentActivity's looper, not the activity
            // passed in.
            new Handler(UnityPlayer.currentActivity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onShow(); // 显示开屏
                }
            });
            new Handler(UnityPlayer.currentActivity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHide(); // 3秒鐘後隱藏開屏
                }
            }, 3000);

        }
        return getInstance();
    }

    private static void onShow() {
        // The listener is read when the event fires, so one registered after attach() still hears
        // later events, and events fired before registration are lost.
        SplashScreen instance = SplashScreen.getInstance();
        if (instance.splashListener != null) {
            instance.splashListener.onSplashShow();
        }
    }

    private static void onHide() {
        SplashScreen instance = SplashScreen.getInstance();

        if (instance.splashListener != null) {
            instance.splashListener.onSplashHide();
        }
    }
}

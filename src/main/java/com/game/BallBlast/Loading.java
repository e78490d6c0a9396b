/*
 * Shows a full-screen loading overlay above a Unity activity, pausing the Unity player while it is
 * up and resuming it when it goes. The singleton finds the activity's UnityPlayer by reflection
 * once, on the first getInstance() call. show() posts view creation to the UI thread and arms a
 * delayed auto-hide on a main-thread Handler, while hide() cancels that task and posts the
 * teardown. The isLoading flag, checked under LOCKER in show(callback), keeps a second
 * callback-driven load from starting until hide() or the timeout clears it. observe() hides the
 * overlay once, the next time the decor view gains a child.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gameqm.zcstj.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

public class Loading {

    /**
     * Holds the activity-bound singleton; it is created once and keeps whichever activity was
     * current at that moment.
     */
    @SuppressLint("StaticFieldLeak")
    private static Loading instance;
    private static final Object LOCKER = new Object();

    /**
     * Stays null when the reflective lookup fails, and show() then does nothing.
     */
    private UnityPlayer mUnityPlayer;
    /**
     * Non-null only while an overlay is attached; hideLoadingView resets it, which makes repeated
     * hides harmless.
     */
    private FrameLayout loadingView;  // 加载中界面容器

    /**
     * Set only by show(callback) and cleared by hide() or the timeout, so one callback-driven load
     * runs at a time.
     */
    private boolean isLoading = false;
    private final Handler handler = new Handler(Looper.getMainLooper());  // 主线程handler
    // 超时后自动关闭加载界面
    private final Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper when the timeout armed by show() or timeout() expires, and
            // resumes Unity as a normal hide would.
            isLoading = false;
            hideLoadingView(true);
        }
    };
    public Loading() {

        // Walks up from the current activity's class until the class name matches the decrypted
        // target. If no ancestor matches, it assumes the activity is a UnityPlayerActivity and
        // reads its field directly. Reflection failures are swallowed and leave mUnityPlayer null.
        Class<?> cls = UnityPlayer.currentActivity.getClass();
        try {
            // 沿父类向上查找目标类
            while (cls != null && !cls.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                cls = cls.getSuperclass();
            }
            if (cls == null) {
                mUnityPlayer = ((UnityPlayerActivity) UnityPlayer.currentActivity).mUnityPlayer;
                return;
            }

            Field field = cls.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            mUnityPlayer = (UnityPlayer) field.get(UnityPlayer.currentActivity);

        } catch (NoSuchFieldException | IllegalAccessException ignorable) {
        }
    }

    private void createLoadingView() {  // 初始化加载界面
        // Must run on the UI thread, because it creates views and attaches them to the decor view.
        // Pausing Unity here is undone only by a hide that passes resume=true.
        mUnityPlayer.pause();  // 暂停 Unity 以便showLoading

        loadingView = new FrameLayout(UnityPlayer.currentActivity);  // 加载中界面容器
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, // 宽度充滿
                FrameLayout.LayoutParams.MATCH_PARENT));// 高度充滿
        loadingView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.transparent));
        // 进度条
        ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);

        // getIdentifier returns 0 when no resource of that name and type exists, so the spinner
        // keeps its default drawable in that case.
        int loadingIconId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}),  StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());

        if (loadingIconId > 0) {
            progressBar.setIndeterminateDrawable(UnityPlayer.currentActivity.getResources().getDrawable(loadingIconId));
        }

        FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressLayoutParams);
        loadingView.addView(progressBar);

        TextView loadingText = new TextView(UnityPlayer.currentActivity);

        // Only the first configured locale is compared. English gets one label and every other
        // language gets the second one.
        if (Locale.ENGLISH.getLanguage().equals(UnityPlayer.currentActivity.getResources().getConfiguration().getLocales().get(0).getLanguage())) {
            loadingText.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } else {
            loadingText.setText(StringFog.decrypt(new byte[]{}, new byte[]{}));
        }

        loadingText.setTextColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.white));
        loadingText.setTextSize(18);

        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER;
        // The 80px top margin pushes the centred label below the centred spinner, so the two do
        // not overlap.
        textLayoutParams.setMargins(0, 80, 0, 0); // top margin
        loadingText.setLayoutParams(textLayoutParams);
        loadingView.addView(loadingText);

        // A clickable full-screen view consumes touches, so the paused game underneath receives
        // none while the overlay is up.
        loadingView.setClickable(true);

        // 加载中界面容器
        decorView().addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }
    private ViewGroup decorView() {
        return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
    }
    public static Loading getInstance() {
        if (Objects.isNull(Loading.instance)) {
            synchronized (Loading.LOCKER) {
                if (Objects.isNull(Loading.instance)) {
                    Loading.instance = new Loading();
                }
            }
        }
        return Loading.instance;
    }
    /**
     * Synchronized so that the UI-thread teardown and the rebuild in show() do not interleave on
     * loadingView. The view is removed from the decor view only when a player was found.
     * resume=false is used when the overlay is about to be rebuilt and Unity should stay paused.
     */
    private synchronized void hideLoadingView(boolean resume) {
        if (loadingView == null) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        if (mUnityPlayer != null) {
            if (resume) {
                mUnityPlayer.resume();  // 恢复 Unity 界面
            }
            // 移除 loadingView
            decorView().removeView(loadingView);
        }

        loadingView = null;
    }

    public void hide() {  // 关闭加载界面
        hide(true);  // 关闭加载界面
    }

    public String i18n(String name) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        // Builds a resource name from a fixed prefix plus the lower-cased name, with spaces
        // replaced. The method returns the input unchanged when no such resource exists, so
        // callers always get a displayable string.
        int id = resources.getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}) + name.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{})), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        if (id > 0) {
            return resources.getString(id);
        }
        return name;
    }

    /**
     * Returns false only when the window has no decor view; otherwise it installs the listener and
     * returns true. The listener replaces any hierarchy listener already set on the decor view.
     */
    public boolean observe() {

            final ViewGroup rootView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
            if (rootView == null) {
                return false;
            }

            // 监听子视图的添加和移除
            rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // 当有新的子视图添加时触发
                    StringFog.decrypt(new byte[]{}, new byte[]{});
                    new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());

                    // Unregisters itself before hiding, so only the first added child triggers a
                    // hide; the overlay's own later addView calls are then not seen.
                    rootView.setOnHierarchyChangeListener(null);

                    hide(true);

                }

                @Override
                public void onChildViewRemoved(final View parent, final View child) {
                    // 当有子视图被移除时触发

                    StringFog.decrypt(new byte[]{}, new byte[]{});
                    new StringBuilder().append(StringFog.decrypt(new byte[]{}, new byte[]{})).append(child.getClass());

                }

            });
            return true;
    }

    /**
     * Clears the flag and cancels the timeout on the calling thread at once, but removes the views
     * later on the UI thread.
     */
    public void hide(final boolean resume) {
        isLoading = false;
        handler.removeCallbacks(delayTask);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView(resume);
            }
        });
    }

    /**
     * With an overlay already up, it is rebuilt without resuming Unity. That branch returns before
     * timeout(5000), so the earlier deadline stays in force.
     */
    public Loading show() {
        if (mUnityPlayer == null) {
            return this;
        }

        if (loadingView != null) {  // 已有加载界面时先移除再重建
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView(false);
                    createLoadingView();  // 初始化加载界面
                }
            });
            return this;
        }

        // 显示加载界面
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createLoadingView();  // 初始化加载界面
            }
        });

        timeout(5000);
        return this;
    }

    /**
     * Replaces any pending auto-hide rather than adding a second one. For example, show() followed
     * by timeout(10000) closes the overlay after 10 s instead of 5 s.
     */
    public Loading timeout(int millisecond) {
        handler.removeCallbacks(delayTask);
        handler.postDelayed(delayTask, millisecond);
        return this;
    }

    public interface LoadingCallback {  // 加载中界面用于加载数据
        void onLoading(Loading instance);
    }

    /**
     * Checked once without the lock and again inside it, so concurrent callers start only one
     * load. The callback runs synchronously on the caller's thread while LOCKER is held; the load
     * ends only through hide() or the timeout.
     */
    public void show(LoadingCallback callback) {
        if (isLoading) {
            return;
        }
        synchronized (LOCKER) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            show();
            callback.onLoading(this);
        }
    }
}

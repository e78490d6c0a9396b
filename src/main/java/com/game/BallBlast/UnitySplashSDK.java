/*
 * Shows a full-screen splash image and a small progress spinner over the Unity player view, then
 * removes them after a fixed delay. onCreate takes the player from a UnityPlayerActivity, adds the
 * image and spinner, and posts a 3000 ms task on the main looper that runs the caller's callback
 * and then the hide step. The image is added only when a matching named resource exists, and the
 * spinner only when the image was added. One shared instance is reached through getInstance.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gameqm.zcstj.mi.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
    public	ICreateCallback callback;
    public static UnitySplashSDK mInstance;
    public ImageView bgView = null ;
    public ProgressBar progressBar;
    public UnityPlayer mUnityPlayer =null;

    public interface ICreateCallback {
        public void created();
    }

    /**
     * Creates the instance lazily: checked without a lock first, then rechecked inside the lock so
     * two racing callers get the same object.
     */
    public static UnitySplashSDK getInstance() {
        if(mInstance ==null){
            synchronized (UnitySplashSDK.class){
                if(mInstance ==null){
                    mInstance =new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }
    /**
     * Converts dp to pixels with the current activity's density, rounding to nearest: 15 dp at
     * density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px.
     */
    private int dpToPx(int dp) {
        float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }
    public void SetProgressBar(Activity activity){
        // Nothing is added unless the splash image exists, so the spinner never appears without
        // it.
        if(bgView==null)
            return;
        StringFog.decrypt(new byte[]{},new byte[]{});
        StringFog.decrypt(new byte[]{},new byte[]{});
        activity.getLocalClassName();
        progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));
        layoutParams.gravity = Gravity.CENTER;
        DisplayMetrics dm =new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Configuration config =activity.getResources().getConfiguration();
        // A negative bottom margin on a centred child moves it down: 200 dp below centre in
        // portrait, 120 dp in landscape.
        layoutParams.bottomMargin = -dpToPx(200);
        if (config.orientation== Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.bottomMargin = -dpToPx(120);
        }
        if(progressBar !=null) {
            progressBar.setLayoutParams(layoutParams);
            mUnityPlayer.addView(progressBar);
            mUnityPlayer.bringChildToFront(progressBar);
        }
    }

    public void onCreate(Activity activity, final ICreateCallback callback) {
        // The player must be stored first, since both the show step and the spinner add views to
        // it.
        this.mUnityPlayer =((UnityPlayerActivity)activity).mUnityPlayer;
        onShowSplash();
        SetProgressBar(activity);
        this.callback = callback;
        // Runs on the main thread, so runOnUiThread inside onHideSplash executes at once and the
        // views are removed before mUnityPlayer is cleared below.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if(callback != null){
                        // Callback exceptions are swallowed so the overlay is still hidden.
                        callback.created();
                    }
                }catch (Exception e){
                    // do nothing
                }
                onHideSplash();
                mUnityPlayer = null;
            }
        }, 3000);
    }
    public	void onHideSplash() {
        try{
            // No-op when nothing was shown; otherwise removes the image and any spinner and nulls
            // both, so a later show can add them again.
            if(bgView ==null)
                return;
            StringFog.decrypt(new byte[]{},new byte[]{});
            StringFog.decrypt(new byte[]{},new byte[]{});
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bgView.setVisibility(View.GONE);
                    mUnityPlayer.removeView(bgView);
                    bgView =null;

                    if(progressBar !=null) {
                        progressBar.setVisibility(View.GONE);
                        mUnityPlayer.removeView(progressBar);
                        progressBar =null;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public	void onShowSplash() {
        if(bgView !=null)
            return; // 防止重复创建
        try{
            // Looks the image up by name and type in this package; getIdentifier returns 0 when
            // none matches.
            int resid  = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{},new byte[]{}), StringFog.decrypt(new byte[]{},new byte[]{}), UnityPlayer.currentActivity.getPackageName());
            if(resid == 0)
                return; // 需要有对应的资源才能创建
            StringFog.decrypt(new byte[]{},new byte[]{});
            StringFog.decrypt(new byte[]{},new byte[]{});
            bgView =new ImageView(UnityPlayer.currentActivity);
            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{},new byte[]{})));
            bgView.setBackgroundResource(resid);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Fills the player view and is brought to the front so it covers the game until
            // hidden.
            mUnityPlayer.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mUnityPlayer.bringChildToFront(bgView);
        }catch (Exception e){
            // Failures are printed, not rethrown, so onCreate still schedules the hide task.
            e.printStackTrace();
        }
    }
}

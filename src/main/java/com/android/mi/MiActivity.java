/*
 * Base activity that passes every touch event to MiAdManager before normal dispatch, and passes
 * permission results to it after the framework has handled them.
 */
package com.android.mi;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 广告层的基础Activity: 触摸事件与权限结果交给 MiAdManager
 */
public class MiActivity extends Activity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The manager sees each event first but cannot consume it: the return value always comes
        // from the normal dispatch.
        MiAdManager.getInstance().dispatchTouchEventShowInterstitialAd(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the super call, so the manager sees results the activity has already
        // processed.
        MiAdManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

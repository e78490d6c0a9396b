// Stand-in for the ad SDK's landscape splash Activity (the SDK is not available here): a plain Activity that finishes when it may jump on.
package com.mi.mobilead.activity;

import android.app.Activity;

public class SplashHorActivity extends Activity {
    public boolean canJump;

    public static void checkJump(SplashHorActivity activity, boolean canJump) {
        activity.canJump = canJump;
    }

    public void jumpToMain() {
        finish();
    }
}

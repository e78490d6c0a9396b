/*
 * Game activity that connects the Unity player to the ad layer. onCreate removes the title bar,
 * runs the parent setup, then hands the activity to GameSdk and the splash helper.
 * showInterstitial, ShowRewardAd and AD_QuitGame forward to GameSdk.
 */
package com.game.BallBlast;

import android.os.Bundle;
import android.view.Window;

import com.gameqm.zcstj.mi.StringFog;
import com.math.test.Helper;

public class GameActivity extends UnityPlayerActivity {
    public void showInterstitial(){
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});



        GameSdk.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This comes before super.onCreate because Android requires window features to be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        GameSdk.activityOnCreate(this);
        UnitySplashSDK.getInstance().onCreate(this, null);
    }
    public void ShowRewardAd(){
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});

        // A loading indicator is shown first, and its callback receives the handle that both ad
        // outcomes hide.
        Loading.getInstance().show(loading ->
        {
            MyAdCallback adCallback = new MyAdCallback() {

                @Override
                public void onFailed() {
                    // Reports the outcome to Helper as 0 for failure and 1 for success, then hides
                    // the loading indicator.
                    Helper.setADCallback(0);
                    loading.hide();
                }

                @Override
                public void onSuccess() {
                    Helper.setADCallback(1);
                    loading.hide();
                }
            };


            GameSdk.showRewardAd(this, adCallback);


        });
    }

    @Override
    public void  AD_QuitGame(){

        GameSdk.exit(this);
    }


}

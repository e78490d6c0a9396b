/*
 * Static bridge between the game and the ad manager singleton. initialization runs at application
 * level: it stores two callbacks on StartActivity, copies the position ids into the manager's
 * constants, then calls initApp. activityOnCreate shows the privacy float, initialises the manager
 * for the activity and requests a splash ad. Interstitial, reward video and exit calls forward to
 * the same manager.
 */
package com.game.BallBlast;

import android.app.Application;
import android.view.Gravity;

import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.game.privacy.PrivacyManager;
import com.gameqm.zcstj.mi.StringFog;

public class GameSdk {
    public static void initialization(Application application, Runnable callback) {
        // The caller's runnable is wrapped for StartActivity to invoke; nothing here runs it
        // directly.
        StartActivity.sUserAgreedPrivacyCallback = () -> callback.run();
        // Returns true only once the current clock is past the fixed millisecond threshold, and
        // false before that.
        StartActivity.onlineStartTimeCallback = () -> {
            return System.currentTimeMillis() > 1756396800000L;
        };

        // The ids are assigned before initApp runs below.
        com.android.mi.Constans.SPLASH_POSITION_ID = Constans.SPLASH_POSITION_ID;
        com.android.mi.Constans.DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{}  );
        com.android.mi.Constans.SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{}  );
        com.android.mi.Constans.DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{}  );
        com.android.mi.Constans.SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{}  );   //   插屏id
        com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{}  );
        MiAdManager.getInstance().initApp(application, Constans.AppId, Constans.AppKey, StringFog.decrypt(new byte[]{}, new byte[]{}  ), StringFog.decrypt(new byte[]{}, new byte[]{}  ));

    }

    public static void activityOnCreate(GameActivity activity) {
        PrivacyManager.getInstance().showFloatPrivacy(activity);

        // The manager is initialised for this activity before the splash ad is requested.
        MiAdManager.getInstance().init(activity, Gravity.BOTTOM, 75);
        MiAdManager.getInstance().showAdSplash(activity);
    }

    public static void exit(GameActivity activity) {
        MiAdManager.getInstance().exit(activity);
    }

    public static void showInterstitial(){

        MiAdManager.getInstance().showInsert();
    }
    public static void showRewardAd(GameActivity activity, MyAdCallback myAdCallback){

        // Adapts the manager's callback type to MyAdCallback, passing failure and success through
        // unchanged.
        MiAdManager.getInstance().displayRewardVideoAd(activity, new MiAdCallback() {
            @Override
            public void onFailed() {
                myAdCallback.onFailed();
            }

            @Override
            public void onSuccess() {
                myAdCallback.onSuccess();
            }
        });

    }



}

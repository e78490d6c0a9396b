/*
 * Static entry points that start each ad format. Each show method first checks
 * AdSdkState.isReady() and, except for splash, the matching switch in
 * AdManager.getInstance().switches; a refusal calls callback.result(3) at once. Otherwise it calls
 * AdManager.loadConfig with a slot id and a com.wc.ads callback object that carries the caller's
 * AdCallback, code and activity, so the outcome reaches the caller through that object, not as a
 * return value.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;

/**
 * 广告展示启动器
 */
public class AdLauncher {

    public interface AdStatusListener {
        void success();
        void fail(int code, String msg);
    }

    public static boolean launched = false;

    /**
     * Banners are refused with 3 when the SDK is not ready, when banners are switched off, or when
     * ActivityLifecycleTracker reports that the app is not in the foreground.
     */
    public static void showBanner(Activity activity, ViewGroup adContainer, AdCallback callback, String code) {
        if (!AdSdkState.isReady() || AdManager.getInstance().switches.isBannerDisabled()) {
            callback.result(3);
            return;
        }

        if (!ActivityLifecycleTracker.getInstance().foreground) {
            callback.result(3);
            return;
        }

        AdManager am = AdManager.getInstance();
        am.loadConfig(activity, AdManager.bannerId,
            new com.wc.ads.BannerConfigCallback(am, callback, code, activity, adContainer));
    }

    public static void showInterstitial(Activity activity, AdCallback callback, String placementId) {
        if (!AdSdkState.isReady() || AdManager.getInstance().switches.isInterstitialDisabled()) {
            callback.result(3);
            return;
        }
        AdManager am = AdManager.getInstance();
        am.loadConfig(activity, AdManager.interstitialSlot, new com.wc.ads.ConfigResultCallback(am, callback, placementId, AdManager.interstitialSlot, activity));
    }

    public static void showRewardVideo(Activity activity, AdCallback callback, String code) {
        if (!AdSdkState.isReady() || AdManager.getInstance().switches.isRewardVideoDisabled()) {
            callback.result(3);
            return;
        }

        // Even after the readiness and switch checks pass, a false result from AdTimer.tryAcquire
        // with a 3000 ms argument refuses the reward video with 3.
        if (!AdTimer.tryAcquire(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 3000L)) {
            callback.result(3);
            return;
        }

        AdManager am = AdManager.getInstance();
        String rewardVideoId = AdManager.rewardSlot;
        am.loadConfig(activity, rewardVideoId,
            new com.wc.ads.ConfigResultCallback(am, callback, code, rewardVideoId, activity));
    }

    public static void showFullScreenVideo(Activity activity, AdCallback callback, String code) {
        if (!AdSdkState.isReady() || AdManager.getInstance().switches.isFullscreenDisabled()) {
            callback.result(3);
            return;
        }
        AdManager am = AdManager.getInstance();
        am.loadConfig(activity, AdManager.interstitialSlot,
            new com.wc.ads.ConfigResultCallback(am, callback, code, AdManager.interstitialSlot, activity));
    }

    /**
     * Splash checks only SDK readiness, so no AdManager switch can turn it off here.
     */
    public static void showSplash(Activity activity, AdCallback callback, String code) {
        if (!AdSdkState.isReady()) {
            callback.result(3);
            return;
        }
        AdManager am = AdManager.getInstance();
        am.loadConfig(activity, AdManager.splashSlot,
            new com.wc.ads.ConfigResultCallback(am, callback, code, AdManager.splashSlot, activity));
    }

    /**
     * A refusal here returns without calling callback. The config callback is built with null in
     * place of the caller's callback, and no load starts while am.fullscreenLoading is true.
     */
    public static void preload(Activity activity, String code, AdCallback callback) {
        if (!AdSdkState.isReady() || AdManager.getInstance().switches.isFullscreenDisabled()) {
            return;
        }
        AdManager am = AdManager.getInstance();
        if (!am.fullscreenLoading) {
            am.loadConfig(activity, code, new com.wc.ads.TtPreloadConfigCallback(am, null, code, activity));
        }
    }
}

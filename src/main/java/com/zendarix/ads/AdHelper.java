/*
 * fetchOtherConfig parses the config JSON into static fields: loop intervals, banner width,
 * display ratio, switches, whitelist and allowed types. It then tells the ListConfigCallback how
 * it went, and the getters and randomDelay read those fields afterwards. Every show call ends in
 * showSlot, which asks the shared AdController to load a slot and gives the outcome to a
 * MiMoSlotConfigCallback. Banner and float-icon calls wrap the caller's callback so the on-screen
 * flags follow codes 1, 2 and 3. Until a config parses, the intervals stay -1, so the delay
 * getters return -1, and the empty type set lets every type through.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.wc.ads.AdController;
import com.wc.ads.CacheWriteCallback;
import com.wc.ads.MiMoSlotConfigCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The MiMo side of the ad layer as MiAdManager sees it: the list config and its switches, the
 * loop and retry delays, and one show call per MiMo slot (each goes through AdController with
 * MiMoSlotConfigCallback).
 */
public class AdHelper {
    /**
     * Keys and slot ids are built by StringDecoder once, when the class loads; each show method
     * passes one slot id to showSlot.
     */
    private static final String remoteConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String otherConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String bannerSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String supplyBannerSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String rewardSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String supplyRewardSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String splashSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String offerSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String exitSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String interstitialSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String nativeSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String giftSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String floatIconSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The request code that requestStartupPermissions passes with its prompt.
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;

    // The list config is loaded and allows ads.
    public static boolean enabled = false;
    // Back-off windows (ms) of the native slots, grown by RetryAdCallback on a no-fill.
    public static long nativeInterstitialRetryDelay = 0L;
    public static long nativeRetryDelay = 0L;

    /**
     * One generator serves the delay getters and the float-icon gravity pick.
     */
    private static final Random random = new Random();
    /**
     * whitelist and allowedTypes are replaced whole under a lock on the collection itself, and
     * read under the same lock, so a reader sees the full old set or the full new one.
     */
    private static final List<String> whitelist = new ArrayList<>();
    private static final Set<Integer> allowedTypes = new HashSet<>();
    /**
     * -1 keeps the matching loop off until a config sets a positive interval.
     */
    private static int insertInterval = -1;
    private static int rewardInterval = -1;
    private static int floatInterval = -1;
    private static int bannerWidth = 0;
    private static int displayRatio = 0;
    private static boolean refreshOnClick = false;
    private static boolean bannerFromCacheOnly = false;
    /**
     * Fallback positions for showAdWithRandomSlot, taken from the last fetchOtherConfig call even
     * if that config then fails; null before any call.
     */
    private static int[] floatGravities;
    /**
     * These two flags change only through the wrapping callbacks and clearAdCache: code 1 sets
     * them, and 2 or 3 clears them.
     */
    private static boolean bannerShowing = false;
    private static boolean floatIconShowing = false;

    public static boolean isConfigLoaded() {
        return enabled;
    }

    public static void addRetryDelay(long millis) {
        // Adds to the window instead of setting it, so every no-fill lengthens the back-off; two
        // calls of 5000 leave 10000.
        nativeRetryDelay += millis;
    }

    // ---- the list config ----

    public static void fetchRemoteConfig(Activity activity, ResultCallback callback) {
        // CacheWriteCallback gets the controller, the activity, false and the caller's callback;
        // it receives the config text that comes back.
        Gs.getOtherConfigSync(activity, remoteConfigKey,
                new CacheWriteCallback(AdController.Holder.INSTANCE, activity, false, callback));
    }

    public static void fetchOtherConfig(Activity activity, int bannerHeightDip, int[] gravities, final ListConfigCallback callback) {
        // Stored before the request, so float-icon calls can use these positions even when the
        // config fails.
        floatGravities = gravities;
        Gs.getOtherConfigSync(activity, otherConfigKey, new Gs.ConfigCallback() {
            @Override
            public void onResult(String config) {
                // These defaults report a failure with empty ids; they change only when the config
                // text is non-empty and parses.
                boolean success = false;
                boolean configEnabled = false;
                String ttAppId = "";
                String gdtAppId = "";
                String ksAppId = "";
                String ttMode = "";
                try {
                    if (!TextUtils.isEmpty(config)) {
                        // Any parse error jumps to the catch and leaves success false, but the
                        // fields already assigned above the error keep their new values.
                        JSONObject json = new JSONObject(config);
                        // optInt falls back to 0, so a missing or non-numeric switch counts as
                        // off.
                        configEnabled = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                        ttAppId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        gdtAppId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ksAppId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ttMode = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ListConfig.getInstance().parseSections(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        AdFlagHolder.getInstance().enabled = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                        // Missing intervals fall back to -1, which turns the matching delay getter
                        // off.
                        insertInterval = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        rewardInterval = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        floatInterval = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        bannerWidth = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        displayRatio = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        refreshOnClick = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                        bannerFromCacheOnly = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                        List<String> entries = splitList(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        // Held under the lock so getWhitelistEntries never copies a half-filled
                        // list.
                        synchronized (whitelist) {
                            whitelist.clear();
                            whitelist.addAll(entries);
                        }
                        Set<Integer> types = new HashSet<>();
                        for (String type : splitList(json.optString(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                            try {
                                // Items that are not integers are dropped; " 2 " gives 2 after
                                // trim, and "a" is skipped.
                                types.add(Integer.parseInt(type.trim()));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        synchronized (allowedTypes) {
                            allowedTypes.clear();
                            allowedTypes.addAll(types);
                        }
                        // enabled is set last, after the whitelist and the types are in place.
                        enabled = configEnabled;
                        success = true;
                    }
                } catch (Throwable ignored) {
                }
                // The callback runs whether or not the config parsed. loginMi follows only a
                // parsed config, even one whose switch is off.
                if (callback != null) {
                    callback.callback(success, configEnabled, ttAppId, gdtAppId, ksAppId, ttMode);
                    if (success) {
                        callback.loginMi();
                    }
                }
            }
        });
    }

    private static List<String> splitList(String text) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            // String.split treats the separator as a regular expression; empty pieces, for example
            // from two separators in a row, are left out.
            for (String item : text.split(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static List<String> getWhitelistEntries() {
        synchronized (whitelist) {
            // Returns a copy, so callers can change it without touching the shared list.
            return new ArrayList<>(whitelist);
        }
    }

    public static boolean isAdTypeAllowed(int type) {
        synchronized (allowedTypes) {
            // An empty set means no limit: with no types configured, every type passes.
            return allowedTypes.isEmpty() || allowedTypes.contains(type);
        }
    }

    // The type is allowed and there is an activity to show it on.
    public static boolean canShowAdType(Activity activity, int type) {
        return activity != null && isAdTypeAllowed(type);
    }

    public static boolean isAppInForeground() {
        // Reads the tracker that initSdk registers with the application.
        return ActivityLifecycleTracker.getInstance().foreground;
    }

    // The config's switch: while no MiMo banner is up, the banner chains pass the MiMo channel over.
    public static boolean canShowAd(Context context) {
        return bannerFromCacheOnly;
    }

    public static boolean isBannerShowing() {
        return bannerShowing;
    }

    public static boolean isFloatIconShowing() {
        return floatIconShowing;
    }

    public static boolean isRefreshOnClick() {
        return refreshOnClick;
    }

    public static int getBannerWidth() {
        return bannerWidth;
    }

    public static int getDisplayRatio() {
        return displayRatio;
    }

    // A delay around the interval (half to one and a half of it); -1 when the loop is off.
    private static int randomDelay(int interval) {
        if (interval <= 0) {
            return -1;
        }
        // The result lies between interval/2 and interval/2 + interval - 1; an interval of 60000
        // gives 30000 to 89999.
        return interval / 2 + random.nextInt(interval);
    }

    public static int getRandomInsertDelay() {
        return randomDelay(insertInterval);
    }

    public static int getRandomRewardDelay() {
        return randomDelay(rewardInterval);
    }

    public static int getRandomFloatDelay() {
        return randomDelay(floatInterval);
    }

    public static Activity findTopActivity() {
        return AdActivityUtils.getFirstUnflaggedActivity();
    }

    // ---- start, permissions, reports ----

    public static void initSdk(Application application, ActivityCallback callback) {
        // The tracker registered here is what isAppInForeground reads later.
        ActivityLifecycleTracker.getInstance().register(application, callback);
    }

    // Asks for the dangerous permissions the manifest lists and the user has not granted yet.
    public static void requestStartupPermissions(Activity activity) {
        // Runtime permissions exist only from API 23 (M); below that, nothing is asked.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions with the permission names the manifest
            // asks for.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> missing = new ArrayList<>();
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    try {
                        // getPermissionInfo throws for unknown names; the inner catch skips only
                        // that one and goes on with the rest.
                        PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                        // Masking with PROTECTION_MASK_BASE drops the flag bits so only the base
                        // level is compared; normal and signature permissions are never asked for.
                        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                                && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            if (missing.isEmpty()) {
                return;
            }
            // Every missing permission goes into a single prompt under request code 1024.
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } catch (Throwable ignored) {
        }
    }

    // The game goes on whatever the user chose; nothing waits on the answer.
    public static void onPermissionResult(Activity activity, int requestCode, int[] grantResults) {
    }

    // Reports the game-center login state (1 logged in, 3 failed) with its details.
    public static void updatePlacement(Activity activity, int status, String info) {
        try {
            // The two "" arguments go in as given; only status and info change between calls.
            AdController.Holder.INSTANCE.reportEvent(activity, "", StringDecoder.decode(new byte[]{}, new byte[]{}),
                    "", status, info);
        } catch (Throwable ignored) {
        }
    }

    public static void clearAdCache() {
        // The flag is cleared before the controller call, so it drops even if that call throws.
        bannerShowing = false;
        try {
            AdController.Holder.INSTANCE.clearAdCaches();
        } catch (Throwable ignored) {
        }
    }

    // ---- MiMo slots ----

    private static void showSlot(Activity activity, String slot, AdCallback callback, String positionId,
                                 ViewGroup container, long requestTime) {
        AdController controller = AdController.Holder.INSTANCE;
        // The controller loads the slot; MiMoSlotConfigCallback gets the caller's callback,
        // position id, slot, activity, container and request time.
        controller.loadAd(activity, slot,
                new MiMoSlotConfigCallback(controller, callback, positionId, slot, activity, container, requestTime));
    }

    // Keeps the banner state (shown until closed or failed) for isBannerShowing.
    private static AdCallback trackBanner(final AdCallback callback) {
        return new AdCallback() {
            @Override
            public void result(int code) {
                // Other codes, such as click 4, leave the flag as it is.
                if (code == 1) {
                    bannerShowing = true;
                } else if (code == 2 || code == 3) {
                    bannerShowing = false;
                }
                if (callback != null) {
                    // The wrapper's mErrorCode is copied to the caller's callback before result,
                    // so the caller reads the error code that was set on the wrapper.
                    callback.mErrorCode = mErrorCode;
                    callback.result(code);
                }
            }
        };
    }

    public static void showBannerAd(Activity activity, ViewGroup container, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, bannerSlot, trackBanner(callback), positionId, container, requestTime);
    }

    public static void showSupplyBannerAd(Activity activity, ViewGroup container, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, supplyBannerSlot, trackBanner(callback), positionId, container, requestTime);
    }

    public static void showRewardVideoAd(Activity activity, AdCallback callback, String positionId, long requestTime) {
        // Full-screen slots like this one pass no container.
        showSlot(activity, rewardSlot, callback, positionId, null, requestTime);
    }

    public static void showSupplyRewardVideoAd(Activity activity, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, supplyRewardSlot, callback, positionId, null, requestTime);
    }

    public static void showSplashAd(Activity activity, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, splashSlot, callback, positionId, null, requestTime);
    }

    public static void showOfferAd(Activity activity, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, offerSlot, callback, positionId, null, requestTime);
    }

    public static void showExitAd(Activity activity, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, exitSlot, callback, positionId, null, requestTime);
    }

    public static void showInterstitialAd(Activity activity, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, interstitialSlot, callback, positionId, null, requestTime);
    }

    public static void showNativeAd(Activity activity, AdCallback callback, String positionId, long requestTime) {
        showSlot(activity, nativeSlot, callback, positionId, null, requestTime);
    }

    public static void showGiftAd(Activity activity, AdCallback callback, String positionId) {
        // Gift requests carry no request time; -1 goes in its place.
        showSlot(activity, giftSlot, callback, positionId, null, -1L);
    }

    // The float icon, at one of the given positions picked at random.
    public static void showAdWithRandomSlot(Activity activity, final AdCallback callback, String positionId, int[] gravities) {
        // Positions given by the caller come first, then those kept by fetchOtherConfig; with
        // neither, the controller's gravity stays as it was.
        int[] choices = gravities != null && gravities.length > 0 ? gravities : floatGravities;
        AdController controller = AdController.Holder.INSTANCE;
        if (choices != null && choices.length > 0) {
            // Each of the given positions is equally likely.
            controller.gravity = choices[random.nextInt(choices.length)];
        }
        // The float icon goes through showFloatIconAd instead of showSlot, with its own slot and
        // -1 for the last two arguments.
        controller.showFloatIconAd(activity, positionId, new AdCallback() {
            @Override
            public void result(int code) {
                if (code == 1) {
                    floatIconShowing = true;
                } else if (code == 2 || code == 3) {
                    floatIconShowing = false;
                }
                if (callback != null) {
                    callback.mErrorCode = mErrorCode;
                    callback.result(code);
                }
            }
        }, floatIconSlot, -1, -1);
    }
}

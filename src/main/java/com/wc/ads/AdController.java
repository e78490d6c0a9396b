/*
 * Central ad controller, reached through Holder.INSTANCE. loadRemoteConfig first applies the
 * config stored on disk and then hands a callback to Gs.getOtherConfigSync. handleConfig parses
 * the JSON into the switch, interval, key and type-list fields that the checks and show methods
 * read. Show methods do not display anything directly: each builds a listener bound to this
 * controller and passes it to AdPreloader, and results reach AdCallback through notifyResult on
 * the main thread. Fields are public, and within this class only applyConfig takes lock.
 */
package com.wc.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.adkit.ads.RewardVideoListener;
import com.android.gs.mi.AdCallback;
import com.android.mi.LoadConfigCallback;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdLimiter;
import com.zendarix.ads.ConfigCache;
import com.zendarix.ads.DesHexCodec;
import com.zendarix.ads.ExpiringCache;
import com.zendarix.ads.ResultCallback;
import com.zendarix.ads.StringDecoder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The central MiMo controller: the remote config (fetched through Gs, kept on disk and in two caches), the switches,
// intervals, slot keys and limits read from it, the per-slot show methods and the reports.
public class AdController {
    /**
     * Decoded once when the class loads and shared by every log call in this class.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String feedShow = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Public mutable statics; retryLoad reads nativeInterstitialSlot at the moment it is called,
     * so a change takes effect on the next retry.
     */
    public static String rewardSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String nativeSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String nativeInterstitialSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String preloadSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Holds the last config JSON applied from disk; its volatile field makes the value visible
     * across threads.
     */
    public static final ConfigHolder configHolder = new ConfigHolder();

    /**
     * Holder idiom: INSTANCE is created the first time Holder is touched, and JVM class
     * initialisation makes that creation thread-safe.
     */
    public static class Holder {
        public static final AdController INSTANCE = new AdController();
    }

    public static class ConfigHolder {
        public volatile String value;
    }

    /**
     * Callback pair for a reward-video load, which either delivers the loaded ad or the load
     * error.
     */
    public interface RewardVideoLoadListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    // Told when a template banner could not be shown, or is ready (type 91)
    public interface AdStatusListener {
        void onAdFailed(String positionId, String adKey, String adSource, int price, boolean installed);

        void onAdReady(String positionId, String adKey, String adSource, int price, boolean installed);
    }

    /**
     * Bound to the main looper. notifyResult posts through it, so AdCallback.result always runs on
     * the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Held by applyConfig so two disk loads cannot interleave their field writes; calling
     * handleConfig directly does not take it.
     */
    public final Object lock = new Object();
    /**
     * Set on the first loadRemoteConfig as the application context, and never replaced after that.
     */
    public Context appContext;

    /**
     * Slot configs consulted by loadAd before any request.
     */
    public final ExpiringCache adCache = new ExpiringCache();
    /**
     * Entries expire after 600000 ms, i.e. ten minutes.
     */
    public final ExpiringCache fallbackCache = new ExpiringCache(600000L);

    // switches, intervals, slot keys and limits from the global config
    public boolean switchOn;
    public boolean debugMode;
    public boolean checkExpired;
    public boolean useConfigPosition;
    public boolean keepAdOnClick;
    public boolean closeIconDisabled;
    public boolean fullscreen;
    public boolean isAdDisabled;
    public boolean autoReload;
    public boolean ruleConfigEnabled;
    public boolean shuffleAds;
    public boolean waitAllLoaded;
    public boolean cacheEnabled;
    public boolean blockOnError;
    public boolean floatIconAlwaysShow;
    public boolean exitAdEnabled;
    public boolean closeAllOnClick;
    public boolean closeBannerOnInsert;
    public boolean insertScreensOnSwitch;
    public boolean timeLimitEnabled;
    public boolean autoRequestPermissions;
    public boolean skipRewardAd;
    public boolean interstShowReward;
    public boolean mimoPersonalized;
    public boolean loginEnabled;
    public boolean privacyDialogEnabled;
    public boolean loginPending;
    public boolean launchOnInstall;
    public int showDuration;
    /**
     * These initial values are only defaults. handleConfig passes the current value as the
     * fallback for numeric keys, so a key missing from a later config keeps the previous value;
     * boolean switches are reset instead.
     */
    public int gravity = Gravity.BOTTOM;
    public int bannerGravity = Gravity.BOTTOM;
    /**
     * In ms; passed on to PackageEventReceiver.register by startDownload.
     */
    public int taskDelay = 1000;
    public int maxLoadCount = 1;
    /**
     * In ms, i.e. five seconds until a config sets it.
     */
    public long defaultTimeout = 5000L;
    public int refreshInterval = 30;
    public long otherAdInterval;
    public long minCallIntervalMillis;
    public long minShowGapMillis;
    public int rateLimitBase;
    public int insertFrequency;
    public int callInitInterval;
    public int floatFrequency;
    public int touchInsertInterval;
    public long minWeight;
    public int minPrice;
    public String channelList = "";
    public String mimoAppKey = "";
    public String ksAppKey = "";
    /**
     * Receives the raw rule string from the config on every handleConfig.
     */
    public final AdLimiter limiter = new AdLimiter();
    /**
     * The same object as limiter, not a copy, so a change through either name shows in both.
     */
    public final AdLimiter ruleConfig = limiter;
    // the type lists behind the per-type checks
    public String slotTypes = "";
    /**
     * Each type list is a separated string of integer codes checked by isTypeListed. While a list
     * is empty, its check answers false, except isEnabled, which returns its def.
     */
    public String filterTypes = "";
    public String visibleTypes = "";
    public String fallbackTypes = "";
    public String retryTypes = "";
    public String layoutTypes = "";
    public String primaryTypes = "";
    public String secondaryTypes = "";
    public String feedShowTypes = "";
    public String limitedTypes = "";
    public String prefetchWidths = "";
    // config lists passed to isTypeListed and to the position matcher
    public String preloadedAds = "";
    public String muteSlots = "";
    public String slotCache = "";
    public String bannerSlots = "";
    public String interstitialKey = "";
    public String rewardKey = "";
    public String templateKey = "";
    public String nativeKey = "";
    public String fallbackConfig = "";
    public String frequencyKey = "";
    public String nativeView = "";
    public String bannerKey = "";
    public String splashKey = "";
    public String preloadRegistry = "";
    public String cacheKeys = "";
    public String cacheMap = "";
    public String positionCache = "";
    public String showingKey = "";

    // per-slot values and responses
    public int configInt;
    public String configString = "";
    public int state;
    public int fallback;
    /**
     * Empty at first, so hasFlag answers false for every flag; clearAdFlags restores an empty
     * array.
     */
    public int[] flags = new int[0];
    /**
     * Seven slots: index 0 for the default getter and 1 to 6 for the numbered getters. The
     * constructor fills every slot, so the getters never return null.
     */
    public final AdResponse[] typeRequests = new AdResponse[7];
    public final AdResponse response = new AdResponse();
    public final AdResponse cachedResponse = new AdResponse();
    public final AdResponse currentResponse = new AdResponse();

    // ad and view state
    public AutoDismissPopup popup;
    public ActivityPopup popupWindow;
    public View currentView;
    public View bannerView;
    public ViewGroup templateView;
    public DraggableFrameLayout currentContainer;
    public MMTemplateAd currentTemplateAd;
    public MMTemplateAd currentAd;
    public MMTemplateAd pendingAd;
    public MMFeedAd feedAd;
    public MMFullScreenInterstitialAd interstitialAd;
    public MMRewardVideoAd rewardVideoAd;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public final List<MMTemplateAd> templateAds = new ArrayList<>();
    public AdStatusListener listener;
    public AdStatusListener statusListener;
    public AdStatusListener activeListener;
    public Object lastAdData;
    /**
     * Set from elapsedRealtime, so it measures time since boot and is unaffected by changes to the
     * wall clock.
     */
    public long lastShowTime;
    public int showCount;

    public AdController() {
        // Fills every typeRequests slot before the instance is used.
        for (int i = 0; i < typeRequests.length; i++) {
            typeRequests[i] = new AdResponse();
        }
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    // ---- config flow ----

    public void loadRemoteConfig(Context context, LoadConfigCallback callback) {
        // Only the first call sets it; it always stores the application context, never the
        // activity.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        // For a non-Activity context, null is passed on as the activity.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Applying the stored config first makes the switches reflect the last saved values while
        // the new request is pending, and they stay in place if that request fails.
        applyConfig(this, context);
        // The caller's LoadConfigCallback is not called here; it goes into the CacheWriteCallback
        // together with the activity and false.
        Gs.getOtherConfigSync(activity, StringDecoder.decode(new byte[]{}, new byte[]{}),
                new CacheWriteCallback(this, activity, false, callback));
    }

    // Applies the config stored on disk (read back through DesHexCodec), so switches hold before the fetch answers
    public static void applyConfig(AdController controller, Context context) {
        synchronized (controller.lock) {
            try {
                ConfigCache cache = ConfigCache.getInstance(context, false);
                // The cache's reader is created the first time it is needed and reused after that.
                if (cache.reader == null) {
                    cache.reader = cache.new Reader();
                }
                // The stored value is looked up under the key's hex hash from ConfigCache.hashHex,
                // not under the plain key.
                String stored = cache.reader.get(ConfigCache.hashHex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (!TextUtils.isEmpty(stored)) {
                    // The stored form is hex text of encrypted bytes: hexToBytes runs first, then
                    // decryptToString.
                    String json = DesHexCodec.decryptToString(DesHexCodec.hexToBytes(stored));
                    // Set before parsing, so configHolder holds the JSON even if handleConfig then
                    // fails partway.
                    configHolder.value = json;
                    // A null callback means that applying from disk never notifies the caller.
                    controller.handleConfig(json, null);
                }
            } catch (Throwable e) {
                // Any failure, such as corrupt stored data, is logged and leaves the fields as
                // they were.
                Log.w(logTag, e);
            }
        }
    }

    /**
     * Writes the fields in order. A throw partway leaves the earlier fields updated and the later
     * ones unchanged, and success stays false. An empty json changes nothing and reports false
     * with empty URLs and zero layout values.
     */
    public void handleConfig(String json, ResultCallback callback) {
        boolean success = false;
        String privacyUrl = "";
        String clauseUrl = "";
        int dialogGravity = 0;
        int buttonHeight = 0;
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject j = new JSONObject(json);
                // A switch is true only for the value 1, e.g. 2 gives false. A missing key counts
                // as 0, except for checkExpired and privacyDialogEnabled, which default to 1.
                switchOn = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                debugMode = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                checkExpired = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;
                useConfigPosition = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                keepAdOnClick = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                closeIconDisabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                fullscreen = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                isAdDisabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                autoReload = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                ruleConfigEnabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                shuffleAds = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                waitAllLoaded = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                cacheEnabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                blockOnError = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                floatIconAlwaysShow = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                exitAdEnabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                closeAllOnClick = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                closeBannerOnInsert = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                insertScreensOnSwitch = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                timeLimitEnabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                autoRequestPermissions = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                skipRewardAd = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                interstShowReward = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                mimoPersonalized = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                launchOnInstall = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                loginEnabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                privacyDialogEnabled = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;
                showDuration = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                // Numeric keys fall back to the current field value, so a missing key leaves the
                // field unchanged.
                gravity = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), gravity);
                bannerGravity = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), bannerGravity);
                taskDelay = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), taskDelay);
                maxLoadCount = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), maxLoadCount);
                defaultTimeout = j.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultTimeout);
                refreshInterval = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), refreshInterval);
                otherAdInterval = j.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), otherAdInterval);
                minCallIntervalMillis = j.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), minCallIntervalMillis);
                minShowGapMillis = j.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), minShowGapMillis);
                rateLimitBase = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), rateLimitBase);
                insertFrequency = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), insertFrequency);
                callInitInterval = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), callInitInterval);
                floatFrequency = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), floatFrequency);
                touchInsertInterval = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), touchInsertInterval);
                minWeight = j.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), minWeight);
                minPrice = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), minPrice);
                channelList = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), channelList);
                mimoAppKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), mimoAppKey);
                ksAppKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ksAppKey);
                // optString without a default gives "" for a missing key, and that empty string
                // goes to the limiter.
                limiter.setConfig(j.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // The lists and keys from here on use optString without a default, so a key
                // missing from a new config clears the field to "".
                slotTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                filterTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                visibleTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                fallbackTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                retryTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                layoutTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                primaryTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                secondaryTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                feedShowTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                limitedTypes = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                prefetchWidths = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                preloadedAds = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                muteSlots = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                slotCache = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                bannerSlots = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                interstitialKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                rewardKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                templateKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                nativeKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                fallbackConfig = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                frequencyKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                nativeView = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                bannerKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                splashKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                preloadRegistry = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cacheKeys = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cacheMap = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                positionCache = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                showingKey = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // These five values go only to the callback; no field keeps them.
                privacyUrl = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                clauseUrl = j.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                dialogGravity = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                buttonHeight = j.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                // Reached only after every read above has succeeded.
                success = true;
            }
        } catch (Throwable e) {
            Log.w(logTag, e);
        }
        // Runs after the try, on failure too, with whatever URL and layout values were read before
        // the error.
        if (callback != null) {
            callback.callback(success, privacyUrl, clauseUrl, dialogGravity, buttonHeight);
        }
    }

    // Fetches a slot config: fresh from the slot cache, else through Gs (the fallback cache answers an empty result)
    public void loadAd(Activity activity, String slotKey, Gs.ConfigCallback callback) {
        // A non-empty cached config answers at once, on the caller's thread; otherwise
        // Gs.getOtherConfigSync receives a ControllerConfigCallback built with this slotKey.
        String cached = adCache.get(slotKey);
        if (!TextUtils.isEmpty(cached)) {
            if (callback != null) {
                // A cache hit returns without any request even when the callback is null.
                callback.onResult(cached);
            }
            return;
        }
        Gs.getOtherConfigSync(activity, slotKey, new ControllerConfigCallback(this, callback, slotKey));
    }

    public void loadAdSlot(Activity activity, String slotKey, AdCallback callback, String fallbackId, long requestTime) {
        // The AdCallback, fallback id and request time are wrapped into a MiMoSlotConfigCallback,
        // which is what receives the slot config.
        loadAd(activity, slotKey, new MiMoSlotConfigCallback(this, callback, fallbackId, slotKey, activity, null, requestTime));
    }

    public void retryLoad(Activity activity, AdCallback callback, String defaultId, long requestTime) {
        // Always uses the current nativeInterstitialSlot, whatever slot failed before.
        loadAd(activity, nativeInterstitialSlot,
                new ConfigLoadCallback(this, callback, activity, nativeInterstitialSlot, defaultId, requestTime));
    }

    /**
     * The context is not used. The answer is false until a config with the key set to 1 is
     * applied.
     */
    public boolean needLogin(Context context) {
        return loginEnabled;
    }

    /**
     * The field starts false, so this is false before any config is applied, even though
     * handleConfig treats a missing key as 1.
     */
    public boolean needPrivacyDialog(Context context) {
        return privacyDialogEnabled;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public long getDefaultTimeout() {
        return defaultTimeout;
    }

    public int getMaxLoadCount() {
        return maxLoadCount;
    }

    // ---- per-slot values ----

    public static void setConfigInt(AdController c, int value) {
        c.configInt = value;
    }

    public static void setConfigString(AdController c, String value) {
        c.configString = value;
    }

    /**
     * Index mapping: the default getter reads slot 0, and the first to sixth getters read slots 1
     * to 6.
     */
    public static AdResponse getDefaultRequests(AdController c) {
        return c.typeRequests[0];
    }

    public static AdResponse getFirstTypeRequests(AdController c) {
        return c.typeRequests[1];
    }

    public static AdResponse getSecondTypeRequests(AdController c) {
        return c.typeRequests[2];
    }

    public static AdResponse getThirdTypeRequests(AdController c) {
        return c.typeRequests[3];
    }

    public static AdResponse getFourthTypeRequests(AdController c) {
        return c.typeRequests[4];
    }

    public static AdResponse getFifthTypeRequests(AdController c) {
        return c.typeRequests[5];
    }

    public static AdResponse getSixthTypeRequests(AdController c) {
        return c.typeRequests[6];
    }

    public static AdResponse getResponse(AdController c) {
        return c.response;
    }

    public static int[] getFlags(AdController c) {
        return c.flags;
    }

    /**
     * Linear scan: an empty array gives false, and duplicates do not change the answer.
     */
    public boolean hasFlag(int[] flags, int flag) {
        for (int f : flags) {
            if (f == flag) {
                return true;
            }
        }
        return false;
    }

    public static int getState(AdController c) {
        return c.state;
    }

    /**
     * State 0 never matches, so matchesState(c, 0) is false even when state is 0.
     */
    public static boolean matchesState(AdController c, int state) {
        return c.state != 0 && c.state == state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFallback(int fallback) {
        this.fallback = fallback;
    }

    // ---- switches and per-type checks ----

    public boolean isSwitchOn() {
        return switchOn;
    }

    /**
     * The context is ignored and slotTypes is checked; def applies only while that list is empty.
     */
    public boolean isEnabled(Context context, int type, boolean def) {
        return isTypeListed(slotTypes, type, def);
    }

    // Whether the type is listed in the config list; def when the list is empty
    public boolean isTypeListed(String typeList, int type, boolean def) {
        // A null or empty list returns def without any parsing.
        if (TextUtils.isEmpty(typeList)) {
            return def;
        }
        // Each part is trimmed and compared whole with the decimal text of type. For example, with
        // the parts "1", " 3" and "10", type 3 matches after trimming, and type 1 matches only
        // "1", never "10".
        for (String part : AdResponse.split(typeList, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (part.trim().equals(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }

    public boolean isSlotEnabled(int type) {
        return isTypeListed(slotTypes, type, false);
    }

    public boolean isAdTypeEnabled(int type) {
        return isTypeListed(filterTypes, type, false);
    }

    public boolean isVisibleSlot(int type) {
        return isTypeListed(visibleTypes, type, false);
    }

    public boolean hasFallback(int type) {
        return isTypeListed(fallbackTypes, type, false);
    }

    public boolean shouldRetry(int type) {
        return isTypeListed(retryTypes, type, false);
    }

    public boolean shouldApplyLayout(int type) {
        return isTypeListed(layoutTypes, type, false);
    }

    public boolean isPrimaryEnabled(int type) {
        return isTypeListed(primaryTypes, type, false);
    }

    public boolean isSecondaryEnabled(int type) {
        return isTypeListed(secondaryTypes, type, false);
    }

    public boolean isFeedShow(int type) {
        return isTypeListed(feedShowTypes, type, false);
    }

    public boolean isAdTypeLimited(int type) {
        return isTypeListed(limitedTypes, type, false);
    }

    /**
     * The width is checked as one more integer code in prefetchWidths, so only exact listed widths
     * pass.
     */
    public boolean isPrefetchEnabled(int maxWidth) {
        return isTypeListed(prefetchWidths, maxWidth, false);
    }

    public boolean isDisplayAllowed(Activity activity) {
        // Needs a live activity that is not finishing, and code 8 listed in showingKey.
        return activity != null && !activity.isFinishing() && isTypeListed(showingKey, 8, false);
    }

    // The bid filter: the type is enabled, the advertised app is not installed, and the weight and price reach the configured floor
    public boolean shouldShowAd(Context context, int type, String positionId, String adKey, String packageName,
                                long weight, int price, boolean installed) {
        // Only type, installed, weight and price decide. For example, with minWeight 100 and
        // minPrice 5, weight 120 and price 5 pass, while price 4 or an installed app fails.
        return isAdTypeEnabled(type) && !installed && weight >= minWeight && price >= minPrice;
    }

    public boolean canShowAd(Context context, int type, String positionId, String adKey, String packageName,
                             long weight, int price) {
        // The same weight and price floor as shouldShowAd, without the type and installed checks.
        return weight >= minWeight && price >= minPrice;
    }

    public static void cacheAdData(AdController c, Object adData) {
        c.lastAdData = adData;
    }

    /**
     * Only counts the show and stamps its time; none of the other arguments changes what happens.
     */
    public static void reportAdShow(AdController c, boolean handled, int index, boolean showOnly, boolean isTemplate, int type) {
        c.showCount++;
        c.lastShowTime = android.os.SystemClock.elapsedRealtime();
    }

    public void refreshState() {
        // Drops the reference only; the ad object itself is not destroyed here.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Resets state and the show count; lastShowTime keeps its value.
     */
    public void resetAdProgress() {
        state = 0;
        showCount = 0;
    }

    /**
     * flags gets a fresh empty array and fallback goes back to 0.
     */
    public void clearAdFlags() {
        flags = new int[0];
        fallback = 0;
    }

    /**
     * Empties both caches through their entries, so the next loadAd always makes a request.
     */
    public void clearAdCaches() {
        adCache.entries.clear();
        fallbackCache.entries.clear();
    }

    // ---- views ----

    public static ViewGroup getTopContainer(AdController c) {
        return c.topContainer;
    }

    public static ViewGroup getBottomContainer(AdController c) {
        return c.bottomContainer;
    }

    public static void setTopContainer(AdController c, ViewGroup group) {
        c.topContainer = group;
    }

    public static void setBottomContainer(AdController c, ViewGroup group) {
        c.bottomContainer = group;
    }

    /**
     * Detaches the group from its parent, but the top or bottom field still points to it.
     */
    public static void removeContainer(AdController c, ViewGroup group) {
        c.removeView(group);
    }

    public static List<MMTemplateAd> getTemplateAds(AdController c) {
        return c.templateAds;
    }

    /**
     * Detaches a view from its parent if it has one. A null view, a view with no parent or any
     * exception leaves nothing changed.
     */
    public void removeView(View view) {
        if (view != null) {
            try {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
            } catch (Throwable e) {
            }
        }
    }

    // Removes the shown MiMo views and closes the floating popups
    public void clearAd() {
        // Detaches the views only; the ad objects behind them are destroyed separately by
        // resetAdState.
        removeView(templateView);
        removeView(bannerView);
        removeView(currentView);
        removeView(currentContainer);
        // Only these two fields are cleared; templateView and bannerView keep their references
        // after being detached.
        currentView = null;
        currentContainer = null;
        // Each popup is closed and its field cleared, so a second clearAd call skips it.
        if (popupWindow != null) {
            popupWindow.destroy();
            popupWindow = null;
        }
        if (popup != null) {
            popup.dismissPopup();
            popup = null;
        }
    }

    // Destroys the MiMo ad objects kept for the shown ads
    public void resetAdState() {
        // A single try wraps the three destroy calls, so a throw stops the ones after it.
        try {
            if (pendingAd != null) {
                pendingAd.destroy();
            }
            if (currentTemplateAd != null) {
                currentTemplateAd.destroy();
            }
            if (feedAd != null) {
                feedAd.destroy();
            }
        } catch (Throwable e) {
        }
        // These are cleared after the try in every case, so no field still refers to an ad that
        // was passed to destroy.
        pendingAd = null;
        currentTemplateAd = null;
        feedAd = null;
    }

    public void applyAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Only the width changes, to MATCH_PARENT; a view without layout params is left as it is.
     */
    public void applyLayout(View view) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(lp);
            }
        }
    }

    // ---- show methods: each builds its listener and loads through the preload cache ----

    public void showFeedAd(Activity activity, String adId, String transId, AdCallback callback, String tag, int price,
                           long requestTime, String adType) {
        // Feed loads pass a type code: 3 here, 6 for exit, 1 for interstitial, 10 for loadType10Ad
        // and 9 for the float icon. The trailing true in FeedCardListener is used only by
        // showExitAd.
        AdPreloader.getInstance().loadFeedAds(activity, adId, 3,
                new FeedCardListener(this, activity, callback, tag, adId, false), requestTime, transId);
    }

    public void showExitAd(Activity activity, String adId, String transId, AdCallback callback, String tag, int price,
                           long requestTime, String adType) {
        AdPreloader.getInstance().loadFeedAds(activity, adId, 6,
                new FeedCardListener(this, activity, callback, tag, adId, true), requestTime, transId);
    }

    public void showBannerAd(Activity activity, String adId, String transId, AdCallback callback, String tag, int price,
                             boolean cacheFlag, long requestTime, String adType, boolean flagged) {
        // showBannerAd always passes 0 as the listener's last argument, while showVideoAd passes 1
        // when flagged is set.
        AdPreloader.getInstance().loadFullScreenAds(activity, adId,
                new FullScreenLoadListener(this, adId, callback, activity, tag, cacheFlag, 0), requestTime, transId);
    }

    public void showVideoAd(Activity activity, String adId, String transId, AdCallback callback, String tag, int price,
                            boolean cacheFlag, long requestTime, String adType, boolean flagged) {
        AdPreloader.getInstance().loadFullScreenAds(activity, adId,
                new FullScreenLoadListener(this, adId, callback, activity, tag, cacheFlag, flagged ? 1 : 0),
                requestTime, transId);
    }

    public void showRewardedVideo(Activity activity, String adId, String transId, AdCallback callback, String tag,
                                  boolean cacheFlag, long requestTime, String adType, int price, boolean flagged) {
        // Only the activity, callback and tag reach the listener; price, cacheFlag, adType and
        // flagged are not passed on.
        AdPreloader.getInstance().loadRewardVideoAds(activity, adId,
                new RewardVideoShowListener(this, activity, callback, tag), requestTime, transId);
    }

    public void showIconAd(Activity activity, String adId, ViewGroup container, String transId, AdCallback callback,
                           String tag, int price, boolean cacheFlag, long requestTime, String adType) {
        // The icon uses the full screen width in pixels, with 0 for the other size argument.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AdPreloader.getInstance().loadTemplateAds(activity, adId,
                new AdShowTask(this, adId, activity, 0, width, callback, tag, container), requestTime, transId);
    }

    public void loadTemplateAd(Activity activity, ViewGroup top, ViewGroup bottom, int index, String adId,
                               String transId, AdCallback callback, String tag, AdResponse.AdItem item,
                               boolean cacheFlag, long requestTime, String adType) {
        // Splits the screen width by item.count, with at least 1 so the division never fails, e.g.
        // 1080 px with count 3 gives 360.
        int width = activity.getResources().getDisplayMetrics().widthPixels / Math.max(1, item.count);
        // Index 0 places the ad in the top container and any other index in the bottom one.
        AdPreloader.getInstance().loadTemplateAds(activity, adId,
                new AdShowTask(this, adId, activity, width, width, callback, tag, index == 0 ? top : bottom),
                requestTime, transId);
    }

    public void loadType10Ad(Activity activity, String adId, AdCallback callback, String tag, int price) {
        // No request time (-1) and no trans id are passed for this type.
        AdPreloader.getInstance().loadFeedAds(activity, adId, 10,
                new FeedCardListener(this, activity, callback, tag, adId, false), -1L, "");
    }

    public void showInterstitialAd(Activity activity, String adId, String transId, ViewGroup container,
                                   AdCallback callback, String tag, int flag, int price, long requestTime, String adType) {
        AdPreloader.getInstance().loadFeedAds(activity, adId, 1,
                new FeedCardListener(this, activity, callback, tag, adId, false), requestTime, transId);
    }

    public void showNativeAd(Activity activity, String adId, String transId, ViewGroup container, AdCallback callback,
                             String tag, int price) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AdPreloader.getInstance().loadTemplateAds(activity, adId,
                new AdShowTask(this, adId, activity, 0, width, callback, tag, container), -1L, transId);
    }

    // The floating feed icon (type 9), draggable, at x/y (negative: the right edge, a quarter down)
    public void showFloatIconAd(Activity activity, String positionId, AdCallback callback, String tag, int x, int y) {
        // x and y go to FeedAdLoadListener as given, with no request time and no trans id.
        AdPreloader.getInstance().loadFeedAds(activity, positionId, 9,
                new FeedAdLoadListener(this, positionId, callback, activity, tag, 0, x, y), -1L, "");
    }

    public void showTemplateAd(Activity activity, String adId, String transId, ViewGroup container,
                               AdCallback callback, String tag, int price, long requestTime, String adType) {
        // Unlike showNativeAd, a TemplateLoadListener is used here, with the caller's request
        // time.
        AdPreloader.getInstance().loadTemplateAds(activity, adId,
                new TemplateLoadListener(this, adId, activity, callback, tag, container), requestTime, transId);
    }

    // Shows a loaded feed ad in the floating popup that is already on screen
    public void showFeedAd(Activity activity, String positionId, AdCallback callback, String tag, MMFeedAd ad) {
        // Fails with code 3 when no floating popup or drag view is on screen; nothing is bound in
        // that case.
        if (popupWindow == null || popupWindow.dragView == null) {
            notifyResult(this, callback, 3);
            return;
        }
        DraggableAdView view = popupWindow.dragView;
        view.removeAllViews();
        // The previous feed ad is destroyed unless it is the same object, so passing the ad
        // already shown does not destroy it.
        if (feedAd != null && feedAd != ad) {
            feedAd.destroy();
        }
        // Kept in feedAd so that resetAdState can destroy it later.
        feedAd = ad;
        FeedAdLoadListener owner = new FeedAdLoadListener(this, positionId, callback, activity, tag, 0, -1, -1);
        // Events pass through MainThreadFeedAdListener, and clicks go to a separate
        // FeedAdClickListener; both report to the same owner.
        view.bindAd(ad, new com.zendarix.ads.MainThreadFeedAdListener(new FeedAdEventListener(owner, "", 0)),
                new FeedAdClickListener(owner));
    }

    // ---- notify the caller (on the main thread) ----

    public static void notifyResult(AdController c, final AdCallback callback, final int code) {
        // A null callback drops the result; nothing is posted.
        if (callback == null) {
            return;
        }
        // Always posted, so the result arrives later even when this is called on the main thread;
        // callers cannot rely on it being delivered before this returns.
        c.post(new Runnable() {
            @Override
            public void run() {
                callback.result(code);
            }
        });
    }

    public static void notifyError(AdController c, AdCallback callback, int code, String errorCode) {
        if (callback != null) {
            // The error code is set right away, before the posted result runs, so result can read
            // mErrorCode.
            callback.mErrorCode = errorCode;
        }
        notifyResult(c, callback, code);
    }

    // ---- reports ----

    public void reportEvent(Context context, String positionId, String adKey, String packageName, String event,
                            String slot, int code, String message) {
        // Writes one info log line with every argument joined by single spaces.
        Log.i(logTag, positionId + " " + adKey + " " + packageName + " " + event + " " + slot + " " + code + " " + message);
    }

    public void reportEvent(Context context, String positionId, String adType, String slot, int code, String message) {
        reportEvent(context, positionId, "", "", adType, slot, code, message);
    }

    // A click that came late after the show
    public void reportDelay(Activity activity, int delayMs) {
        // Reported with code 2000 and the delay in ms as the message.
        reportEvent(activity, "", "", "", "", "", 2000, String.valueOf(delayMs));
    }

    public void reportClick(Activity activity) {
        // Reported with code 4 and no other details.
        reportEvent(activity, "", "", "", "", "", 4, "");
    }

    // After a click, watches the download and install of the advertised app
    public void startDownload(Context context, String positionId, String reportTag, String packageName, String sourceId,
                              String channel, int timeoutMs) {
        // Passes the current taskDelay and launchOnInstall, so a config applied later does not
        // change a watch that is already registered.
        PackageEventReceiver.register(context, positionId, reportTag, packageName, sourceId, channel, timeoutMs, taskDelay,
                launchOnInstall);
    }

    public void onPackageEvent(Context context, String placementId, String sourceId, String packageName) {
        // Reported with code 3, carrying the placement, source and package names.
        reportEvent(context, placementId, sourceId, packageName, "", "", 3, "");
    }
}

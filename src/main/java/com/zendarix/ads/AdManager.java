/*
 * A lazily built singleton keeps the TT ad state: config caches, the limiter and switches, the
 * current ads, the report batch and a block of option fields with static accessors. loadAd reads
 * an ad item's type from a parsed ad list and hands loading to the shared cache manager with a
 * listener for that type. Those listeners show the ad once it arrives, report events through
 * reportEvent and pass result codes to the caller. Each report runs on a single-thread executor
 * and re-arms a 30-second flush on the main thread, which sends the whole batch in one HTTP POST.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.wc.ads.AdCacheManager;
import com.wc.ads.AdResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * TT (Pangle/CSJ) ad manager: slot configs, loading and showing, reports.
 */
public class AdManager {
    public static String rewardSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String interstitialSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String otherInterstitialSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String splashSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String otherConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String bannerId = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * volatile, so the double-checked getInstance hands other threads a fully built object.
     */
    public static volatile AdManager instance;

    public final Switches switches = new Switches();
    public final AdLimiter limiter = new AdLimiter();
    public final Tracker tracker = new Tracker();
    public final ExpiringCache configCache = new ExpiringCache();
    public final ExpiringCache ttlCache = new ExpiringCache();
    /**
     * One thread, so report tasks and the batch POST run in order, one at a time.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Main-thread handler for posted callbacks, cached config answers and the delayed flush.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * flushPendingReports drains this map under a lock on the map itself.
     */
    public final Map<Integer, List<JSONObject>> pendingReports = new HashMap<>();
    public final Object lock = new Object();
    public final Map<String, String> configValues = new HashMap<>();
    public final AdResponse primaryResponse = new AdResponse();
    public final AdResponse secondaryResponse = new AdResponse();
    /**
     * The application context, taken from the first activity or context seen and passed to report
     * and flush tasks.
     */
    public Context appContext;
    /**
     * Built on the first report and then reused, so removeCallbacks can cancel the flush already
     * waiting.
     */
    public CallTask flushTask;

    public boolean adsEnabled = false;
    public boolean fullscreenLoading = false;
    public int interstitialInterval = 0;
    public int splashInterval = 0;
    /**
     * 3 seconds by default; setOptionG overwrites it.
     */
    public long timeoutMillis = 3000L;
    /**
     * Handed to every ReportTask along with its event.
     */
    public int reportThreshold = 10;

    public View expressView;
    public TTNativeExpressAd expressAd;
    public boolean useFloating = false;
    public int closeStyle = 0;

    public TTFullScreenVideoAd interstitialAd;
    public TTFullScreenVideoAd videoAd;
    public TTRewardVideoAd rewardAd;
    public CSJSplashAd splashAd;

    public boolean optionA, optionB, optionD, optionE, optionF, optionI, optionJ, optionQ;
    public int optionK, optionM, optionN, optionO;
    public String optionL = "", optionP = "";

    public static AdManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check keeps two
        // threads from each building one.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public static class Switches {
        public boolean bannerDisabled, interstitialDisabled, rewardVideoDisabled, fullscreenDisabled;

        public boolean isBannerDisabled() {
            return bannerDisabled;
        }

        public boolean isInterstitialDisabled() {
            return interstitialDisabled;
        }

        public boolean isRewardVideoDisabled() {
            return rewardVideoDisabled;
        }

        public boolean isFullscreenDisabled() {
            return fullscreenDisabled;
        }
    }

    /** Keys (request ids, code ids, ad ids) of the ads already shown. */
    public static class Tracker {
        public final Set<String> keys = new HashSet<>();

        public synchronized boolean isTracked(String key) {
            // Null or empty keys are never stored, so isTracked is false for them.
            return !TextUtils.isEmpty(key) && keys.contains(key);
        }

        public synchronized void markTracked(String key) {
            if (!TextUtils.isEmpty(key)) {
                keys.add(key);
            }
        }
    }

    /** Loads the config of a slot: a fresh cached copy first, else the config service. */
    public void loadConfig(Activity activity, String key, Gs.ConfigCallback callback) {
        // The context is stored before the cache check, so later reports have one even on a cache
        // hit.
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        // A non-empty cached value skips the config service; the callback is still posted to the
        // main thread, never run inline.
        String cached = ttlCache.get(key);
        if (!TextUtils.isEmpty(cached)) {
            handler.post(new ConfigCallbackRunnable(callback, cached));
            return;
        }
        // ConfigCallbackWrapper gets this manager and the key along with the caller's callback.
        Gs.getOtherConfigSync(activity, key, new ConfigCallbackWrapper(this, callback, key));
    }

    public static void notifyResult(AdManager manager, AdCallback callback, int code) {
        if (callback != null) {
            // Posted, so the callback runs later on the main thread, with 0 as the third argument
            // of CallbackRunnable; a null callback posts nothing.
            manager.handler.post(new CallbackRunnable(callback, code, 0));
        }
    }

    public static String lookupConfigValue(AdManager manager, String appId, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Values are stored under appId and key joined with nothing between them: appId "a1" with
        // key "k" looks up "a1k". A missing value gives "", as an empty key does.
        String value = manager.configValues.get(appId + key);
        return value == null ? "" : value;
    }

    /** Loads the ad of the config item {@code adId} from the ad list {@code positionId} and shows it. */
    public void loadAd(Activity activity, String adId, String positionId, AdCallback callback, int price) {
        // Stays -1 when no item matches, which falls through to code 3.
        int type = -1;
        AdResponse response = new AdResponse();
        // positionId is parsed as the ad list text, with an empty second argument.
        response.parse(positionId, "");
        for (AdResponse.AdItem item : response.getItems()) {
            // The first item whose source id matches decides the type.
            if (TextUtils.equals(item.adSourceId, adId)) {
                type = item.type;
                break;
            }
        }
        AdCacheManager cache = AdCacheManager.getInstance();
        // Type 4 loads a reward video, 2 and 5 load full-screen videos with different listeners,
        // 10 loads a splash, and 7 and 8 load native express ads into a new box.
        if (type == 4) {
            cache.loadRewardAds(activity, positionId, new RewardListener(this, activity, positionId, callback));
        } else if (type == 2) {
            cache.loadFullScreenAds(activity, positionId, new InterstitialAdLoader(this, activity, callback));
        } else if (type == 5) {
            cache.loadFullScreenAds(activity, positionId, new VideoAdLoader(this, activity, callback));
        } else if (type == 10) {
            cache.loadSplashAds(activity, positionId, new SplashListener(this, activity, positionId, callback));
        } else if (type == 7 || type == 8) {
            // The vertical box is added to the content view before loading starts, full width and
            // centred, and the native listener gets it.
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            cache.loadNativeExpressAds(activity, positionId, new NativeExpressAdBase(this, activity, positionId, callback, box));
        } else {
            notifyResult(this, callback, 3);
        }
    }

    /** Loads a banner of the ad list {@code positionId} into {@code bannerContainer}. */
    public void loadBanner(final Activity activity, final String positionId, final AdCallback callback, final ViewGroup bannerContainer) {
        // The anonymous subclass replaces native loading with binding the first ad to
        // bannerContainer.
        AdCacheManager.getInstance().loadBannerAds(activity, positionId,
                new NativeExpressAdBase(this, activity, positionId, callback, null) {
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list goes to onError with code 0.
                        if (ads == null || ads.isEmpty()) {
                            onError(0, "");
                            return;
                        }
                        // Only the first ad is used; any others in the list are dropped.
                        TTNativeExpressAd ad = ads.get(0);
                        // The listener gets the container and bottom gravity; the time comes from
                        // elapsedRealtime, which wall-clock changes do not move.
                        ad.setExpressInteractionListener(new ExpressAdListener(AdManager.this, activity, positionId, "",
                                ad, callback, (String) adKey, android.os.SystemClock.elapsedRealtime(), bannerContainer, Gravity.BOTTOM));
                        ad.render();
                    }
                });
    }

    public void reportEvent(Context context, String slot, String requestId, String type, int code, String extra) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
        // Each report is queued on the single-thread executor together with the current threshold
        // and context.
        executor.execute(new ReportTask(this, code, slot, requestId, type, extra, reportThreshold, appContext));
        if (flushTask == null) {
            flushTask = new CallTask(this, appContext);
        }
        // Removing before posting again moves the flush to 30 s after the latest report, so a
        // steady stream of reports keeps pushing it back.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, 30000L);
    }

    /** Sends the batched reports and empties the batch. */
    public static void flushPendingReports(AdManager manager, Context context) {
        final JSONArray batch = new JSONArray();
        // Copying and clearing happen in one locked step, so no report is both sent and left in
        // the map.
        synchronized (manager.pendingReports) {
            for (List<JSONObject> list : manager.pendingReports.values()) {
                for (JSONObject item : list) {
                    batch.put(item);
                }
            }
            manager.pendingReports.clear();
        }
        // An empty batch makes no network call.
        if (batch.length() == 0) {
            return;
        }
        // The POST runs on the executor, off the main thread, after any report tasks already
        // queued.
        manager.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(StringDecoder.decode(new byte[]{}, new byte[]{})).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    // getResponseCode waits for the server's answer; the body is never read.
                    os.write(batch.toString().getBytes("UTF-8"));
                    os.close();
                    conn.getResponseCode();
                } catch (Throwable e) {
                } finally {
                    // The connection is closed in finally, whether the send worked or not.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public static void flushPending(AdManager manager, Context context) {
        flushPendingReports(manager, context);
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /** Width in px of the ad views: the shorter side of the screen. */
    public float getDesignWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side, whatever the orientation: a 1080 by 2340 screen gives 1080.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public void closeBanner() {
        // The view is removed only while it is attached to a parent.
        if (expressView != null && expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        if (expressAd != null) {
            // The ad is destroyed before both references are cleared, and calling this again with
            // nothing shown does nothing.
            expressAd.destroy();
        }
        expressView = null;
        expressAd = null;
    }

    public void onCloseClicked(View closeButton) {
        if (closeButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) closeButton.getParent()).removeView(closeButton);
        }
    }

    public void closeInterstitial() {
        // Only the references are dropped; no destroy call is made on these ads.
        interstitialAd = null;
        videoAd = null;
    }

    /**
     * Static setters take the manager as an argument; those with empty bodies ignore their value.
     */
    public static void setOptionA(AdManager m, boolean v) { m.optionA = v; }
    public static void setOptionB(AdManager m, boolean v) { m.optionB = v; }
    public static void setOptionC(AdManager m, boolean v) { }
    public static void setOptionD(AdManager m, boolean v) { m.optionD = v; }
    public static void setOptionE(AdManager m, boolean v) { m.optionE = v; }
    public static void setOptionF(AdManager m, boolean v) { m.optionF = v; }
    /**
     * Sets the load timeout in milliseconds, widening the int to long.
     */
    public static void setOptionG(AdManager m, int v) { m.timeoutMillis = v; }
    public static void setOptionH(AdManager m, int v) { }
    public static void setOptionI(AdManager m, boolean v) { m.optionI = v; }
    public static void setOptionJ(AdManager m, boolean v) { m.optionJ = v; }
    public static void setOptionK(AdManager m, int v) { m.optionK = v; }
    public static void setOptionL(AdManager m, String v) { m.optionL = v; }
    public static void setOptionM(AdManager m, int v) { m.optionM = v; }
    public static void setOptionN(AdManager m, int v) { m.optionN = v; }
    public static void setOptionO(AdManager m, int v) { m.optionO = v; }
    public static void setOptionP(AdManager m, String v) { m.optionP = v; }
    public static void setOptionQ(AdManager m, boolean v) { m.optionQ = v; }
    public static void setOptionR(AdManager m, boolean v) { }
    public static void setOptionS(AdManager m, boolean v) { }
    public static void setOptionT(AdManager m, boolean v) { }
    public static void setOptionU(AdManager m, boolean v) { }
    public static void setOptionV(AdManager m, int v) { }
    public static void setOptionW(AdManager m, int v) { }
    public static void setRetryCount(AdManager m, int v) { }
    public static void setCacheKey(AdManager m, String v) { }

    public static boolean isOptionA(AdManager m) { return m.optionA; }
    public static boolean isOptionB(AdManager m) { return m.optionB; }
    public static boolean isOptionD(AdManager m) { return m.optionD; }
    public static boolean isOptionE(AdManager m) { return m.optionE; }
    public static boolean isOptionF(AdManager m) { return m.optionF; }
    public static boolean isOptionI(AdManager m) { return m.optionI; }
    public static boolean isOptionJ(AdManager m) { return m.optionJ; }
    public static boolean isOptionQ(AdManager m) { return m.optionQ; }
    public static int getOptionK(AdManager m) { return m.optionK; }
    public static String getOptionL(AdManager m) { return m.optionL; }
    public static int getOptionM(AdManager m) { return m.optionM; }
    public static int getOptionN(AdManager m) { return m.optionN; }
    public static int getOptionO(AdManager m) { return m.optionO; }
    public static String getOptionP(AdManager m) { return m.optionP; }

    /** Shows a loaded reward video: 1 shown, 4 clicked, 5 completed, 6 rewarded, 2 closed, 3 failed. */
    public static class RewardListener extends RewardVideoAdBase {
        public final AdManager manager;
        public final Activity activity;
        public final String slot;
        public final AdCallback callback;

        public RewardListener(AdManager manager, Activity activity, String slot, AdCallback callback) {
            this.manager = manager;
            this.activity = activity;
            this.slot = slot;
            this.callback = callback;
        }

        @Override
        public void onError(int code, String msg) {
            // A load failure reports code 3 with the SDK message, then posts 3 to the caller.
            manager.reportEvent(activity, slot, "", StringDecoder.decode(new byte[]{}, new byte[]{}), 3, msg);
            notifyResult(manager, callback, 3);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // Kept until the ad closes, when onAdClose clears it.
            manager.rewardAd = ad;
            // The listener is set before showRewardVideoAd, so the first show event is caught.
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    manager.reportEvent(activity, slot, (String) adKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, "");
                    // Unlike notifyResult, result calls the callback straight away on the SDK's
                    // calling thread.
                    result(1);
                }

                @Override
                public void onAdClose() {
                    manager.rewardAd = null;
                    result(2);
                }

                @Override
                public void onVideoComplete() {
                    result(5);
                }

                @Override
                public void onRewardArrived(boolean valid, int type, android.os.Bundle extra) {
                    // Only a valid reward gives 6; an invalid one sends no code.
                    if (valid) {
                        result(6);
                    }
                }
            });
            // The video is shown as soon as it loads.
            ad.showRewardVideoAd(activity);
        }

        public void result(int code) {
            if (callback != null) {
                callback.result(code);
            }
        }

        /**
         * Caching events are ignored, since the video is shown on load.
         */
        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
        }
    }

    /** Shows a rendered splash ad over the activity: 1 shown, 4 clicked, 2 closed, 3 failed. */
    public static class SplashListener extends SplashAdListenerBase {
        public final AdManager manager;
        public final Activity activity;
        public final String slot;
        public final AdCallback callback;

        public SplashListener(AdManager manager, Activity activity, String slot, AdCallback callback) {
            this.manager = manager;
            this.activity = activity;
            this.slot = slot;
            this.callback = callback;
        }

        /**
         * A successful load does nothing; showing waits for onSplashRenderSuccess.
         */
        @Override
        public void onSplashLoadSuccess(CSJSplashAd ad) {
        }

        @Override
        public void onSplashLoadFail(CSJAdError error) {
            manager.reportEvent(activity, slot, "", StringDecoder.decode(new byte[]{}, new byte[]{}), 3, error.getMsg());
            notifyResult(manager, callback, 3);
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd ad) {
            manager.splashAd = ad;
            // A full-screen box over the content view holds the splash and is removed on close.
            final FrameLayout box = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd splashAd) {
                    manager.reportEvent(activity, slot, (String) adKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 1, "");
                    if (callback != null) callback.result(1);
                }

                @Override
                public void onSplashAdClick(CSJSplashAd splashAd) {
                    manager.reportEvent(activity, slot, (String) adKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 4, "");
                    if (callback != null) callback.result(4);
                }

                @Override
                public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                    // The box is removed only if it is still attached.
                    if (box.getParent() instanceof ViewGroup) {
                        ((ViewGroup) box.getParent()).removeView(box);
                    }
                    manager.splashAd = null;
                    if (callback != null) callback.result(2);
                }
            });
            ad.showSplashView(box);
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
            // A render failure goes the same way as a load failure: it reports 3 and posts 3.
            onSplashLoadFail(error);
        }
    }
}

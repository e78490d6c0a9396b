/*
 * Preloads ads in five formats from the GDT SDK (com.qq.e) for a request string, keeps loaded ads
 * in per-placement caches, and hands one ad per request to a callback. Each load method parses the
 * request with AdResponse and keeps the items of its format. It queues for loading only placements
 * that have no cached ad. It then builds a per-request loader that arms a main-thread timeout; its
 * finish walks all parsed items in order and gives the listener the first cached ad, or an error
 * if there is none. SDK callbacks put loaded ads at the front of the cache lists and call finish,
 * and any later finish does nothing.
 */
package com.wc.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.zendarix.ads.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GdtAdPreloader {

    /**
     * Created lazily by getInstance; it is volatile so that the double-checked locking there never
     * sees a half-built object.
     */
    public static volatile GdtAdPreloader instance;

    /**
     * Each cache maps a placement id to loaded ads that have not yet been handed out, newest
     * first. The load methods and the SDK callbacks fill them, and the loaders' finish methods
     * drain them.
     */
    public final Map<String, List<SplashAdListenerProxy>> splashCache = new HashMap<>();
    /**
     * Keyed by the posId of the requested item, not by the id the SDK reports back.
     */
    public final Map<String, List<NativeAdWrapper>> nativeExpressCache = new HashMap<>();
    public final Map<String, List<InterstitialAdForwarder>> interstitialCache = new HashMap<>();
    public final Map<String, List<RewardVideoWrapper>> rewardVideoCache = new HashMap<>();
    public final Map<String, List<NativeAdLoader>> nativeCache = new HashMap<>();

    /**
     * loadListener gets at most one result, onLoad with an ad or onError, because the loader's
     * finish acts only on its first call. The timeout posted below makes finish run even when no
     * SDK callback arrives.
     */
    public synchronized void loadRewardVideo(Context context, String adtag,
                                             RewardVideoWrapper.LoadListener loadListener) {
        AdResponse adResponse = new AdResponse();
        // The parsed items decide which placements get fetched and, through pendingAds, the order
        // in which finish searches the cache.
        adResponse.parse(adtag, "");

        List<AdResponse.AdItem> items = adResponse.getItems();
        List<AdResponse.AdItem> loadItems = new ArrayList<>();
        // An int used as a flag: it becomes 1 once any type-4 item already has cached ads.
        int cacheHit = 0;

        // With no items the loop is skipped, nothing is fetched, and only the timeout ends the
        // request, reporting onError.
        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                // type 4: reward video
                if (item.type == 4) {
                    boolean needLoad = true;
                    // A placement with a non-empty cached list is served from the cache and not
                    // fetched again; a null or empty list counts as a miss.
                    if (rewardVideoCache.containsKey(item.posId)) {
                        List<RewardVideoWrapper> ads = rewardVideoCache.get(item.posId);
                        if (ads != null && ads.size() > 0) {
                            needLoad = false;
                            cacheHit = 1;
                        }
                    }
                    if (needLoad) {
                        loadItems.add(item);
                    }
                }
            }
        }

        final RewardVideoLoader loader = new RewardVideoLoader();
        loader.listener = loadListener;
        // Armed before any load starts, so a request with no type-4 items, or whose loads never
        // call back, still reaches finish once the delay passes. postDelayed takes milliseconds.
        loader.handler.postDelayed(loader.timeoutTask,
                AdManager.getInstance().getTimeout());
        loader.pendingAds.clear();
        // Holds every parsed item of any type, in parse order; finish looks each posId up in
        // rewardVideoCache, so only placements with cached reward videos can match.
        loader.pendingAds.addAll(items);
        // Counts only the placements being fetched, because cached placements report nothing back.
        // With zero, no callback ever arrives and the timeout ends the request.
        loader.expectedCount = loadItems.size();

        // On a cache hit, finish runs at once and can hand out a cached ad. The fetches started
        // below still run, and because a second finish returns at once, their ads stay cached for
        // later requests.
        if (cacheHit == 1)
            loader.finish();

        if (loadItems.size() > 0) {
            int mode = context.getResources().getConfiguration().orientation;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Iterator<AdResponse.AdItem> iterator = loadItems.iterator();
            while (iterator.hasNext()) {
                AdResponse.AdItem item = iterator.next();
                RewardVideoWrapper ad = new RewardVideoWrapper();
                ad.placementId = item.posId;
                // Each fetched placement gets its own wrapper, but every callback updates the one
                // shared loader.
                ad.callback = new RewardVideoWrapper.LoadListener() {

                    @Override
                    public void onError(int errorCode, String msg) {
                        // A failure ends the request only once every fetched placement has
                        // reported. For example, with expectedCount 2 the second report makes
                        // loadedCount 2. finish then hands out any ad cached by then, or reports
                        // onError.
                        loader.loadedCount++;
                        if (loader.loadedCount == loader.expectedCount ||
                                loader.expectedCount == 0 || loader.timedOut) {
                            loader.finish();
                        }
                    }

                    @Override
                    public void onLoad(String placementId, RewardVideoWrapper ad) {
                        // Any single success ends the request. The ad is cached first, then finish
                        // takes the first cached ad in pendingAds order, which can come from
                        // another placement if an earlier item already has cached ads.
                        loader.loadedCount++;
                        try {
                            // The new ad goes first and older ones follow, so finish, which takes
                            // index 0, hands out the newest: cache [A] plus a new B becomes [B,
                            // A].
                            List<RewardVideoWrapper> ads = new ArrayList<>();
                            ads.add(ad);
                            if (rewardVideoCache.containsKey(placementId)) {
                                ads.addAll(rewardVideoCache.get(placementId));
                            }
                            rewardVideoCache.put(placementId, ads);
                        } catch (Throwable ignored) {

                        }

                        loader.finish();
                    }
                };
                // The wrapper is handed to the SDK as its listener before loadAD starts the fetch.
                ad.ad = new RewardVideoAD(context, item.posId, ad);
                ad.ad.loadAD();
            }
        }
    }

    /**
     * Same flow as loadRewardVideo for type-10 items, cached in splashCache; here cacheHit is a
     * plain boolean.
     */
    public synchronized void loadSplash(Context context, String adtag,
                                        SplashAdListenerProxy.SplashCallback splashCallback) {
        AdResponse adResponse = new AdResponse();
        adResponse.parse(adtag, "");
        List<AdResponse.AdItem> items = adResponse.getItems();
        List<AdResponse.AdItem> loadItems = new ArrayList<>();

        boolean cacheHit = false;
        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                // type 10: splash
                if (item.type == 10) {
                    boolean needLoad = true;
                    if (splashCache.containsKey(item.posId)) {
                        List<SplashAdListenerProxy> ads = splashCache.get(item.posId);
                        if (ads != null && ads.size() > 0) {
                            cacheHit = true;
                            needLoad = false;
                        }
                    }
                    if (needLoad) {
                        loadItems.add(item);
                    }
                }
            }
        }

        final SplashLoader loader = new SplashLoader();
        loader.listener = splashCallback;
        // Same timeout as the other formats; it guarantees that splashCallback is reached even
        // when no fetch reports back.
        loader.handler.postDelayed(loader.timeoutTask,
                AdManager.getInstance().getTimeout());
        loader.pendingAds.clear();
        // Holds all items, not just splash items, so finish tries every parsed posId in order
        // against splashCache.
        loader.pendingAds.addAll(items);
        loader.expectedCount = loadItems.size();

        // A cached splash is delivered at once; new fetches below only refill the cache.
        if (cacheHit)
            loader.finish();

        if (loadItems.size() > 0) {
            for (AdResponse.AdItem item : loadItems) {
                SplashAdListenerProxy splashAdListenerProxy = new SplashAdListenerProxy();
                splashAdListenerProxy.posId = item.posId;
                splashAdListenerProxy.callback = new SplashAdListenerProxy.SplashCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        // Errors count toward expectedCount, as in the reward video path; a lone
                        // error among several fetches does not end the request.
                        loader.loadedCount++;
                        if (loader.loadedCount == loader.expectedCount ||
                                loader.expectedCount == 0 || loader.timedOut) {
                            loader.finish();
                        }
                    }

                    @Override
                    public void onLoaded(String placementId, SplashAdListenerProxy ad) {
                        // A successful fetch always ends the request, whether or not other
                        // placements are still loading.
                        loader.loadedCount++;
                        try {
                            // The newest splash goes to index 0, which finish hands out first.
                            List<SplashAdListenerProxy> ads = new ArrayList<>();
                            ads.add(ad);
                            if (splashCache.containsKey(placementId)) {
                                ads.addAll(splashCache.get(placementId));
                            }
                            splashCache.put(placementId, ads);
                        } catch (Throwable ignored) {

                        }

                        loader.finish();
                    }
                };
                splashAdListenerProxy.splashAd = new SplashAD(context, item.posId, splashAdListenerProxy);
                // The splash is only fetched here; the proxy is cached so that whoever receives
                // onLoaded can show it later.
                splashAdListenerProxy.splashAd.fetchAdOnly();
            }
        }
    }

    /**
     * Same flow for unified native items (types 1 and 3), cached in nativeCache under the
     * placement id reported to onLoad.
     */
    public synchronized void loadNative(Context context, String adtag, NativeAdLoader.NativeAdLoadListener nativeAdLoadListener) {
        AdResponse adResponse = new AdResponse();
        adResponse.parse(adtag, "");

        List<AdResponse.AdItem> items = adResponse.getItems();
        List<AdResponse.AdItem> loadItems = new ArrayList<>();
        boolean cacheHit = false;

        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                // types 1 and 3: native unified
                if (item.type == 1 || item.type == 3) {
                    boolean needLoad = true;
                    if (nativeCache.containsKey(item.posId)) {
                        List<NativeAdLoader> ads = nativeCache.get(item.posId);
                        if (ads != null && ads.size() > 0) {
                            cacheHit = true;
                            needLoad = false;
                        }
                    }
                    if (needLoad) {
                        loadItems.add(item);
                    }
                }
            }
        }

        // Each call gets a fresh loader, so counters and the finished flag never carry over from
        // an earlier request.
        final NativeLoader loader = new NativeLoader();
        loader.listener = nativeAdLoadListener;
        loader.handler.postDelayed(loader.timeoutTask,
                AdManager.getInstance().getTimeout());
        loader.pendingAds.clear();
        loader.pendingAds.addAll(items);
        loader.expectedCount = loadItems.size();

        if (cacheHit)
            loader.finish();

        if (loadItems.size() > 0) {
            for (AdResponse.AdItem item : loadItems) {
                NativeAdLoader nativeAdLoader = new NativeAdLoader();
                nativeAdLoader.posId = item.posId;
                nativeAdLoader.listener = new NativeAdLoader.NativeAdLoadListener() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        loader.loadedCount++;
                        if (loader.loadedCount == loader.expectedCount ||
                                loader.expectedCount == 0 || loader.timedOut) {
                            loader.finish();
                        }
                    }

                    @Override
                    public void onLoad(String placementId, NativeAdLoader nativeAds) {
                        // As in the other formats, the ad is cached before finish so that finish
                        // can find it in nativeCache.
                        loader.loadedCount++;
                        try {
                            List<NativeAdLoader> ads = new ArrayList<>();
                            ads.add(nativeAds);
                            if (nativeCache.containsKey(placementId)) {
                                ads.addAll(nativeCache.get(placementId));
                            }
                            nativeCache.put(placementId, ads);
                        } catch (Throwable ignored) {

                        }
                        loader.finish();
                    }
                };
                nativeAdLoader.ad = new com.qq.e.ads.nativ.NativeUnifiedAD(context, item.posId, nativeAdLoader);
                nativeAdLoader.ad.setMaxVideoDuration(0);
                nativeAdLoader.ad.setMaxVideoDuration(60);
                // Asks for a single ad, which matches the one wrapper cached per onLoad.
                nativeAdLoader.ad.loadData(1);
            }
        }
    }

    /**
     * Same flow for native express items (types 7 and 8), cached in nativeExpressCache; the loop
     * variable is final so that onLoad can read item.posId.
     */
    public synchronized void loadNativeExpress(Context context,
                                               String adtag,
                                               NativeAdWrapper.NativeLoadCallback callback) {

        AdResponse adResponse = new AdResponse();
        adResponse.parse(adtag, "");

        List<AdResponse.AdItem> items = adResponse.getItems();
        List<AdResponse.AdItem> loadItems = new ArrayList<>();
        boolean cacheHit = false;

        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                // types 7 and 8: native express
                if (item.type == 7 || item.type == 8) {
                    boolean needLoad = true;
                    if (nativeExpressCache.containsKey(item.posId)) {
                        List<NativeAdWrapper> ads = nativeExpressCache.get(item.posId);
                        if (ads != null && ads.size() > 0) {
                            cacheHit = true;
                            needLoad = false;
                        }
                    }
                    if (needLoad) {
                        loadItems.add(item);
                    }
                }
            }
        }

        final NativeExpressLoader loader = new NativeExpressLoader();
        loader.listener = callback;
        loader.handler.postDelayed(loader.timeoutTask,
                AdManager.getInstance().getTimeout());
        loader.pendingAds.clear();
        loader.pendingAds.addAll(items);
        // Placements already cached are left out of this count, the same as for the other formats.
        loader.expectedCount = loadItems.size();

        if (cacheHit)
            loader.finish();

        if (loadItems.size() > 0) {
            for (final AdResponse.AdItem item : loadItems) {
                NativeAdWrapper nativeWrapper = new NativeAdWrapper();
                nativeWrapper.posId = item.posId;
                nativeWrapper.callback = new NativeAdWrapper.NativeLoadCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        loader.loadedCount++;
                        if (loader.loadedCount == loader.expectedCount ||
                                loader.expectedCount == 0 || loader.timedOut) {
                            loader.finish();
                        }
                    }

                    @Override
                    public void onLoad(String posId, NativeAdWrapper ad) {
                        // cached under the requested item's id, not the reported one
                        String placementId = item.posId;
                        loader.loadedCount++;
                        try {
                            List<NativeAdWrapper> ads = new ArrayList<>();
                            ads.add(ad);
                            if (nativeExpressCache.containsKey(placementId)) {
                                ads.addAll(nativeExpressCache.get(placementId));
                            }
                            nativeExpressCache.put(placementId, ads);
                        } catch (Throwable ignored) {

                        }
                        loader.finish();
                    }
                };

                // Defaults to 600 pixels. On success the width is five sixths of the shorter
                // screen side, with integer division first: 1080 x 2340 gives 1080 / 6 * 5 = 900,
                // and 1079 gives 179 * 5 = 895.
                int width = 600;
                try {
                    final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    width = displayMetrics.widthPixels;
                    final int height = displayMetrics.heightPixels;
                    if (width > height) {
                        width = height;
                    }
                    width = (width / 6) * 5;
                } catch (Throwable ignored) {

                }

                // Only the width is fixed; AUTO_HEIGHT leaves the height to the SDK.
                ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
                nativeWrapper.ad = new NativeExpressAD(context, adSize,
                        item.posId, nativeWrapper);
                nativeWrapper.ad.setVideoOption(new VideoOption
                        .Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build());
                // Requests one ad per placement.
                nativeWrapper.ad.loadAD(1);
            }
        }
    }

    /**
     * Takes an Activity rather than a Context because UnifiedInterstitialAD is built with one;
     * items of types 5 and 2 share interstitialCache.
     */
    public synchronized void loadInterstitial(Activity activity, String adtag, InterstitialAdForwarder.InterstitialAdCallback callback) {
        AdResponse adResponse = new AdResponse();
        adResponse.parse(adtag, "");
        List<AdResponse.AdItem> items = adResponse.getItems();

        List<AdResponse.AdItem> loadItems = new ArrayList<>();
        boolean cacheHit = false;

        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                // type 5: full-screen interstitial, type 2: interstitial
                if (item.type == 5 || item.type == 2) {
                    boolean needLoad = true;
                    if (interstitialCache.containsKey(item.posId)) {
                        List<InterstitialAdForwarder> ads = interstitialCache.get(item.posId);
                        if (ads != null && ads.size() > 0) {
                            cacheHit = true;
                            needLoad = false;
                        }
                    }
                    if (needLoad) {
                        loadItems.add(item);
                    }
                }
            }
        }

        final InterstitialLoader loader = new InterstitialLoader();
        loader.listener = callback;
        loader.handler.postDelayed(loader.timeoutTask,
                AdManager.getInstance().getTimeout());
        loader.pendingAds.clear();
        loader.pendingAds.addAll(items);
        loader.expectedCount = loadItems.size();

        if (cacheHit)
            loader.finish();

        if (loadItems.size() > 0) {
            for (AdResponse.AdItem item : loadItems) {
                InterstitialAdForwarder interstitialAdForwarder = new InterstitialAdForwarder();
                interstitialAdForwarder.posId = item.posId;
                // Type 5 loads as full screen and type 2 as a regular interstitial; the flag also
                // picks the load call below.
                interstitialAdForwarder.fullScreen = item.type == 5;
                interstitialAdForwarder.callback = new InterstitialAdForwarder.InterstitialAdCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        loader.loadedCount++;
                        if (loader.loadedCount == loader.expectedCount ||
                                loader.expectedCount == 0 || loader.timedOut) {
                            loader.finish();
                        }
                    }

                    @Override
                    public void onAdReceived(String posId, InterstitialAdForwarder ad) {
                        loader.loadedCount++;
                        try {
                            List<InterstitialAdForwarder> ads = new ArrayList<>();
                            ads.add(ad);
                            if (interstitialCache.containsKey(posId)) {
                                ads.addAll(interstitialCache.get(posId));
                            }
                            interstitialCache.put(posId, ads);
                        } catch (Throwable ignored) {

                        }
                        loader.finish();
                    }
                };
                interstitialAdForwarder.ad = new com.qq.e.ads.interstitial2.UnifiedInterstitialAD(activity,
                        item.posId,
                        interstitialAdForwarder);
                if (interstitialAdForwarder.fullScreen) {
                    interstitialAdForwarder.ad.loadFullScreenAD();
                } else {
                    interstitialAdForwarder.ad.loadAD();
                }
            }
        }
    }

    /**
     * Per-request state for loadInterstitial. The load method fills its fields before any fetch
     * starts. The timeout and the SDK callbacks all feed into finish.
     */
    public final class InterstitialLoader {

        public InterstitialAdForwarder.InterstitialAdCallback listener;
        /**
         * Set only by timeoutTask; once it is true, the report check in the callbacks always
         * passes.
         */
        public boolean timedOut = false;
        /**
         * Bound to the main looper, so timeoutTask runs on the main thread whatever thread posted
         * it.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        /**
         * The number of placements actually fetched; loadedCount counts their reports, plus one
         * for the timeout.
         */
        public int expectedCount = 0;
        public int loadedCount = 0;
        /**
         * finish holds this lock while it checks and sets finished, so the timeout and the SDK
         * callbacks cannot both deliver a result.
         */
        public final Object lock = new Object();
        public boolean finished = false;
        /**
         * Every parsed item of the request, in parse order; finish searches it for a cached ad.
         */
        public final List<AdResponse.AdItem> pendingAds = new ArrayList<>();
        /**
         * Fires after the AdManager timeout unless finish has removed it first. Setting timedOut
         * makes the check below true, so it always calls finish, which reports a cached ad if one
         * arrived or otherwise onError.
         */
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                InterstitialLoader.this.timedOut = true;
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                InterstitialLoader.this.loadedCount++;
                if (InterstitialLoader.this.loadedCount == InterstitialLoader.this.expectedCount ||
                        InterstitialLoader.this.expectedCount == 0 || InterstitialLoader.this.timedOut) {
                    InterstitialLoader.this.finish();
                }
            }
        };

        /**
         * Only the first call acts; later calls return at once. It cancels the timeout, then scans
         * pendingAds and gives the listener the newest ad of the first placement with cached ads.
         * For example, pendingAds [p1, p2] with cache {p2: [B, A]} calls onAdReceived(p2, B) and
         * leaves {p2: [A]}.
         */
        public final void finish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                // With no listener, finished is still set and nothing is taken from the cache.
                if (listener == null) {
                    return;
                }

                boolean found = false;

                if (pendingAds.size() > 0) {
                    List<InterstitialAdForwarder> list;
                    for (AdResponse.AdItem item : pendingAds) {
                        if (interstitialCache.containsKey(item.posId)) {
                            // The list is taken out and put back only if ads remain, so an emptied
                            // placement leaves the map instead of staying with an empty list.
                            list = interstitialCache.remove(item.posId);
                            if (list != null && list.size() > 0) {
                                found = true;
                                if (listener != null) {
                                    InterstitialAdForwarder ad = list.remove(0);
                                    listener.onAdReceived(item.posId, ad);
                                }
                                if (list.size() > 0) {
                                    interstitialCache.put(item.posId, list);
                                }
                                // Only one ad is handed out per request, even if later placements
                                // also have cached ads.
                                break;
                            }
                        }
                    }
                }

                // Reached when no pending placement had cached ads; the error code is 0 and the
                // message comes from StringDecoder.decode.
                if (!found) {
                    if (listener != null) {
                        listener.onError(0, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                }
            }
        }
    }

    /**
     * Same per-request state and finish logic as InterstitialLoader, but it reads
     * nativeExpressCache and reports through onLoad.
     */
    public final class NativeExpressLoader {

        public NativeAdWrapper.NativeLoadCallback listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> pendingAds = new ArrayList<>();
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // As in InterstitialLoader, marking the timeout makes the check below always pass.
                NativeExpressLoader.this.timedOut = true;
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                NativeExpressLoader.this.loadedCount++;
                if (NativeExpressLoader.this.loadedCount == NativeExpressLoader.this.expectedCount ||
                        NativeExpressLoader.this.expectedCount == 0 || NativeExpressLoader.this.timedOut) {
                    NativeExpressLoader.this.finish();
                }
            }
        };

        /**
         * loadNativeExpress caches under the requested item's posId, so looking up item.posId here
         * finds the ads even if the SDK reported a different id.
         */
        public final void finish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (listener == null) {
                    return;
                }

                boolean found = false;

                if (pendingAds.size() > 0) {
                    List<NativeAdWrapper> list;
                    for (AdResponse.AdItem item : pendingAds) {
                        if (nativeExpressCache.containsKey(item.posId)) {
                            list = nativeExpressCache.remove(item.posId);
                            if (list != null && list.size() > 0) {
                                found = true;
                                if (listener != null) {
                                    NativeAdWrapper ad = list.remove(0);
                                    listener.onLoad(item.posId, ad);
                                }
                                if (list.size() > 0) {
                                    nativeExpressCache.put(item.posId, list);
                                }
                                break;
                            }
                        }
                    }
                }

                // Sends onError when no pending placement had cached native express ads.
                if (!found) {
                    if (listener != null) {
                        listener.onError(0, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                }
            }
        }
    }

    /**
     * Same per-request state and finish logic as InterstitialLoader, for nativeCache and
     * NativeAdLoadListener.
     */
    public final class NativeLoader {
        public NativeAdLoader.NativeAdLoadListener listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> pendingAds = new ArrayList<>();
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // A timeout ends the request through finish just as for the other formats.
                NativeLoader.this.timedOut = true;
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                NativeLoader.this.loadedCount++;
                if (NativeLoader.this.loadedCount == NativeLoader.this.expectedCount ||
                        NativeLoader.this.expectedCount == 0 || NativeLoader.this.timedOut) {
                    NativeLoader.this.finish();
                }
            }
        };

        public final void finish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (listener == null) {
                    return;
                }

                boolean found = false;

                if (pendingAds.size() > 0) {
                    List<NativeAdLoader> list;
                    for (AdResponse.AdItem item : pendingAds) {
                        if (nativeCache.containsKey(item.posId)) {
                            // Lookups use item.posId, while loadNative caches under the id
                            // reported to onLoad; a cached ad is found only when the two are the
                            // same.
                            list = nativeCache.remove(item.posId);
                            if (list != null && list.size() > 0) {
                                found = true;
                                if (listener != null) {
                                    NativeAdLoader ad = list.remove(0);
                                    listener.onLoad(item.posId, ad);
                                }
                                if (list.size() > 0) {
                                    nativeCache.put(item.posId, list);
                                }
                                break;
                            }
                        }
                    }
                }

                // Sends onError when nothing cached matched any pending posId.
                if (!found) {
                    if (listener != null) {
                        listener.onError(0, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                }
            }
        }
    }

    /**
     * Same per-request state and finish logic as InterstitialLoader, for splashCache and
     * SplashCallback.
     */
    public final class SplashLoader {

        public SplashAdListenerProxy.SplashCallback listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> pendingAds = new ArrayList<>();
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Once this is set, any later splash error also passes the check, but finish has
                // already run by then.
                SplashLoader.this.timedOut = true;
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                SplashLoader.this.loadedCount++;
                if (SplashLoader.this.loadedCount == SplashLoader.this.expectedCount ||
                        SplashLoader.this.expectedCount == 0 || SplashLoader.this.timedOut) {
                    SplashLoader.this.finish();
                }
            }
        };

        public final void finish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (listener == null) {
                    return;
                }

                boolean found = false;

                if (pendingAds.size() > 0) {
                    List<SplashAdListenerProxy> list;
                    for (AdResponse.AdItem item : pendingAds) {
                        if (splashCache.containsKey(item.posId)) {
                            list = splashCache.remove(item.posId);
                            if (list != null && list.size() > 0) {
                                found = true;
                                if (listener != null) {
                                    SplashAdListenerProxy ad = list.remove(0);
                                    // The newest cached splash proxy is handed over and removed
                                    // from the cache, so no later request gets it again.
                                    listener.onLoaded(item.posId, ad);
                                }
                                if (list.size() > 0) {
                                    splashCache.put(item.posId, list);
                                }
                                break;
                            }
                        }
                    }
                }

                if (!found) {
                    if (listener != null) {
                        listener.onError(0, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                }
            }
        }
    }

    /**
     * Per-request state for loadRewardVideo, with the same timeout and counting as the other
     * loaders but a different cache search in finish.
     */
    public final class RewardVideoLoader {

        public RewardVideoWrapper.LoadListener listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> pendingAds = new ArrayList<>();
        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // As in the other loaders, the timeout always ends in finish.
                RewardVideoLoader.this.timedOut = true;
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                RewardVideoLoader.this.loadedCount++;
                if (RewardVideoLoader.this.loadedCount == RewardVideoLoader.this.expectedCount ||
                        RewardVideoLoader.this.expectedCount == 0 || RewardVideoLoader.this.timedOut) {
                    RewardVideoLoader.this.finish();
                }
            }
        };

        /**
         * The rest of the list is put back before the ad is checked, and a null ad does not end
         * the search; the scan moves on to the next pending placement. For example, cache {p1:
         * [null, A]} with pendingAds [p1, p2] leaves {p1: [A]} and then tries p2.
         */
        public final void finish() {
            synchronized (lock) {
                if (finished) {
                    return;
                }
                finished = true;
                handler.removeCallbacks(timeoutTask);
                if (listener == null) {
                    return;
                }

                boolean found = false;

                if (pendingAds.size() > 0) {
                    List<RewardVideoWrapper> list;
                    for (AdResponse.AdItem item : pendingAds) {
                        if (rewardVideoCache.containsKey(item.posId)) {
                            list = rewardVideoCache.remove(item.posId);
                            if (list != null && list.size() > 0) {
                                RewardVideoWrapper ad = list.remove(0);
                                if (list.size() > 0) {
                                    rewardVideoCache.put(item.posId, list);
                                }
                                if (ad != null) {
                                    found = true;
                                    if (listener != null) {
                                        listener.onLoad(item.posId, ad);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                // Sends onError when no pending placement gave a non-null cached reward video.
                if (!found) {
                    if (listener != null) {
                        listener.onError(0, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                }
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static GdtAdPreloader getInstance() {
        if (instance == null) {
            synchronized (GdtAdPreloader.class) {
                if (instance == null) {
                    instance = new GdtAdPreloader();
                }
            }
        }
        return instance;
    }
}

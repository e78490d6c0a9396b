/*
 * Keeps in-memory caches, keyed by code id, of ads loaded through the openadsdk SDK for five ad
 * kinds, and hands one cached ad to a caller's listener for each load request. Each load method
 * parses an id string into AdResponse items and skips items whose cache list already holds ads. It
 * then creates a kind-specific loader that arms a main-thread timeout and sends one SDK request
 * per remaining item, with a callback bound to that loader and its AdSlot. Callbacks append
 * results to the shared map under their code id and report to the loader. The loader's finishLoad
 * runs at most once: it cancels the timeout and pops the head ad of a cached list whose code id
 * was among the parsed items, or reports the last recorded error. Results that arrive after the
 * loader has finished stay in the maps for later calls.
 */
package com.wc.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zendarix.ads.AdManager;
import com.zendarix.ads.AbstractFullScreenAdListener;
import com.zendarix.ads.NativeExpressAdBase;
import com.zendarix.ads.RewardVideoAdBase;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.SplashAdListenerBase;
import com.zendarix.ads.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AdCacheManager {
    /**
     * Volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to threads that skip the lock.
     */
    public static volatile AdCacheManager instance;
    /**
     * Splash ads by code id; entries are appended by SplashLoadCallback and popped from index 0 by
     * SplashLoader, so each code id serves its ads first in, first out.
     */
    public final Map<String, List<CSJSplashAd>> splashAds = new HashMap<>();

    /**
     * Banner ads by code id, filled by BannerLoadCallback and drained by BannerLoader.finishLoad;
     * a key is removed once its list becomes empty.
     */
    public final Map<String, List<TTNativeExpressAd>> bannerAds = new HashMap<>();

    /**
     * Kept apart from bannerAds even though both hold TTNativeExpressAd, so a banner request never
     * takes a native express ad from the cache or the reverse.
     */
    public final Map<String, List<TTNativeExpressAd>> nativeExpressAds = new HashMap<>();

    /**
     * Full-screen video ads by code id, filled by FullScreenLoadCallback and drained one at a time
     * by FullScreenLoader.
     */
    public final Map<String, List<TTFullScreenVideoAd>> fullScreenAds = new HashMap<>();

    /**
     * Reward video ads by code id, filled by RewardLoadCallback and drained one at a time by
     * RewardLoader.
     */
    public final Map<String, List<TTRewardVideoAd>> rewardAds = new HashMap<>();


    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the most recent failure reported to a loader; each onLoadError overwrites both fields,
     * so only the last error reaches the listener, and code 0 with an empty message remains if
     * none was reported.
     */
    public class LoaderBase {
        public int errorCode = 0;
        public String errorMessage = "";
    }

    /**
     * Tracks the outcome of one loadBannerAds call: it counts finished requests, arms a timeout
     * when constructed, and in finishLoad delivers either one cached banner or the recorded error,
     * at most once.
     */
    public final class BannerLoader extends LoaderBase {
        public NativeExpressAdBase listener;
        /**
         * Set only by timeoutTask, so that its own onLoadError call passes the finish check even
         * when fewer than expectedCount results have arrived.
         */
        public boolean timedOut = false;
        /**
         * Bound to the main looper, so timeoutTask and the finishLoad it triggers run on the main
         * thread whatever thread built the loader.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable timeoutTask;
        /**
         * Number of SDK requests actually sent, which excludes already-cached items; loadBannerAds
         * assigns it right after construction.
         */
        public int expectedCount = 0;
        /**
         * Counts successes and failures alike; success callbacks bump it directly and then call
         * finishLoad, while failures go through onLoadError.
         */
        public int loadedCount = 0;
        public final Object lock = new Object();
        /**
         * Guarded by lock; lets finishLoad deliver at most once even when the timeout, a callback
         * and a cache-hit call race.
         */
        public boolean finished = false;
        /**
         * Every item parsed from the id string, including items of other types and items already
         * cached; finishLoad serves only code ids listed here, or any cached code id when the list
         * is empty.
         */
        public final List<AdResponse.AdItem> requests = new ArrayList<>();

        /**
         * The timer starts as soon as the loader exists, so the wait is measured from the start of
         * the load call; the caller then sets listener and counts in the same synchronized method.
         */
        public BannerLoader() {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Marking the timeout first makes the following onLoadError reach finishLoad
                    // no matter how many requests are still pending.
                    timedOut = true;
                    // Reports the timeout as error code 0 with a decoded fallback message, which
                    // becomes the last recorded error if nothing is cached.
                    onLoadError(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            };
            // The delay comes from AdManager's configured timeout; finishLoad removes this
            // callback, so a load that ends early never times out later.
            handler.postDelayed(timeoutTask, AdManager.getInstance().getTimeoutMillis());
        }

        /**
         * Records the error and counts it as one finished request. For example, with expectedCount
         * 3 the first two failures only record, and the third makes loadedCount 3 and finishes; a
         * success arriving earlier would already have finished the load.
         */
        public void onLoadError(int code, String message) {
            this.errorCode = code;
            this.errorMessage = message;
            this.loadedCount++;
            //如果所有的加载完成或者已经超时进入下一步
            if (this.loadedCount == this.expectedCount || this.expectedCount == 0 || this.timedOut) {
                // The expectedCount 0 case means no request was sent, so any error report ends the
                // load at once.
                this.finishLoad();
            }
        }

        /**
         * Performs the delivery step once. After cancelling the timeout, it scans cached code ids
         * and gives the head ad of the first matching non-empty list to the listener; otherwise it
         * reports the recorded error. It is called by callbacks, by the timeout on the main
         * thread, and by loadBannerAds directly on a cache hit or when nothing was requested.
         */
        public final void finishLoad() {
            synchronized (lock) {
                // The flag is set before any delivery, so a concurrent or later call returns
                // without a second callback.
                if (finished) return;
                finished = true;
                //移除超时检测
                handler.removeCallbacks(timeoutTask);
                // With no listener the load is closed without touching the cache, so any ads
                // loaded for it stay available.
                if (listener == null) return;
                boolean suc = false;
                //检查当前缓存中是否存在广告
                if (bannerAds.size() > 0) {
                    //遍历缓存中的广告
                    List<String> codes = new ArrayList<>();
                    // A copy of the keys is iterated because the loop removes entries from
                    // bannerAds, and removing while iterating the live key set would throw
                    // ConcurrentModificationException.
                    codes.addAll(bannerAds.keySet());
                    // HashMap key order decides which matching code id is served, not the order of
                    // the ids in the request string.
                    for (String codeId : codes) {
                        boolean requested = false;
                        // The requested flag stays false for a code id absent from requests; an
                        // empty requests list accepts every cached code id.
                        if (requests.size() > 0) {
                            for (AdResponse.AdItem adItem : requests) {
                                if (adItem != null && Objects.equals(codeId, adItem.codeId)) {
                                    requested = true;
                                    break;
                                }
                            }
                        } else {
                            requested = true;
                        }
                        if (!requested) continue;
                        //从缓存中或取数据
                        if (bannerAds.containsKey(codeId)) {
                            List<TTNativeExpressAd> ads = bannerAds.get(codeId);
                            // A null or empty list left under a key is dropped and the search
                            // moves on to the next code id.
                            if (ads == null || ads.size() <= 0) {
                                bannerAds.remove(codeId);
                                continue;
                            }
                            List<TTNativeExpressAd> adItems = new ArrayList<>();
                            // Only the head ad is taken and wrapped in a fresh one-element list,
                            // so each call consumes exactly one banner even if the SDK returned
                            // several.
                            adItems.add(ads.remove(0));
                            //成功回调
                            if (listener != null) {
                                // adKey receives the code id before the callback, so the listener
                                // sees which code id the ad came from.
                                listener.adKey = codeId;
                                listener.onNativeExpressAdLoad(adItems);
                            }
                            //如果缓存中没有更多数据，清理缓存中的元素
                            if (ads.size() <= 0) {
                                // Dropping the emptied key keeps bannerAds.size() counting only
                                // code ids that still hold ads.
                                bannerAds.remove(codeId);
                            }
                            suc = true;
                            // Stops after one delivery so a single load call never hands out ads
                            // from two code ids.
                            break;
                        }
                    }
                }
                if (!suc && listener != null) {
                    // Fails with the last recorded error, and an empty message is replaced by a
                    // decoded fallback. errorCode stays 0 when no error was recorded, e.g. when
                    // nothing matching was cached and no request was sent.
                    listener.onError(errorCode, TextUtils.isEmpty(errorMessage) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : errorMessage);
                }
            }
        }
    }

    /**
     * Same lifecycle as BannerLoader, but drains nativeExpressAds and is fed by
     * NativeExpressLoadCallback, whose requests may ask the SDK for several ads at once.
     */
    public final class NativeExpressLoader extends LoaderBase {
        public NativeExpressAdBase listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable timeoutTask;
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> requests = new ArrayList<>();

        public NativeExpressLoader() {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    onLoadError(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            };
            // Armed at construction like the banner timeout; only finishLoad cancels it.
            handler.postDelayed(timeoutTask, AdManager.getInstance().getTimeoutMillis());
        }

        public void onLoadError(int code, String message) {
            this.errorCode = code;
            this.errorMessage = message;
            this.loadedCount++;
            //如果所有的加载完成或者已经超时进入下一步
            if (this.loadedCount == this.expectedCount || this.expectedCount == 0 || this.timedOut) {
                // Reached when every sent request has reported, when none was sent, or after the
                // timeout has fired.
                this.finishLoad();
            }
        }

        public final void finishLoad() {
            synchronized (lock) {
                // Guards against a second delivery when a late SDK result arrives after the
                // timeout or after a success.
                if (finished) return;
                finished = true;
                //移除超时检测
                handler.removeCallbacks(timeoutTask);
                if (listener == null) return;
                boolean suc = false;
                //检查当前缓存中是否存在广告
                if (nativeExpressAds.size() > 0) {
                    //遍历缓存中的广告
                    List<String> codes = new ArrayList<>();
                    // The keys are copied before the loop because entries are removed while
                    // searching.
                    codes.addAll(nativeExpressAds.keySet());
                    for (String codeId : codes) {
                        boolean requested = false;
                        if (requests.size() > 0) {
                            for (AdResponse.AdItem adItem : requests) {
                                if (adItem != null && Objects.equals(codeId, adItem.codeId)) {
                                    requested = true;
                                    break;
                                }
                            }
                        } else {
                            requested = true;
                        }
                        if (!requested) continue;
                        //从缓存中或取数据
                        if (nativeExpressAds.containsKey(codeId)) {
                            List<TTNativeExpressAd> ads = nativeExpressAds.get(codeId);
                            if (ads == null || ads.size() <= 0) {
                                nativeExpressAds.remove(codeId);
                                continue;
                            }
                            // Only one ad is popped even if a request with a count above 1 filled
                            // the list; the others wait in the cache for later calls.
                            TTNativeExpressAd ad = ads.remove(0);
                            List<TTNativeExpressAd> adItems = new ArrayList<>();
                            adItems.add(ad);
                            //成功回调
                            if (listener != null) {
                                listener.adKey = codeId;
                                listener.onNativeExpressAdLoad(adItems);
                            }
                            //如果缓存中没有更多数据，清理缓存中的元素
                            if (ads.size() <= 0) {
                                nativeExpressAds.remove(codeId);
                            }
                            suc = true;
                            break;
                        }
                    }
                }
                if (!suc && listener != null) {
                    // Without a matching cached ad the listener gets the last error, or the
                    // fallback text when that message is empty.
                    listener.onError(errorCode, TextUtils.isEmpty(errorMessage) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : errorMessage);
                }
            }
        }
    }

    /**
     * Same lifecycle as BannerLoader for fullScreenAds, but the popped ad object is passed
     * straight to onFullScreenVideoAdLoad instead of inside a list.
     */
    public final class FullScreenLoader extends LoaderBase {
        public AbstractFullScreenAdListener listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable timeoutTask;
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> requests = new ArrayList<>();

        public FullScreenLoader() {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    onLoadError(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            };
            // The timeout delay is shared with every other loader through
            // AdManager.getTimeoutMillis.
            handler.postDelayed(timeoutTask, AdManager.getInstance().getTimeoutMillis());
        }

        public void onLoadError(int code, String message) {
            this.errorCode = code;
            this.errorMessage = message;
            this.loadedCount++;
            //如果所有的加载完成或者已经超时进入下一步
            if (this.loadedCount == this.expectedCount || this.expectedCount == 0 || this.timedOut) {
                // A success never comes through here; FullScreenLoadCallback counts it itself and
                // calls finishLoad directly.
                this.finishLoad();
            }
        }

        public final void finishLoad() {
            synchronized (lock) {
                if (finished) return;
                finished = true;
                //移除超时检测
                handler.removeCallbacks(timeoutTask);
                if (listener == null) return;
                boolean suc = false;
                //检查当前缓存中是否存在插屏广告
                if (fullScreenAds.size() > 0) {
                    //遍历缓存中的插屏广告
                    List<String> codes = new ArrayList<>();
                    // The keys are copied because the loop may remove fullScreenAds entries.
                    codes.addAll(fullScreenAds.keySet());
                    for (String codeId : codes) {
                        boolean requested = false;
                        if (requests.size() > 0) {
                            for (AdResponse.AdItem adItem : requests) {
                                if (adItem != null && Objects.equals(codeId, adItem.codeId)) {
                                    requested = true;
                                    break;
                                }
                            }
                        } else {
                            requested = true;
                        }
                        if (!requested) continue;
                        //从缓存中或取数据
                        if (fullScreenAds.containsKey(codeId)) {
                            List<TTFullScreenVideoAd> ads = fullScreenAds.get(codeId);
                            if (ads == null || ads.size() <= 0) {
                                fullScreenAds.remove(codeId);
                                continue;
                            }
                            //成功回调
                            if (listener != null) {
                                listener.adKey = codeId;
                                // The ad is removed inside the listener branch, but listener was
                                // already known to be non-null, so removal always happens before
                                // the emptiness check below.
                                listener.onFullScreenVideoAdLoad(ads.remove(0));
                            }
                            //如果缓存中没有更多数据，清理缓存中的元素
                            if (ads.size() <= 0) {
                                fullScreenAds.remove(codeId);
                            }
                            suc = true;
                            break;
                        }
                    }
                }
                if (!suc && listener != null) {
                    // Reports the last error, with the fallback text for an empty message, when no
                    // requested code id had a cached ad.
                    listener.onError(errorCode, TextUtils.isEmpty(errorMessage) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : errorMessage);
                }
            }
        }
    }

    /**
     * Same lifecycle as FullScreenLoader for rewardAds, delivering one TTRewardVideoAd to
     * onRewardVideoAdLoad.
     */
    public final class RewardLoader extends LoaderBase {
        public RewardVideoAdBase listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable timeoutTask;
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> requests = new ArrayList<>();

        public RewardLoader() {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    onLoadError(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            };
            // Starts the reward load timeout as soon as loadRewardAds creates the loader.
            handler.postDelayed(timeoutTask, AdManager.getInstance().getTimeoutMillis());
        }

        public void onLoadError(int code, String message) {
            this.errorCode = code;
            this.errorMessage = message;
            this.loadedCount++;
            //如果所有的加载完成或者已经超时进入下一步
            if (this.loadedCount == this.expectedCount || this.expectedCount == 0 || this.timedOut) {
                // Ends the load once failures account for every sent request, when none was sent,
                // or after the timeout.
                this.finishLoad();
            }
        }

        public final void finishLoad() {
            synchronized (lock) {
                if (finished) return;
                finished = true;
                //移除超时检测
                handler.removeCallbacks(timeoutTask);
                if (listener == null) return;
                boolean suc = false;
                //检查当前缓存中是否存在激励视频广告
                if (rewardAds.size() > 0) {
                    //遍历缓存中的激励视频广告
                    List<String> codes = new ArrayList<>();
                    // The keys are copied before the loop because empty lists are removed from
                    // rewardAds during the search.
                    codes.addAll(rewardAds.keySet());
                    for (String codeId : codes) {
                        boolean requested = false;
                        if (requests.size() > 0) {
                            for (AdResponse.AdItem adItem : requests) {
                                if (adItem != null && Objects.equals(codeId, adItem.codeId)) {
                                    requested = true;
                                    break;
                                }
                            }
                        } else {
                            requested = true;
                        }
                        if (!requested) continue;
                        //从缓存中或取数据
                        if (rewardAds.containsKey(codeId)) {
                            List<TTRewardVideoAd> ads = rewardAds.get(codeId);
                            if (ads == null || ads.size() <= 0) {
                                rewardAds.remove(codeId);
                                continue;
                            }
                            //成功回调
                            if (listener != null) {
                                listener.adKey = codeId;
                                // Popping the head keeps each code id's reward ads first in, first
                                // out across calls.
                                TTRewardVideoAd ad = ads.remove(0);
                                listener.onRewardVideoAdLoad(ad);
                            }
                            //如果缓存中没有更多数据，清理缓存中的元素
                            if (ads.size() <= 0) {
                                rewardAds.remove(codeId);
                            }
                            suc = true;
                            break;
                        }
                    }
                }
                if (!suc && listener != null) {
                    // Failure path used when the cache has nothing for the requested code ids.
                    listener.onError(errorCode, TextUtils.isEmpty(errorMessage) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : errorMessage);
                }
            }
        }
    }


    /**
     * Same lifecycle as the other loaders for splashAds, but delivery and failure go through
     * AdManager.SplashListener methods that mirror the SDK's splash callbacks.
     */
    public final class SplashLoader extends LoaderBase {
        public SplashAdListenerBase listener;
        public boolean timedOut = false;
        public Handler handler = new android.os.Handler(Looper.getMainLooper());
        public Runnable timeoutTask;
        public int expectedCount = 0;
        public int loadedCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdResponse.AdItem> requests = new ArrayList<>();

        public SplashLoader() {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timedOut = true;
                    //超时
                    onLoadError(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            };
            // Splash requests also pass their own SDK timeout in loadSplashAds; this loader
            // timeout runs independently of it.
            handler.postDelayed(timeoutTask, AdManager.getInstance().getTimeoutMillis());
        }

        public void onLoadError(int code, String message) {
            this.errorCode = code;
            this.errorMessage = message;
            this.loadedCount++;
            //如果所有的加载完成或者已经超时进入下一步
            if (this.loadedCount == this.expectedCount || this.expectedCount == 0 || this.timedOut) {
                // A render failure and a load failure each count here as one finished request.
                this.finishLoad();
            }
        }

        public final void finishLoad() {
            synchronized (lock) {
                // Keeps a late render result from delivering a second splash after the first one
                // or after the timeout.
                if (this.finished) return;
                this.finished = true;
                //移除超时检测
                handler.removeCallbacks(timeoutTask);
                if (listener == null) return;
                boolean suc = false;
                //检查当前缓存中是否存在开屏广告
                if (splashAds.size() > 0) {
                    //遍历缓存中的开屏广告
                    List<String> codes = new ArrayList<>();
                    // The keys are copied because the loop removes exhausted code ids from
                    // splashAds.
                    codes.addAll(splashAds.keySet());
                    for (String codeId : codes) {
                        boolean requested = false;
                        if (requests.size() > 0) {
                            for (AdResponse.AdItem adItem : requests) {
                                if (adItem != null && Objects.equals(codeId, adItem.codeId)) {
                                    requested = true;
                                    break;
                                }
                            }
                        } else {
                            requested = true;
                        }
                        if (!requested) continue;
                        //从缓存中或取数据
                        if (splashAds.containsKey(codeId)) {
                            List<CSJSplashAd> ads = splashAds.get(codeId);
                            if (ads == null || ads.size() <= 0) {
                                splashAds.remove(codeId);
                                continue;
                            }
                            //成功回调
                            if (this.listener != null) {
                                this.listener.adKey = codeId;
                                // The listener is cast to AdManager.SplashListener for delivery,
                                // so a SplashAdListenerBase of any other type throws
                                // ClassCastException here, inside the lock.
                                CSJSplashAd ad = ads.remove(0);
                                ((AdManager.SplashListener) this.listener).onSplashRenderSuccess(ad);
                            }
                            //如果缓存中没有更多数据，清理缓存中的元素
                            if (ads.size() <= 0) {
                                // Drops the code id once its last splash ad has been handed out.
                                splashAds.remove(codeId);
                            }
                            suc = true;
                            break;
                        }
                    }
                }
                if (!suc&& this.listener != null) {
                    //如果没有加载成功回调，回发失败事件
                    ((AdManager.SplashListener) this.listener).onSplashLoadFail(new CSJAdError() {
                        @Override
                        public int getCode() {
                            return errorCode;
                        }

                        @Override
                        public String getMsg() {
                            return TextUtils.isEmpty(errorMessage) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : errorMessage;
                        }
                    });
                }
            }
        }
    }

    /**
     * Serves one banner for the code ids in ids. Items of type 0 whose cache list is empty are
     * requested from the SDK, while any cached hit lets finishLoad deliver at once. The method is
     * synchronized on the manager, so the cache checks and loader setup of concurrent calls do not
     * interleave; SDK callbacks later write the maps outside this lock.
     */
    public synchronized void loadBannerAds(final  Context context, String ids, final NativeExpressAdBase listener) {
        AdResponse response = new AdResponse();
        response.parse(ids, "");
        List<AdResponse.AdItem> plts = response.getItems();
        boolean cacheHit = false;
        List<AdResponse.AdItem> list = new ArrayList<>();
        //检查是否已经加载
        if (plts.size() > 0) {
            for (AdResponse.AdItem adItem : plts) {
                // Items of other types are skipped here but are still copied into loader.requests
                // below.
                if (adItem.type == 0) {
                    boolean needLoad = true;
                    if (bannerAds.containsKey(adItem.codeId)) {
                        List<TTNativeExpressAd> ads = bannerAds.get(adItem.codeId);
                        if (ads != null && ads.size() > 0) {
                            needLoad = false;
                            // One cached code id is enough for a hit, while other uncached items
                            // are still queued for loading.
                            cacheHit = true;
                        }
                    }
                    if (needLoad) {
                        list.add(adItem);
                    }
                }
            }
        }

        BannerLoader loader = new BannerLoader();
        loader.listener = listener;
        // Only requests actually sent are counted, so cached items do not hold up the failure
        // count.
        loader.expectedCount = list.size();
        loader.requests.clear();
        loader.requests.addAll(plts);
        // On a hit finishLoad delivers right away; requests for uncached items still go out below,
        // and because the loader is already finished their results only refill the cache.
        if (cacheHit || list.isEmpty()) {
            //如果缓存中已有广告或没有要加载的广告，则直接进行统一的结果处理
            loader.finishLoad();
        }
        if (list.size() > 0) {
            int screenW;
            try {
                // Uses the shorter screen side, so the width fits in either orientation; e.g. 2400
                // by 1080 in landscape gives 1080.
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                screenW = displayMetrics.widthPixels;
                int screenH = displayMetrics.heightPixels;
                //取屏幕较短的一边
                if (screenW > screenH) {
                    screenW = screenH;
                }
            } catch (Throwable e) {
                // Falls back to a width of 600 if reading the display metrics throws.
                screenW = 600;
            }
            float widthPx = screenW;
            // The shorter side goes through StringDecoder.convertDp and becomes the express view
            // width; the height comes from StringDecoder.getExpressHeight.
            float expressW = StringDecoder.convertDp(context, widthPx);
            StringDecoder.convertDp(context, widthPx / 640 * 100);
            TTAdManager adManager = TTAdSdk.getAdManager();
            for (AdResponse.AdItem plt : list) {
                // A new TTAdNative per item; each request gets its own BannerLoadCallback holding
                // the loader and the slot, so the result is cached under that slot's code id.
                TTAdNative mTTAdNative = adManager.createAdNative(context);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(plt.codeId) //广告位id
                        .setSupportDeepLink(true).setAdCount(1)
                        .setExpressViewAcceptedSize(expressW, StringDecoder.getExpressHeight())
                        .build();
                // Results arrive asynchronously, after this synchronized method has returned.
                mTTAdNative.loadBannerExpressAd(adSlot, new BannerLoadCallback(loader, adSlot));
            }
        }
    }

    /**
     * Same flow as loadBannerAds for items of type 2 or 5, loading full-screen video ads into
     * fullScreenAds.
     */
    public synchronized void loadFullScreenAds(final  Context context, String ids, final AbstractFullScreenAdListener listener) {
        AdResponse response = new AdResponse();
        response.parse(ids, "");
        List<AdResponse.AdItem> plts = response.getItems();
        boolean cacheHit = false;
        List<AdResponse.AdItem> list = new ArrayList<>();
        //检查是否已经加载
        if (plts.size() > 0) {
            for (AdResponse.AdItem adItem : plts) {
                if (adItem.type == 2 || adItem.type == 5) {
                    boolean needLoad = true;
                    if (fullScreenAds.containsKey(adItem.codeId)) {
                        List<TTFullScreenVideoAd> ads = fullScreenAds.get(adItem.codeId);
                        if (ads != null && ads.size() > 0) {
                            needLoad = false;
                            cacheHit = true;
                        }
                    }
                    if (needLoad) {
                        list.add(adItem);
                    }
                }
            }
        }

        // The loader and its timeout exist before any request is sent, so even an immediate SDK
        // callback finds the counts already set.
        FullScreenLoader loader = new FullScreenLoader();
        loader.listener = listener;
        loader.expectedCount = list.size();
        loader.requests.clear();
        loader.requests.addAll(plts);
        if (cacheHit || list.isEmpty()) {
            //如果缓存中已有广告或没有要加载的广告，则直接进行统一的结果处理
            loader.finishLoad();
        }
        if (list.size() > 0) {
            float screenW = AdManager.getInstance().getDesignWidth(context);
            screenW = StringDecoder.convertDp(context, screenW);
            // The raw Configuration.orientation value goes into the slot; loadRewardAds maps it to
            // 1 or 2 instead.
            Configuration mConfiguration = context.getResources().getConfiguration();
            int orientation = mConfiguration.orientation;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            for (AdResponse.AdItem plt : list) {
                // Both express and image sizes use the full pixel width and height of the current
                // display metrics.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(plt.codeId) //广告位id
                        .setSupportDeepLink(true).setAdCount(1)
                        .setExpressViewAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                        .setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                        .setOrientation(orientation)
                        .build();
                TTAdManager adManager = TTAdSdk.getAdManager();
                TTAdNative mTTAdNative = adManager.createAdNative(context);
                mTTAdNative.loadFullScreenVideoAd(adSlot, new FullScreenLoadCallback(loader, adSlot));
            }
        }
    }

    /**
     * Same flow as loadBannerAds for items of type 4, loading reward video ads into rewardAds.
     */
    public synchronized void loadRewardAds(final  Context context, String ids, final RewardVideoAdBase listener) {
        AdResponse response = new AdResponse();
        response.parse(ids, "");
        List<AdResponse.AdItem> plts = response.getItems();
        boolean cacheHit = false;
        List<AdResponse.AdItem> list = new ArrayList<>();
        //检查是否已经加载
        if (plts.size() > 0) {
            for (AdResponse.AdItem adItem : plts) {
                if (adItem.type == 4) {
                    boolean needLoad = true;
                    if (rewardAds.containsKey(adItem.codeId)) {
                        List<TTRewardVideoAd> ads = rewardAds.get(adItem.codeId);
                        if (ads != null && ads.size() > 0) {
                            needLoad = false;
                            cacheHit = true;
                        }
                    }
                    if (needLoad) {
                        list.add(adItem);
                    }
                }
            }
        }

        RewardLoader loader = new RewardLoader();
        loader.listener = listener;
        loader.expectedCount = list.size();
        loader.requests.clear();
        loader.requests.addAll(plts);
        // A cached reward ad is delivered at once, while uncached items are still requested to
        // refill the cache.
        if (cacheHit || list.isEmpty()) {
            //如果缓存中已有广告或没有要加载的广告，则直接进行统一的结果处理
            loader.finishLoad();
        }
        if (list.size() > 0) {
            Configuration mConfiguration = context.getResources().getConfiguration();
            int orientation = mConfiguration.orientation;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Orientation is sent as 2 for Configuration.ORIENTATION_LANDSCAPE and 1 otherwise, so
            // portrait, square and undefined all send 1.
            for (AdResponse.AdItem plt : list) {
                //创建广告参数
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(plt.codeId) //广告位id
                        .setSupportDeepLink(true).setAdCount(1)
                        .setExpressViewAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                        .setImageAcceptedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                        .setUserID("")
                        .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                        .build();
                TTAdManager adManager = TTAdSdk.getAdManager();
                TTAdNative mTTAdNative = adManager.createAdNative(context);
                // Each request reports through its own RewardLoadCallback, bound to the shared
                // loader and its slot.
                mTTAdNative.loadRewardVideoAd(adSlot, new RewardLoadCallback(loader, adSlot));
            }
        }
    }

    /**
     * Same flow as loadBannerAds for items of type 10, loading splash ads into splashAds.
     */
    public synchronized void loadSplashAds(final  Context context, String ids, final SplashAdListenerBase listener) {
        AdResponse response = new AdResponse();
        response.parse(ids, "");
        List<AdResponse.AdItem> plts = response.getItems();
        boolean cacheHit = false;
        List<AdResponse.AdItem> list = new ArrayList<>();
        //检查是否已经加载
        if (plts.size() > 0) {
            for (AdResponse.AdItem adItem : plts) {
                if (adItem.type == 10) {
                    boolean needLoad = true;
                    if (splashAds.containsKey(adItem.codeId)) {
                        List<CSJSplashAd> ads = splashAds.get(adItem.codeId);
                        if (ads != null && ads.size() > 0) {
                            needLoad = false;
                            cacheHit = true;
                        }
                    }
                    if (needLoad) {
                        list.add(adItem);
                    }
                }
            }
        }

        SplashLoader loader = new SplashLoader();
        loader.listener = listener;
        loader.expectedCount = list.size();
        loader.requests.clear();
        loader.requests.addAll(plts);
        if (cacheHit || list.isEmpty()) {
            //如果缓存中已有广告或没有要加载的广告，则直接进行统一的结果处理
            loader.finishLoad();
        }
        if (list.size() > 0) {
            for (AdResponse.AdItem plt : list) {
                // Screen size is read again for every item; the express size is the real size
                // converted by ScreenUtils.pxToDp, and the image size stays in real pixels.
                int realWidth = ScreenUtils.getRealScreenWidth(context);
                float expressW = ScreenUtils.pxToDp(context, realWidth);
                int realHeight = ScreenUtils.getRealScreenHeight(context);
                float expressH = ScreenUtils.pxToDp(context, realHeight);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(plt.codeId) //广告位id
                        .setSupportDeepLink(true).setAdCount(1)
                        .setExpressViewAcceptedSize(expressW, expressH)
                        .setImageAcceptedSize(realWidth, realHeight)
                        .build();
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                // 3500 is passed as the SDK's splash load timeout in milliseconds, separate from
                // the loader's own timeout from AdManager.
                mTTAdNative.loadSplashAd(adSlot, new SplashLoadCallback(loader, adSlot), 3500);

            }
        }
    }



    /**
     * Same flow as loadBannerAds for items of type 8 or 7, loading native express ads into
     * nativeExpressAds.
     */
    public synchronized void loadNativeExpressAds(final  Context context, String ids, final NativeExpressAdBase listener) {
        AdResponse response = new AdResponse();
        response.parse(ids, "");
        List<AdResponse.AdItem> plts = response.getItems();
        boolean cacheHit = false;
        List<AdResponse.AdItem> list = new ArrayList<>();
        //检查是否已经加载
        if (plts.size() > 0) {
            for (AdResponse.AdItem adItem : plts) {
                if (adItem.type == 8 || adItem.type == 7) {
                    boolean needLoad = true;
                    if (nativeExpressAds.containsKey(adItem.codeId)) {
                        List<TTNativeExpressAd> ads = nativeExpressAds.get(adItem.codeId);
                        if (ads != null && ads.size() > 0) {
                            needLoad = false;
                            cacheHit = true;
                        }
                    }
                    if (needLoad) {
                        list.add(adItem);
                    }
                }
            }
        }

        NativeExpressLoader loader = new NativeExpressLoader();
        loader.listener = listener;
        loader.expectedCount = list.size();
        loader.requests.clear();
        loader.requests.addAll(plts);
        if (cacheHit || list.isEmpty()) {
            //如果缓存中已有广告或没有要加载的广告，则直接进行统一的结果处理
            loader.finishLoad();
        }
        if (list.size() > 0) {
            // Width starts from AdManager's design width and goes through StringDecoder.convertDp
            // before any orientation adjustment.
            float screenW = AdManager.getInstance().getDesignWidth(context);
            float expressW1 = StringDecoder.convertDp(context, screenW);
            TTAdManager adManager = TTAdSdk.getAdManager();
            int orientation = context.getResources().getConfiguration().orientation;
            // The value 2 is Configuration.ORIENTATION_LANDSCAPE; in landscape the width grows by
            // half, e.g. 360 becomes 540.
            if (2 == orientation) {
                expressW1 = expressW1 * 3 / 2;
            }
            for (AdResponse.AdItem adItem : list) {
                // Each item's own count sets how many ads one request asks for, and the express
                // height is passed as 0.
                TTAdNative mTTAdNative = adManager.createAdNative(context);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adItem.codeId) //广告位id
                        .setSupportDeepLink(true).setAdCount(adItem.count)
                        .setExpressViewAcceptedSize(expressW1, 0)
                        .build();
                mTTAdNative.loadNativeExpressAd(adSlot, new NativeExpressLoadCallback(loader, adSlot));
            }
        }
    }


    /**
     * Binds one splash request to its loader and slot; the ad is cached only on render success,
     * and load or render failures count as errors.
     */
    public class SplashLoadCallback implements TTAdNative.CSJSplashAdListener {
        private final SplashLoader loader;
        private final AdSlot slot;

        public SplashLoadCallback(SplashLoader loader, AdSlot slot) {
            this.loader = loader;
            this.slot = slot;
        }

        /**
         * Nothing is cached on load success; the ad is taken only once onSplashRenderSuccess
         * reports it rendered.
         */
        @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

        }

        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
            loader.onLoadError(csjAdError.getCode(), csjAdError.getMsg());
        }

        /**
         * Counts the request, appends the ad under the slot's code id, then finishes the loader. A
         * null ad is not added, and a new list that is still empty is never put in the map.
         */
        @Override
        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            String cid = slot.getCodeId();
            loader.loadedCount++;
            try {
                List<CSJSplashAd> cache = splashAds.get(cid);
                if (cache == null) {
                    cache = new ArrayList<>();
                }
                if (csjSplashAd != null) {
                    cache.add(csjSplashAd);
                }
                if (cache.size() > 0) {
                    splashAds.put(cid, cache);
                }
            } catch (Throwable ignore) {

            }
            // The catch swallows any Throwable, so finishLoad runs even if caching failed and the
            // listener still gets a result.
            loader.finishLoad();
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
            // A request that loads but fails to render is counted once, through this path.
            loader.onLoadError(csjAdError.getCode(), csjAdError.getMsg());
        }
    }

    /**
     * Binds one full-screen request to its loader and slot, caching the ad as soon as it loads.
     */
    public class FullScreenLoadCallback implements TTAdNative.FullScreenVideoAdListener {
        private final FullScreenLoader loader;
        private final AdSlot slot;

        public FullScreenLoadCallback(FullScreenLoader loader, AdSlot slot) {
            this.loader = loader;
            this.slot = slot;
        }

        @Override
        public void onError(int code, String message) {
            // Forwards the SDK error, so it becomes the loader's last recorded error and counts
            // toward expectedCount.
            loader.onLoadError(code, message);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            // The code id comes from the slot, not the ad, so the result lands under the id that
            // was requested.
            String cid = slot.getCodeId();
            loader.loadedCount++;
            try {
                List<TTFullScreenVideoAd> cache = fullScreenAds.get(cid);
                if (cache == null) {
                    cache = new ArrayList<>();
                }
                if (ttFullScreenVideoAd != null) {
                    cache.add(ttFullScreenVideoAd);
                }
                if (cache.size() > 0) {
                    fullScreenAds.put(cid, cache);
                }
            } catch (Throwable ignore) {

            }
            // Ends the load on the first success; later results for the same loader only add to
            // the cache.
            loader.finishLoad();
        }

        /**
         * The video-cached notifications are not used; the ad is cached as soon as
         * onFullScreenVideoAdLoad fires.
         */
        @Override
        public void onFullScreenVideoCached() {

        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

        }
    }


    /**
     * Binds one native express request to its loader and slot.
     */
    public class NativeExpressLoadCallback implements TTAdNative.NativeExpressAdListener {
        private final NativeExpressLoader loader;
        private final AdSlot slot;

        public NativeExpressLoadCallback(NativeExpressLoader loader, AdSlot slot) {
            this.loader = loader;
            this.slot = slot;
        }

        @Override
        public void onError(int code, String message) {
            // Counts a failed native express request and records its error on the loader.
            loader.onLoadError(code, message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            String cid = this.slot.getCodeId();
            loader.loadedCount++;
            //put loaded native express ads cache to memory cache
            try {
                List<TTNativeExpressAd> cache = nativeExpressAds.get(cid);
                if (cache == null) {
                    cache = new ArrayList<>();
                }
                if (list != null) {
                    if (list.size() > 0) {
                        cache.addAll(list);
                    }
                }
                if (cache.size() > 0) {
                    nativeExpressAds.put(cid, cache);
                }
            } catch (Throwable ignore) {

            }
            // Runs even when the SDK returned no ads, so an empty success still ends the load and
            // falls back to the error path if nothing is cached.
            loader.finishLoad();
        }
    }


    /**
     * Binds one reward request to its loader and slot.
     */
    public class RewardLoadCallback implements TTAdNative.RewardVideoAdListener {
        private final RewardLoader loader;
        private final AdSlot slot;

        public RewardLoadCallback(RewardLoader loader, AdSlot slot) {
            this.loader = loader;
            this.slot = slot;
        }

        @Override
        public void onError(int code, String message) {
            // Counts a failed reward request and records its error on the loader.
            loader.onLoadError(code, message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // The slot's code id chooses the cache list, matching the key that finishLoad
            // searches.
            String cid = this.slot.getCodeId();
            loader.loadedCount++;
            try {
                List<TTRewardVideoAd> cache = rewardAds.get(cid);
                if (cache == null) {
                    cache = new ArrayList<>();
                }
                if (ttRewardVideoAd != null) {
                    cache.add(ttRewardVideoAd);
                }
                if (cache.size() > 0) {
                    rewardAds.put(cid, cache);
                }
            } catch (Throwable ignore) {

            }
            // The first reward success ends the load; later results only refill rewardAds.
            loader.finishLoad();
        }

        /**
         * Reward cached notifications are not used; caching happens in onRewardVideoAdLoad.
         */
        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

        }
    }

    /**
     * Binds one banner request to its loader and slot.
     */
    public class BannerLoadCallback implements TTAdNative.NativeExpressAdListener {
        private final BannerLoader loader;
        private final AdSlot slot;

        public BannerLoadCallback(BannerLoader loader, AdSlot slot) {
            this.loader = loader;
            this.slot = slot;
        }

        @Override
        public void onError(int code, String message) {
            // Counts a failed banner request and records its error on the loader.
            this.loader.onLoadError(code, message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            String cid = this.slot.getCodeId();
            this.loader.loadedCount++;
            try {
                List<TTNativeExpressAd> cache = bannerAds.get(cid);
                if (cache == null) {
                    cache = new ArrayList<>();
                }
                if (list != null) {
                    if (list.size() > 0) {
                        cache.addAll(list);
                    }
                }
                if (cache.size() > 0) {
                    bannerAds.put(cid, cache);
                }
            } catch (Throwable ignore) {

            }
            // Runs even if caching threw or the list was empty, so the loader always reaches its
            // single delivery step.
            this.loader.finishLoad();
        }
    }

}

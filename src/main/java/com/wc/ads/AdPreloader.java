/*
 * Preloads ads from the mediation SDK in four formats (feed, reward video, full-screen
 * interstitial and template), keeps loaded ads per slot id, and hands one ad at a time to a
 * caller's listener. Each load method asks getAdSlots for the slots behind a tag and reuses
 * unexpired cached ads. It starts SDK loads only for slots that have none, and creates a per-call
 * task that counts results against a timeout. Each task's dispatch runs on the main thread,
 * delivers at most once, and takes the head ad of the best-ranked slot from the shared map. Load
 * errors go through reportError, which may add the tag to a block list.
 */
package com.wc.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.zendarix.ads.AbstractTemplateAdListener;
import com.zendarix.ads.AdHelper;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.FeedAdBase;
import com.zendarix.ads.FullScreenAdAdapter;
import com.adkit.ads.RewardVideoListener;
import com.zendarix.ads.ScreenUtils;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.TemplateAdHolder;
import com.zendarix.ads.AdTimer;
import com.zendarix.ads.AppUtils;
import com.zendarix.ads.PluginLoader;
import com.zendarix.ads.AdActivityUtils;
import com.zendarix.ads.AdFlagHolder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Used through getInstance as a process-wide singleton. The four ad maps are shared by every load
 * call and every task's dispatch, so an ad loaded for one call can be delivered to a later call
 * whose slots include the same slot id.
 */
public class AdPreloader {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    public static volatile AdPreloader instance = null;
    /**
     * SDK loader objects keyed by slot id. They are reused across load calls only while the
     * controller's cacheEnabled flag is set. The other three loader caches follow the same rule.
     */
    public final Map<String, MMAdTemplate> templateCache = new HashMap<>();
    /**
     * Loaded but not yet delivered ads, keyed by slot id. Insertion order is kept, and
     * Collections.sort is stable, so when dispatch ranks slots, slots of equal weight stay in the
     * order they were first filled.
     */
    public final Map<String, List<MMRewardVideoAd>> rewardVideoAds = new LinkedHashMap<>();
    public final Map<String, List<MMFullScreenInterstitialAd>> fullScreenAds = new LinkedHashMap<>();
    public final Map<String, List<MMFeedAd>> feedAds = new LinkedHashMap<>();
    public final Map<String, MMAdFeed> feedCache = new HashMap<>();
    /**
     * Each TemplateAdHolder groups the ads from one template load with the FrameLayout they were
     * rendered into, so the holder is both the unit that gets cached and the unit that gets
     * delivered.
     */
    public final Map<String, List<TemplateAdHolder>> templateAds = new LinkedHashMap<>();
    public final Map<String, MMAdFullScreenInterstitial> fullScreenCache = new HashMap<>();
    public final Map<String, MMAdRewardVideo> rewardVideoCache = new HashMap<>();

    /**
     * Acts only on one kind of SDK error: error code -400, received after the ad config has
     * loaded, with a message that contains a decoded text. For such an error it either triggers a
     * reflective call on a plugin or adds the tag to AdResponse.blockedSlots, depending on the
     * controller's blockOnError flag. Every other error is ignored. It is synchronized on this,
     * like the load methods.
     */
    public synchronized void reportError(MMAdError error, String adTag) {
        if (error != null) {
            if (AdHelper.isConfigLoaded() && -400 == error.errorCode && !TextUtils.isEmpty(error.errorMessage) && error.errorMessage.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                AdController controller = AdController.Holder.INSTANCE;
                if (controller.blockOnError) {
                    // The reflective call is gated by AdTimer.tryAcquire with a decoded key and a
                    // 60000 ms argument. The plugin is loaded first, and the call is skipped when
                    // load() returns false.
                    if (AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 60000L)) {
                        String reportClassName = AdSdkBridge.reportMethodName;
                        if (PluginLoader.getInstance().load()) {
                            PluginLoader.invokeReflective(PluginLoader.getInstance().pluginObject, reportClassName, StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[0], new Object[0]);
                        }
                    }
                } else {
                    // Adds the tag to the block list at most once. Nothing is added when the
                    // static list is null. Load callbacks pass the outer adTag here, not the slot
                    // id that failed.
                    List<String> blockedSlots = AdResponse.blockedSlots;
                    if (blockedSlots != null && !blockedSlots.contains(adTag)) {
                        blockedSlots.add(adTag);
                    }
                }
            }
        }
    }

    /**
     * Delivers one feed ad to the listener. It uses ads already cached for the tag's slots and
     * starts fresh loads for slots that have none. The task created below collects the results.
     * Its timer starts before any load, so a slow SDK still yields a callback after wait
     * milliseconds, or after the controller's default timeout when wait is negative.
     */
    public synchronized void loadFeedAds(Activity owner, String adTag, int scene, FeedAdBase listener, long wait, String fallbackTag) {
        List<AdResponse.AdItem> items = getAdSlots(adTag, fallbackTag);
        ArrayList<AdResponse.AdItem> waitList = new ArrayList<>();
        boolean cacheHit = false;
        boolean hasWeightedAd = false;
        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                // Only these slot types are treated as feed slots here. Slots of other types are
                // left out of the wait list, but they still go into pendingSlots below.
                if (item.type == 6 || item.type == 10 || item.type == 1 || item.type == 3 || item.type == 9) {
                    boolean needWait = true;
                    if (feedAds.containsKey(item.slotId)) {
                        List<MMFeedAd> adList = feedAds.get(item.slotId);
                        if (adList != null && adList.size() > 0) {
                            needWait = false;
                            // With the controller's shuffleAds flag set, expired or null ads are
                            // dropped from the cached list before it counts as a hit. Without the
                            // flag, any non-empty list counts as a hit, even one holding only
                            // expired ads.
                            if (AdController.Holder.INSTANCE.shuffleAds) {
                                List<MMFeedAd> newList = new ArrayList<>();
                                for (MMFeedAd ad : adList) {
                                    if (ad != null && !ad.isExpired()) {
                                        newList.add(ad);
                                    }
                                }
                                // When every cached ad has expired, the slot is loaded again. The
                                // old list is left in the map unchanged, and new results are later
                                // appended to it.
                                if (newList.size() <= 0) {
                                    needWait = true;
                                } else {
                                    feedAds.put(item.slotId, newList);
                                    cacheHit = true;
                                }
                            } else {
                                cacheHit = true;
                            }
                            // The weight is read from the first entry of the list as it stood
                            // before filtering. A positive weight on any cached slot sets
                            // hasWeightedAd, which can delay the early dispatch below.
                            MMFeedAd ad = adList.get(0);
                            if (ad != null) {
                                long weight = StringDecoder.toLong(ad.getWeight());
                                if (weight > 0) {
                                    hasWeightedAd = true;
                                }
                            }
                        }
                    }
                    if (needWait) {
                        waitList.add(item);
                    }
                }
            }
        }
        owner.getApplicationContext();
        final FeedLoadTask task = new FeedLoadTask();
        task.listener = listener;
        // Arms the timeout on the main looper. A wait of 0 fires as soon as the main thread runs
        // it, and a negative wait uses the controller's default.
        task.handler.postDelayed(task.timeoutTask, wait < 0 ? AdController.Holder.INSTANCE.getDefaultTimeout() : wait);
        task.scene = scene;
        // Only as many results are awaited as loads will be started. For example, 5 slots to load
        // with a max load count of 2 start 2 loads, so expectedCount is 2 and the loop below
        // returns on its third pass.
        final int expectedCount = Math.min(waitList.size(), AdController.Holder.INSTANCE.getMaxLoadCount());
        task.pendingSlots.clear();
        // Every slot for the tag is eligible for delivery, cached or not. That is why pendingSlots
        // takes all items and not only the wait list.
        task.pendingSlots.addAll(items);
        task.expectedCount = expectedCount;
        // Delivers from cache at once unless weighted ads must wait for all loads to finish. The
        // loads below still run to refill the cache. dispatch only ever delivers once, so any
        // later dispatch calls on this task do nothing.
        if (cacheHit && !(hasWeightedAd && AdController.Holder.INSTANCE.waitAllLoaded)) {
            task.dispatch();
        }
        // With nothing to load, dispatch decides right away. It delivers a cached ad if one is
        // eligible, or an error if none is.
        if (waitList.size() <= 0) {
            task.dispatch();
            return;
        }
        int cur = 0;
        for (int i = 0; i < waitList.size(); i++) {
            final AdResponse.AdItem adSlot = waitList.get(i);
            final String curTag = adSlot.slotId;
            AdController controller = AdController.Holder.INSTANCE;
            // Caps the number of SDK loads per call at the controller's max load count. This
            // matches expectedCount, so the count condition can be met.
            if (cur >= controller.getMaxLoadCount()) {
                return;
            }
            MMAdFeed adFeed = null;
            cur++;
            // Reuses the slot's SDK loader only while caching is enabled. Otherwise a new loader
            // is created and onCreate is called on it for every call.
            if (controller.cacheEnabled && feedCache.containsKey(curTag)) {
                adFeed = feedCache.get(curTag);
            }
            if (adFeed == null) {
                adFeed = new MMAdFeed(owner, curTag);
                adFeed.onCreate();
                if (controller.cacheEnabled) {
                    feedCache.put(curTag, adFeed);
                }
            }
            // Fixed feed sizes: a 640 by 320 image in a 600 by 90 view. The number of ads to
            // request comes from the slot's adCount.
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 320;
            adConfig.viewWidth = 600;
            adConfig.viewHeight = 90;
            adConfig.adCount = adSlot.adCount;
            adConfig.setFeedActivity(owner);
            // The SDK calls back once per load. Success appends ads to the shared map. Failure is
            // counted through task.onLoadFailed, so receivedCount reaches expectedCount either
            // way.
            adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                public void onFeedAdLoaded(List<MMFeedAd> ads) {
                    // Counted before the cache update, so an exception swallowed below still
                    // counts this result as received.
                    task.receivedCount++;
                    try {
                        if (ads != null && ads.size() > 0) {
                            List<MMFeedAd> oldList = AdPreloader.this.feedAds.get(curTag);
                            if (oldList == null) {
                                oldList = new ArrayList<>();
                            }
                            // Appends to the list already stored in the map, if there is one. The
                            // put below only matters when the list is new.
                            oldList.addAll(ads);
                            for (MMFeedAd ad : ads) {
                                if (ad != null) {
                                    long weight = StringDecoder.toLong(ad.getWeight());
                                    if (weight > 0) {
                                        task.hasWeightedAd = true;
                                        break;
                                    }
                                }
                            }
                            if (oldList.size() > 0) {
                                AdPreloader.this.feedAds.put(curTag, oldList);
                            }
                            // Once any weight is positive in this task, the slot's list is sorted
                            // with WeightComparator, so the head that dispatch removes is chosen
                            // by that order.
                            if (task.hasWeightedAd) {
                                Collections.sort(oldList, new WeightComparator());
                            }
                        }
                    } catch (Throwable th) {
                    }
                    // Dispatches on the first success unless waitAllLoaded is set and a weighted
                    // ad was seen. In that case it waits until every started load has reported.
                    // For example, with expectedCount 3 and weighted ads, dispatch runs only when
                    // receivedCount reaches 3, counting failures, or when the timeout fires.
                    if (!AdController.Holder.INSTANCE.waitAllLoaded || !task.hasWeightedAd || task.receivedCount == task.expectedCount || task.expectedCount == 0) {
                        task.dispatch();
                    }
                }

                // A failure both counts toward expectedCount and may block the tag through
                // reportError.
                public void onFeedAdLoadError(MMAdError error) {
                    task.onLoadFailed(error);
                    AdPreloader.this.reportError(error, adTag);
                }
            });
        }
    }

    /**
     * Same flow as loadFeedAds for reward video slots (type 4). The SDK returns one ad per load
     * instead of a list, and ads are ranked with RewardVideoAdComparator.
     */
    public synchronized void loadRewardVideoAds(Activity owner, String adTag, RewardVideoListener listener, long wait, String fallbackTag) {
        List<AdResponse.AdItem> items = getAdSlots(adTag, fallbackTag);
        ArrayList<AdResponse.AdItem> waitList = new ArrayList<>();
        boolean cacheHit = false;
        boolean hasWeightedAd = false;
        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                if (item.type == 4) {
                    boolean needWait = true;
                    if (rewardVideoAds.containsKey(item.slotId)) {
                        List<MMRewardVideoAd> entries = rewardVideoAds.get(item.slotId);
                        if (entries != null && entries.size() > 0) {
                            needWait = false;
                            if (AdController.Holder.INSTANCE.shuffleAds) {
                                List<MMRewardVideoAd> newList = new ArrayList<>();
                                for (MMRewardVideoAd ad : entries) {
                                    if (ad != null && !ad.isExpired()) {
                                        newList.add(ad);
                                    }
                                }
                                if (newList.size() <= 0) {
                                    needWait = true;
                                } else {
                                    rewardVideoAds.put(item.slotId, newList);
                                    cacheHit = true;
                                }
                            } else {
                                cacheHit = true;
                            }
                            // The weight again comes from the head of the pre-filter list. It only
                            // decides whether the early cache dispatch has to wait.
                            MMRewardVideoAd ad = entries.get(0);
                            if (ad != null) {
                                long weight = StringDecoder.toLong(ad.getWeight());
                                if (weight > 0) {
                                    hasWeightedAd = true;
                                }
                            }
                        }
                    }
                    if (needWait) {
                        waitList.add(item);
                    }
                }
            }
        }
        // The task type matches the listener type, and RewardVideoLoadTask.dispatch casts this
        // listener to AdController.RewardVideoLoadListener.
        final RewardVideoLoadTask task = new RewardVideoLoadTask();
        task.listener = listener;
        task.handler.postDelayed(task.timeoutTask, wait < 0 ? AdController.Holder.INSTANCE.getDefaultTimeout() : wait);
        final int expectedCount = Math.min(waitList.size(), AdController.Holder.INSTANCE.getMaxLoadCount());
        task.pendingSlots.clear();
        task.pendingSlots.addAll(items);
        task.expectedCount = expectedCount;
        if (cacheHit && !(hasWeightedAd && AdController.Holder.INSTANCE.waitAllLoaded)) {
            task.dispatch();
        }
        if (waitList.size() <= 0) {
            task.dispatch();
            return;
        }
        int i = 0;
        int cur = 0;
        int orientation = owner.getResources().getConfiguration().orientation;
        DisplayMetrics metrics = owner.getResources().getDisplayMetrics();
        while (i < waitList.size()) {
            AdResponse.AdItem adSlot = waitList.get(i);
            final String curTag = adSlot.slotId;
            AdController controller = AdController.Holder.INSTANCE;
            if (cur >= controller.getMaxLoadCount()) {
                return;
            }
            cur++;
            MMAdRewardVideo adRewardVideo = null;
            if (controller.cacheEnabled && this.rewardVideoCache.containsKey(curTag)) {
                adRewardVideo = this.rewardVideoCache.get(curTag);
            }
            if (adRewardVideo == null) {
                adRewardVideo = new MMAdRewardVideo(owner, curTag);
                adRewardVideo.onCreate();
                if (controller.cacheEnabled) {
                    this.rewardVideoCache.put(curTag, adRewardVideo);
                }
            }
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // The image size is in raw pixels, while the view size is converted to dp with
            // ScreenUtils. Both take the full display size.
            adConfig.imageHeight = metrics.heightPixels;
            adConfig.imageWidth = metrics.widthPixels;
            adConfig.viewWidth = ScreenUtils.pxToDp(owner, owner.getResources().getDisplayMetrics().widthPixels);
            adConfig.viewHeight = ScreenUtils.pxToDp(owner, owner.getResources().getDisplayMetrics().heightPixels);
            // Reward settings go to the SDK: a reward count of 5, with the reward name and user id
            // taken from decoded texts. Users may control video playback.
            adConfig.rewardCount = 5;
            adConfig.rewardName = StringDecoder.decode(new byte[]{}, new byte[]{});
            adConfig.userId = StringDecoder.decode(new byte[]{}, new byte[]{});
            adConfig.videoEnableUserControl = true;
            adConfig.setRewardVideoActivity(owner);
            adRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                    // Each success counts as one of expectedCount, because each started load
                    // yields at most one reward ad.
                    task.receivedCount++;
                    try {
                        if (ad != null) {
                            List<MMRewardVideoAd> list = AdPreloader.this.rewardVideoAds.get(curTag);
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(ad);
                            if (list.size() > 0) {
                                AdPreloader.this.rewardVideoAds.put(curTag, list);
                            }
                            long weight = StringDecoder.toLong(ad.getWeight());
                            if (weight > 0) {
                                task.hasWeightedAd = true;
                            }
                            if (task.hasWeightedAd) {
                                // Only this slot's list is sorted. Ranking across slots happens in
                                // dispatch with RewardVideoWeightComparator.
                                Collections.sort(list, new RewardVideoAdComparator());
                            }
                        }
                    } catch (Throwable th) {
                    }
                    if (!AdController.Holder.INSTANCE.waitAllLoaded || !task.hasWeightedAd || task.receivedCount == task.expectedCount || task.expectedCount == 0) {
                        task.dispatch();
                    }
                }

                public void onRewardVideoAdLoadError(MMAdError error) {
                    task.onLoadFailed(error);
                    AdPreloader.this.reportError(error, adTag);
                }
            });
            // Advanced only after a load has been started. Hitting the cap returns before this
            // line.
            i++;
        }
    }

    /**
     * Same flow as loadFeedAds for full-screen interstitial slots (types 5 and 2). The
     * interstitial orientation follows the activity's orientation.
     */
    public synchronized void loadFullScreenAds(Activity owner, String adTag, FullScreenAdAdapter listener, long wait, String fallbackTag) {
        List<AdResponse.AdItem> items = getAdSlots(adTag, fallbackTag);
        ArrayList<AdResponse.AdItem> waitList = new ArrayList<>();
        boolean cacheHit = false;
        boolean hasWeightedAd = false;
        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                if (item.type == 5 || item.type == 2) {
                    boolean needWait = true;
                    if (fullScreenAds.containsKey(item.slotId)) {
                        List<MMFullScreenInterstitialAd> entries = fullScreenAds.get(item.slotId);
                        if (entries != null && entries.size() > 0) {
                            needWait = false;
                            if (AdController.Holder.INSTANCE.shuffleAds) {
                                List<MMFullScreenInterstitialAd> newList = new ArrayList<>();
                                for (MMFullScreenInterstitialAd ad : entries) {
                                    if (ad != null && !ad.isExpired()) {
                                        newList.add(ad);
                                    }
                                }
                                if (newList.size() <= 0) {
                                    needWait = true;
                                } else {
                                    fullScreenAds.put(item.slotId, newList);
                                    cacheHit = true;
                                }
                            } else {
                                cacheHit = true;
                            }
                            MMFullScreenInterstitialAd ad = entries.get(0);
                            if (ad != null) {
                                long weight = StringDecoder.toLong(ad.getWeight());
                                if (weight > 0) {
                                    hasWeightedAd = true;
                                }
                            }
                        }
                    }
                    if (needWait) {
                        waitList.add(item);
                    }
                }
            }
        }
        final FullScreenLoadTask task = new FullScreenLoadTask();
        task.listener = listener;
        task.handler.postDelayed(task.timeoutTask, wait < 0 ? AdController.Holder.INSTANCE.getDefaultTimeout() : wait);
        final int expectedCount = Math.min(waitList.size(), AdController.Holder.INSTANCE.getMaxLoadCount());
        task.pendingSlots.clear();
        task.pendingSlots.addAll(items);
        task.expectedCount = expectedCount;
        if (cacheHit && !(hasWeightedAd && AdController.Holder.INSTANCE.waitAllLoaded)) {
            task.dispatch();
        }
        if (waitList.size() <= 0) {
            task.dispatch();
            return;
        }
        int orientation = owner.getResources().getConfiguration().orientation;
        DisplayMetrics metrics = owner.getResources().getDisplayMetrics();
        int cur = 0;
        for (AdResponse.AdItem adSlot : waitList) {
            final String curTag = adSlot.slotId;
            AdController controller = AdController.Holder.INSTANCE;
            if (cur >= controller.getMaxLoadCount()) {
                return;
            }
            cur++;
            // The loader cache is read through getInstance(). This is the same object as this only
            // when AdPreloader is used as the singleton.
            AdPreloader preloader = getInstance();
            MMAdFullScreenInterstitial adInterstitial = null;
            if (controller.cacheEnabled && preloader.fullScreenCache.containsKey(curTag)) {
                adInterstitial = preloader.fullScreenCache.get(curTag);
            }
            if (adInterstitial == null) {
                adInterstitial = new MMAdFullScreenInterstitial(owner, curTag);
                adInterstitial.onCreate();
                if (controller.cacheEnabled) {
                    preloader.fullScreenCache.put(curTag, adInterstitial);
                }
            }
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageHeight = metrics.heightPixels;
            adConfig.imageWidth = metrics.widthPixels;
            adConfig.viewWidth = ScreenUtils.pxToDp(owner, owner.getResources().getDisplayMetrics().widthPixels);
            adConfig.viewHeight = ScreenUtils.pxToDp(owner, owner.getResources().getDisplayMetrics().heightPixels);
            // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, which maps to a
            // horizontal interstitial. Every other value, including undefined, gives vertical.
            if (owner.getResources().getConfiguration().orientation == 2) {
                adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            } else {
                adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            }
            adConfig.setInsertActivity(owner);
            adInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                    task.receivedCount++;
                    try {
                        if (ad != null) {
                            List<MMFullScreenInterstitialAd> list = AdPreloader.this.fullScreenAds.get(curTag);
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(ad);
                            if (list.size() > 0) {
                                AdPreloader.this.fullScreenAds.put(curTag, list);
                            }
                            long weight = StringDecoder.toLong(ad.getWeight());
                            if (weight > 0) {
                                task.hasWeightedAd = true;
                            }
                            if (task.hasWeightedAd) {
                                Collections.sort(list, new FullScreenAdComparator());
                            }
                        }
                    } catch (Throwable th) {
                    }
                    if (!AdController.Holder.INSTANCE.waitAllLoaded || !task.hasWeightedAd || task.receivedCount == task.expectedCount || task.expectedCount == 0) {
                        task.dispatch();
                    }
                }

                public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                    task.onLoadFailed(error);
                    AdPreloader.this.reportError(error, adTag);
                }
            });
        }
    }

    /**
     * Same flow as loadFeedAds for template slots (types 7, 8 and 91). Each load renders into its
     * own FrameLayout, and results are cached as TemplateAdHolder entries.
     */
    public synchronized void loadTemplateAds(Activity owner, String adTag, AbstractTemplateAdListener listener, long wait, String fallbackTag) {
        List<AdResponse.AdItem> items = getAdSlots(adTag, fallbackTag);
        ArrayList<AdResponse.AdItem> waitList = new ArrayList<>();
        boolean cacheHit = false;
        boolean hasWeightedAd = false;
        if (items.size() > 0) {
            for (AdResponse.AdItem item : items) {
                if (item.type == 7 || item.type == 8 || item.type == 91) {
                    String slot = item.slotId;
                    boolean needWait = true;
                    if (templateAds.containsKey(slot)) {
                        List<TemplateAdHolder> entries = templateAds.get(slot);
                        if (entries != null && entries.size() > 0) {
                            needWait = false;
                            // Prunes each holder in place. Expired ads are destroyed, the live
                            // ones replace holder.ads, and holders left empty are dropped from the
                            // slot's list.
                            if (AdController.Holder.INSTANCE.shuffleAds) {
                                List<TemplateAdHolder> newList = new ArrayList<>();
                                for (TemplateAdHolder holder : entries) {
                                    List<MMTemplateAd> inner = new ArrayList<>();
                                    if (!(holder == null || holder.ads == null)) {
                                        for (MMTemplateAd ad : holder.ads) {
                                            if (ad != null) {
                                                if (!ad.isExpired()) {
                                                    inner.add(ad);
                                                } else {
                                                    ad.destroy();
                                                }
                                            }
                                        }
                                        if (inner.size() > 0) {
                                            holder.ads = inner;
                                            newList.add(holder);
                                        }
                                    }
                                }
                                if (newList.size() <= 0) {
                                    needWait = true;
                                } else {
                                    templateAds.put(slot, newList);
                                    cacheHit = true;
                                }
                            } else {
                                cacheHit = true;
                            }
                            // getFirstWeight is read from the first holder of the list as it stood
                            // before pruning. It is used only for the early dispatch decision.
                            TemplateAdHolder ad = entries.get(0);
                            if (ad != null) {
                                long weight = StringDecoder.toLong(ad.getFirstWeight());
                                if (weight > 0) {
                                    hasWeightedAd = true;
                                }
                            }
                        }
                    }
                    if (needWait) {
                        waitList.add(item);
                    }
                }
            }
        }
        final TemplateLoadTask task = new TemplateLoadTask();
        task.listener = listener;
        task.handler.postDelayed(task.timeoutTask, wait < 0 ? AdController.Holder.INSTANCE.getDefaultTimeout() : wait);
        final int expectedCount = Math.min(waitList.size(), AdController.Holder.INSTANCE.getMaxLoadCount());
        task.pendingSlots.clear();
        task.pendingSlots.addAll(items);
        task.expectedCount = expectedCount;
        if (cacheHit && !(hasWeightedAd && AdController.Holder.INSTANCE.waitAllLoaded)) {
            task.dispatch();
        }
        if (waitList.size() <= 0) {
            task.dispatch();
            return;
        }
        int cur = 0;
        int orientation = owner.getResources().getConfiguration().orientation;
        DisplayMetrics metrics = owner.getResources().getDisplayMetrics();
        Iterator<AdResponse.AdItem> it = waitList.iterator();
        while (it.hasNext()) {
            AdResponse.AdItem adSlot = it.next();
            final String curTag = adSlot.slotId;
            AdController controller = AdController.Holder.INSTANCE;
            if (cur >= controller.getMaxLoadCount()) {
                return;
            }
            cur++;
            AdPreloader preloader = getInstance();
            MMAdTemplate adTemplate = null;
            if (controller.cacheEnabled && preloader.templateCache.containsKey(curTag)) {
                adTemplate = preloader.templateCache.get(curTag);
            }
            if (adTemplate == null) {
                adTemplate = new MMAdTemplate(owner, curTag);
                adTemplate.onCreate();
                if (controller.cacheEnabled) {
                    preloader.templateCache.put(curTag, adTemplate);
                }
            }
            // A fresh container for every load. It is stored in the holder, so the delivered ads
            // keep the view they were rendered into.
            final FrameLayout container = new FrameLayout(owner);
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Requests a single template ad per load. The height is set only as a view size in dp,
            // and the image height is not set here.
            adConfig.adCount = 1;
            adConfig.imageWidth = metrics.widthPixels;
            adConfig.viewWidth = ScreenUtils.pxToDp(owner, owner.getResources().getDisplayMetrics().widthPixels);
            adConfig.viewHeight = ScreenUtils.pxToDp(owner, owner.getResources().getDisplayMetrics().heightPixels);
            adConfig.setTemplateContainer(container);
            adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                    // An empty or null result is reported as a failure with code -1 and a decoded
                    // message. It still counts through onLoadFailed, so expectedCount can be
                    // reached.
                    if (ads == null || ads.size() <= 0) {
                        MMAdError error = new MMAdError(-1, "", StringDecoder.decode(new byte[]{}, new byte[]{}));
                        task.onLoadFailed(error);
                        AdPreloader.this.reportError(error, adTag);
                        return;
                    }
                    TemplateAdHolder adHolder = new TemplateAdHolder();
                    adHolder.container = container;
                    adHolder.ads = ads;
                    // Incremented only after the empty check, so each result is counted exactly
                    // once, either here or in onLoadFailed.
                    task.receivedCount++;
                    try {
                        List<TemplateAdHolder> list = AdPreloader.this.templateAds.get(curTag);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(adHolder);
                        if (list.size() > 0) {
                            AdPreloader.this.templateAds.put(curTag, list);
                        }
                        long weight = StringDecoder.toLong(adHolder.getFirstWeight());
                        if (weight > 0) {
                            task.hasWeightedAd = true;
                        }
                        if (task.hasWeightedAd) {
                            Collections.sort(list, new TemplateAdComparator());
                        }
                    } catch (Throwable th) {
                    }
                    if (!AdController.Holder.INSTANCE.waitAllLoaded || !task.hasWeightedAd || task.receivedCount == task.expectedCount || task.expectedCount == 0) {
                        task.dispatch();
                    }
                }

                public void onTemplateAdLoadError(MMAdError error) {
                    task.onLoadFailed(error);
                    AdPreloader.this.reportError(error, adTag);
                }
            });
        }
    }

    /**
     * Holds the state of one loadRewardVideoAds call. Load callbacks and the timeout feed it, and
     * dispatch turns it into a single listener callback.
     */
    public final class RewardVideoLoadTask {
        public RewardVideoListener listener;
        /**
         * The most recent non-null error. dispatch reports it when no ad can be delivered, and
         * uses new MMAdError(0) when it is still null.
         */
        public MMAdError lastError = null;
        public boolean timedOut = false;
        /**
         * Bound to the main looper, so the timeout and the dispatch body always run on the main
         * thread, whatever thread the SDK calls back on.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int receivedCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        /**
         * The slots dispatch may deliver from. When empty, any slot in the shared map qualifies.
         */
        public final List<AdResponse.AdItem> pendingSlots = new ArrayList<>();
        public boolean hasWeightedAd = false;
        /**
         * Marks the task timed out and records a failure whose message combines decoded texts with
         * the expected and received counts. Because timedOut is set, onLoadFailed dispatches
         * regardless of the counts.
         */
        public Runnable timeoutTask = new Runnable() {
            public void run() {
                timedOut = true;
                MMAdError timeoutError = new MMAdError(0);
                timeoutError.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount;
                RewardVideoLoadTask.this.onLoadFailed(timeoutError);
            }
        };

        /**
         * Counts a failed or timed-out load. Dispatch runs when the counts meet, when nothing was
         * expected, or after a timeout. For example, with expectedCount 2, one success and then
         * one failure give receivedCount 2, which triggers dispatch. Every later call also
         * triggers dispatch, which then does nothing.
         */
        public void onLoadFailed(MMAdError error) {
            if (error != null) {
                lastError = error;
            }
            receivedCount++;
            if (receivedCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        /**
         * Can be called many times. The posted body runs under lock, and the dispatched flag lets
         * only the first run deliver. That run also cancels the pending timeout.
         */
        public final void dispatch() {
            handler.post(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        if (!dispatched) {
                            dispatched = true;
                            handler.removeCallbacks(timeoutTask);
                            if (listener != null) {
                                boolean ok = false;
                                // Ranks the entries of the shared map with
                                // RewardVideoWeightComparator, working on a copy so the map can be
                                // changed inside the loop.
                                if (AdPreloader.this.rewardVideoAds.size() > 0) {
                                    ArrayList<Map.Entry<String, List<MMRewardVideoAd>>> entryList = new ArrayList<>(AdPreloader.this.rewardVideoAds.entrySet());
                                    Collections.sort(entryList, new RewardVideoWeightComparator());
                                    for (Map.Entry<String, List<MMRewardVideoAd>> entry : entryList) {
                                        if (entry == null) {
                                            continue;
                                        }
                                        String slot = entry.getKey();
                                        // Skips slots that do not belong to this call's tag, so a
                                        // cached ad from another tag is never delivered here.
                                        if (pendingSlots.size() > 0) {
                                            boolean containsSlot = false;
                                            for (AdResponse.AdItem item : pendingSlots) {
                                                if (item != null && Objects.equals(slot, item.slotId)) {
                                                    containsSlot = true;
                                                    break;
                                                }
                                            }
                                            if (!containsSlot) {
                                                continue;
                                            }
                                        }
                                        if (AdPreloader.this.rewardVideoAds.containsKey(slot)) {
                                            List<MMRewardVideoAd> entries = AdPreloader.this.rewardVideoAds.get(slot);
                                            // Empty or null lists are removed from the map as they
                                            // are met, and the search moves on to the next ranked
                                            // slot.
                                            if (entries == null || entries.size() <= 0) {
                                                AdPreloader.this.rewardVideoAds.remove(slot);
                                            } else {
                                                ok = true;
                                                // The listener must be an
                                                // AdController.RewardVideoLoadListener, because the
                                                // cast below requires it. The slot id is stored in
                                                // its values field before the head ad is removed and
                                                // delivered.
                                                if (listener != null) {
                                                    listener.values = slot;
                                                    MMRewardVideoAd ad = entries.remove(0);
                                                    ((AdController.RewardVideoLoadListener) listener).onRewardVideoAdLoaded(ad);
                                                }
                                                if (entries.size() <= 0) {
                                                    AdPreloader.this.rewardVideoAds.remove(slot);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // When no eligible slot held an ad, the listener gets the last
                                // recorded error, or a new code 0 error if none was recorded.
                                if (!ok && listener != null) {
                                    MMAdError err = lastError != null ? lastError : new MMAdError(0);
                                    ((AdController.RewardVideoLoadListener) listener).onRewardVideoAdLoadError(err);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same state and dispatch rules as RewardVideoLoadTask, for full-screen interstitials. Ranking
     * uses FullScreenAdWeightComparator, and the listener is called directly without a cast.
     */
    public final class FullScreenLoadTask {
        public FullScreenAdAdapter listener;
        public MMAdError lastError = null;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int receivedCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        public final List<AdResponse.AdItem> pendingSlots = new ArrayList<>();
        public boolean hasWeightedAd = false;
        public Runnable timeoutTask = new Runnable() {
            public void run() {
                timedOut = true;
                MMAdError timeoutError = new MMAdError(0);
                timeoutError.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount;
                FullScreenLoadTask.this.onLoadFailed(timeoutError);
            }
        };

        public void onLoadFailed(MMAdError error) {
            if (error != null) {
                lastError = error;
            }
            receivedCount++;
            if (receivedCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        public final void dispatch() {
            handler.post(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        if (!dispatched) {
                            dispatched = true;
                            handler.removeCallbacks(timeoutTask);
                            if (listener != null) {
                                boolean ok = false;
                                if (AdPreloader.this.fullScreenAds.size() > 0) {
                                    ArrayList<Map.Entry<String, List<MMFullScreenInterstitialAd>>> entryList = new ArrayList<>(AdPreloader.this.fullScreenAds.entrySet());
                                    Collections.sort(entryList, new FullScreenAdWeightComparator());
                                    for (Map.Entry<String, List<MMFullScreenInterstitialAd>> entry : entryList) {
                                        if (entry == null) {
                                            continue;
                                        }
                                        String slot = entry.getKey();
                                        if (pendingSlots.size() > 0) {
                                            boolean containsSlot = false;
                                            for (AdResponse.AdItem item : pendingSlots) {
                                                if (item != null && Objects.equals(slot, item.slotId)) {
                                                    containsSlot = true;
                                                    break;
                                                }
                                            }
                                            if (!containsSlot) {
                                                continue;
                                            }
                                        }
                                        if (AdPreloader.this.fullScreenAds.containsKey(slot)) {
                                            List<MMFullScreenInterstitialAd> entries = AdPreloader.this.fullScreenAds.get(slot);
                                            if (entries == null || entries.size() <= 0) {
                                                AdPreloader.this.fullScreenAds.remove(slot);
                                            } else {
                                                if (listener != null) {
                                                    listener.values = slot;
                                                    // Removes and delivers the head ad. A slot left
                                                    // without ads is then taken out of the map, so the
                                                    // next call reloads it.
                                                    listener.onFullScreenInterstitialAdLoaded(entries.remove(0));
                                                }
                                                if (entries.size() <= 0) {
                                                    AdPreloader.this.fullScreenAds.remove(slot);
                                                }
                                                ok = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!ok && listener != null) {
                                    MMAdError err = lastError != null ? lastError : new MMAdError(0);
                                    listener.onFullScreenInterstitialAdLoadError(err);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same state and dispatch rules as RewardVideoLoadTask, for template ads. It delivers a whole
     * TemplateAdHolder, with its container and ads, through onTemplateAdEvent.
     */
    public final class TemplateLoadTask {
        public AbstractTemplateAdListener listener;
        public MMAdError lastError = null;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int receivedCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        public final List<AdResponse.AdItem> pendingSlots = new ArrayList<>();
        public boolean hasWeightedAd = false;
        public Runnable timeoutTask = new Runnable() {
            public void run() {
                timedOut = true;
                MMAdError e = new MMAdError(0);
                e.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount;
                TemplateLoadTask.this.onLoadFailed(e);
            }
        };

        public void onLoadFailed(MMAdError error) {
            if (error != null) {
                lastError = error;
            }
            receivedCount++;
            if (receivedCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        public final void dispatch() {
            handler.post(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        if (!dispatched) {
                            dispatched = true;
                            handler.removeCallbacks(timeoutTask);
                            if (listener != null) {
                                boolean ok = false;
                                if (AdPreloader.this.templateAds.size() > 0) {
                                    ArrayList<Map.Entry<String, List<TemplateAdHolder>>> entryList = new ArrayList<>(AdPreloader.this.templateAds.entrySet());
                                    // Ranks slots with TemplateAdWeightComparator, which compares
                                    // map entries. The per-slot lists were already sorted by
                                    // TemplateAdComparator when they were loaded.
                                    Collections.sort(entryList, new TemplateAdWeightComparator());
                                    for (Map.Entry<String, List<TemplateAdHolder>> entry : entryList) {
                                        if (entry == null) {
                                            continue;
                                        }
                                        String slot = entry.getKey();
                                        if (pendingSlots.size() > 0) {
                                            boolean containsSlot = false;
                                            for (AdResponse.AdItem item : pendingSlots) {
                                                if (item != null && Objects.equals(slot, item.slotId)) {
                                                    containsSlot = true;
                                                    break;
                                                }
                                            }
                                            if (!containsSlot) {
                                                continue;
                                            }
                                        }
                                        if (AdPreloader.this.templateAds.containsKey(slot)) {
                                            List<TemplateAdHolder> entries = AdPreloader.this.templateAds.get(slot);
                                            if (entries == null || entries.size() <= 0) {
                                                AdPreloader.this.templateAds.remove(slot);
                                            } else {
                                                if (listener != null) {
                                                    listener.values = slot;
                                                    listener.onTemplateAdEvent(entries.remove(0));
                                                }
                                                if (entries.size() <= 0) {
                                                    AdPreloader.this.templateAds.remove(slot);
                                                }
                                                ok = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!ok && listener != null) {
                                    MMAdError err = lastError != null ? lastError : new MMAdError(0);
                                    listener.onTemplateAdLoadError(err);
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns a new list of the slots configured for the tag, with fallbackTag passed on to
     * AdResponse.load. Any exception is swallowed, so the caller gets the items copied so far,
     * possibly none, and never null.
     */
    public final List<AdResponse.AdItem> getAdSlots(String adTag, String fallbackTag) {
        List<AdResponse.AdItem> items = new ArrayList<>();
        try {
            AdResponse res = new AdResponse();
            res.load(adTag, fallbackTag);
            items.addAll(res.getItems());
            // When only one load is allowed per call, the slot order is shuffled so that load is
            // spread over the configured slots instead of always going to the first one.
            if (items.size() > 1 && AdController.Holder.INSTANCE.getMaxLoadCount() == 1) {
                Collections.shuffle(items);
            }
        } catch (Throwable th) {
        }
        return items;
    }


    /**
     * Double-checked lazy creation: the unlocked read is the fast path, and the second check under
     * the class lock makes sure only one instance is created.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    AdPreloader created = new AdPreloader();
                    instance = created;
                    return created;
                }
            }
        }
        return instance;
    }

    /**
     * Same state and timeout rules as the other tasks, for feed ads. Its dispatch adds a per-ad
     * check through AdController.shouldShowAd, which decides the slot to deliver from.
     */
    public final class FeedLoadTask {
        public FeedAdBase listener;
        public MMAdError lastError = null;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int receivedCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        public final List<AdResponse.AdItem> pendingSlots = new ArrayList<>();
        public boolean hasWeightedAd = false;
        /**
         * The scene passed to loadFeedAds. dispatch uses it to ask the controller whether this ad
         * type is enabled and whether an ad should be shown.
         */
        public int scene;
        public Runnable timeoutTask = new Runnable() {
            public void run() {
                timedOut = true;
                MMAdError e = new MMAdError(0);
                e.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + receivedCount;
                FeedLoadTask.this.onLoadFailed(e);
            }
        };

        public void onLoadFailed(MMAdError error) {
            if (error != null) {
                lastError = error;
            }
            receivedCount++;
            if (receivedCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        /**
         * Picks a slot in two stages. First, when the scene's ad type and AdFlagHolder are both
         * enabled, it walks the weight-ranked slots and stops at the first ad for which
         * shouldShowAd returns false, choosing that ad's slot. Second, when no slot was chosen, it
         * falls back to the first pending slot, in pendingSlots order, that holds ads. The chosen
         * list's head is then delivered.
         */
        public final void dispatch() {
            handler.post(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        if (!dispatched) {
                            dispatched = true;
                            handler.removeCallbacks(timeoutTask);
                            boolean ok = false;
                            if (listener != null) {
                                if (AdPreloader.this.feedAds.size() > 0) {
                                    String pendingKey = "";
                                    // pendingKey stays empty when this check is off, so delivery
                                    // goes straight to the pendingSlots fallback.
                                    if (AdController.Holder.INSTANCE.isAdTypeEnabled(scene) && AdFlagHolder.getInstance().enabled) {
                                        ArrayList<Map.Entry<String, List<MMFeedAd>>> checkEntries = new ArrayList<>(AdPreloader.this.feedAds.entrySet());
                                        Collections.sort(checkEntries, new FeedAdWeightComparator());
                                        for (Map.Entry<String, List<MMFeedAd>> entry : checkEntries) {
                                            if (entry == null) {
                                                continue;
                                            }
                                            String slot = entry.getKey();
                                            if (pendingSlots.size() > 0) {
                                                boolean containsSlot = false;
                                                for (AdResponse.AdItem item : pendingSlots) {
                                                    if (item != null && Objects.equals(slot, item.slotId)) {
                                                        containsSlot = true;
                                                        break;
                                                    }
                                                }
                                                if (!containsSlot) {
                                                    continue;
                                                }
                                            }
                                            if (AdPreloader.this.feedAds.containsKey(slot)) {
                                                List<MMFeedAd> entries = AdPreloader.this.feedAds.get(slot);
                                                AdController controller = AdController.Holder.INSTANCE;
                                                // The application context is fetched once through
                                                // AdActivityUtils and stored on the controller for
                                                // later calls.
                                                if (controller.appContext == null) {
                                                    controller.appContext = AdActivityUtils.getAppContext();
                                                }
                                                Context context = controller.appContext;
                                                if (entries != null && entries.size() > 0) {
                                                    for (MMFeedAd ad : entries) {
                                                        // Ads for which AdSdkBridge yields no info are
                                                        // skipped and never compared against shouldShowAd.
                                                        Object adInfo = AdSdkBridge.getAdInfo(ad);
                                                        if (adInfo != null) {
                                                            String appName = AdSdkBridge.getAppName(adInfo);
                                                            String packageName = AdSdkBridge.getPackageName(adInfo);
                                                            int versionCode = AdSdkBridge.getVersionCode(adInfo);
                                                            boolean installed = AppUtils.isPackageInstalled(context, packageName);
                                                            // Passes the slot, app name, package name, parsed
                                                            // weight, version code and whether the package is
                                                            // installed. A false result picks this slot and ends
                                                            // the inner loop.
                                                            if (!AdController.Holder.INSTANCE.shouldShowAd(context, scene, slot, appName, packageName, StringDecoder.toLong(ad.getWeight()), versionCode, installed)) {
                                                                pendingKey = slot;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Stops scanning ranked slots once a slot has been
                                            // chosen.
                                            if (!TextUtils.isEmpty(pendingKey)) {
                                                break;
                                            }
                                        }
                                    }
                                    List<MMFeedAd> entries2 = null;
                                    // Falls back when no slot was chosen or the chosen slot has
                                    // since left the map.
                                    if (TextUtils.isEmpty(pendingKey) || !AdPreloader.this.feedAds.containsKey(pendingKey)) {
                                        for (AdResponse.AdItem item2 : pendingSlots) {
                                            if (AdPreloader.this.feedAds.containsKey(item2.slotId)) {
                                                // Each slot checked here is removed from the map,
                                                // even when its list turns out empty, so empty lists
                                                // are cleared on the way.
                                                entries2 = AdPreloader.this.feedAds.remove(item2.slotId);
                                                if (entries2 != null && entries2.size() > 0) {
                                                    pendingKey = item2.slotId;
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        entries2 = AdPreloader.this.feedAds.remove(pendingKey);
                                    }
                                    // Delivers the head as a one-element list, with the slot id
                                    // stored in the listener's values field. The remaining ads are
                                    // put back under the same key, since the list was removed from
                                    // the map above.
                                    if (entries2 != null && entries2.size() > 0) {
                                        if (listener != null) {
                                            List<MMFeedAd> list = new ArrayList<>();
                                            list.add(entries2.remove(0));
                                            listener.values = pendingKey;
                                            listener.onFeedAdLoaded(list);
                                        }
                                        if (entries2.size() > 0) {
                                            AdPreloader.this.feedAds.put(pendingKey, entries2);
                                        }
                                        ok = true;
                                    }
                                }
                                // Any path that delivered nothing, including an empty map or a
                                // null listener check, ends with the last error, or a new code 0
                                // error if none was recorded.
                                if (!ok && listener != null) {
                                    MMAdError err = lastError != null ? lastError : new MMAdError(0);
                                    listener.onFeedAdLoadError(err);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}

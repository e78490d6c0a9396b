/*
 * Builds cross-promotion ads from a JSON string and shows them as a centered popup, a banner
 * inside a caller-supplied parent, or an interstitial popup. Results go to an AdCallback on the
 * main thread. Each show path parses the JSON and reports and drops the ad with result 3 in two
 * cases: the promoted package is already installed, or the show count for that exact JSON text has
 * reached the limit read from it. Otherwise it binds a view and replaces any earlier one. Counts
 * live in requestCounts and are shared by all three paths. The shown views are kept in adView,
 * bannerView and splashView so the hide methods can detach them later.
 */
package com.zendarix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.gs.mi.AdCallback;
import com.wc.ads.AdBannerView;
import com.wc.ads.AdController;
import com.wc.ads.InterstitialAdView;
import com.wc.ads.NativeAdView;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrossPromoAdManager {

    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread
     * whichever thread called the show method.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final AdLimiter ruleConfig = new AdLimiter();
    public final AdLimiter limiter = new AdLimiter();
    
    public View bannerView;
    public View adView;
    public View splashView;
    public String pendingTag;
    /**
     * Keyed by md5Hex of the whole ad JSON, so two calls share a counter only when their strings
     * match exactly. No shown code removes entries, so counts last as long as the singleton.
     */
    public final Map<String, Integer> requestCounts = new HashMap<String, Integer>();
    
    // 单例模式
    public static volatile CrossPromoAdManager instance;

    /**
     * Static entry point that lets the anonymous banner listener post through the manager's
     * main-thread handler. Like every CallbackRunnable built here, it passes 2 as the third
     * argument.
     */
    public static void postResult(CrossPromoAdManager manager, AdCallback callback, int result) {
        manager.handler.post(new CallbackRunnable(callback, result, 2));
    }
    
    /**
     * Double-checked locking. Because the field is volatile, a thread that sees it non-null also
     * sees a fully constructed manager, and the lock is taken only until the first instance
     * exists.
     */
    public static CrossPromoAdManager getInstance() {
        if (instance == null) {
            synchronized (CrossPromoAdManager.class) {
                if (instance == null) {
                    instance = new CrossPromoAdManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns "" for null or empty input and for any failure, including an unavailable algorithm.
     * Callers treat "" as "do not count". Input bytes come from the platform default charset.
     */
    public static String md5Hex(String input) {
        if (TextUtils.isEmpty(input)) return "";
        try {
            // The algorithm name is decoded at runtime. If lookup fails, control goes to the catch
            // and the result is "".
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            byte[] bytes = digest.digest(input.getBytes());
            String out = "";
            for (byte b : bytes) {
                // Masking turns the signed byte into 0–255 before hex conversion. For example,
                // byte -1 becomes 255 and then "ff"; without the mask toHexString would give
                // "ffffffff".
                int v = b & 0xFF;
                String s = Integer.toHexString(v);
                // Single-digit values such as 10 ("a") get a decoded prefix, so each byte adds a
                // fixed-width piece and different digests cannot run together into the same
                // string.
                if (s.length() == 1) s = StringDecoder.decode(new byte[]{}, new byte[]{}) + s;
                out += s;
            }
            return out;
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    /**
     * 请求开屏广告
     */
    public void requestSplash(final Activity activity, final AdCallback callback) {
        // Hands loading to AdController. ConfigResultHandler receives the outcome together with
        // this manager, the callback and the activity, so nothing is shown here directly.
        AdController.Holder.INSTANCE.loadAd(activity,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                new ConfigResultHandler(this, callback, activity));
    }

    /**
     * Needs an Activity context because the ad is shown in a FloatingPopup built from it. A
     * missing adInfo or a non-Activity context ends with result 3 before any parsing.
     */
    public void loadAd(Context context, String adInfo, AdCallback callback, String tag) {
        if (TextUtils.isEmpty(adInfo)) {
            handler.post(new CallbackRunnable(callback, 3, 2)); // main_thread
            return;
        }
        
        if (!(context instanceof Activity)) {
            handler.post(new CallbackRunnable(callback, 3, 2)); // main_thread
            return;
        }
        
        Activity activity = (Activity) context;
        
        try {
            JSONObject adJson = new JSONObject(adInfo);
            
            String packageName = adJson.optString(StringDecoder.decode(new byte[]{-109, -79, -24},
                    new byte[]{}));
            String adId = adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            int limit = adJson.optInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            // An empty package name skips this check.
            if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(context, packageName)) {
                AdController.Holder.INSTANCE.reportEvent(context, "", packageName, adId,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        tag, 3, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                handler.post(new CallbackRunnable(callback, 3, 2)); 
                return;
            }

            // 按广告内容的哈希计数，达到上限后不再展示
            if (limit > 0) {
                // An empty key means hashing failed, and then no limit is applied to this call.
                String key = md5Hex(adInfo);
                if (!TextUtils.isEmpty(key)) {
                    int count = 0;
                    if (requestCounts.containsKey(key)) {
                        count = requestCounts.get(key);
                        // Worked example with limit 2. On the first call there is no entry, so 1
                        // is stored. On the second call count is 1, which is below 2, so 2 is
                        // stored. On the third call count is 2, so the event is reported with the
                        // count appended and the call ends with result 3.
                        if (count >= limit) {
                            AdController.Holder.INSTANCE.reportEvent(context, "", packageName, adId,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    tag, 3, StringDecoder.decode(new byte[]{-68, -97, 123, -38, -73, 33, 69, 57, -29, -57, 117, -91}, new byte[]{}) + count);
                            handler.post(new CallbackRunnable(callback, 3, 2));
                            return;
                        }
                    }
                    // The slot is used before the view is built or shown, so a later failure in
                    // binding or display still counts toward the limit.
                    requestCounts.put(key, count + 1);
                }
            }

            AdBannerView adView = new AdBannerView(context);
            
            // AdEventReporter forwards view events, with package, id and tag, to reporting and the
            // callback. AdClickListener handles clicks separately.
            adView.bind(adJson,
                    new AdEventReporter(this, context, packageName, adId, tag, callback),
                    new AdClickListener(this, callback));

            // 先清理旧视图和悬浮
            try {
                // Only one floating popup is tracked at a time through FloatingPopup.instance.
                // Dismissing it and detaching the previous view keeps the new ad from stacking on
                // the old one, and errors here are swallowed so a stale view cannot block the new
                // ad.
                FloatingPopup.dismissCurrent();
                View v = this.adView;
                if (v != null) {
                    removeFromParent(v);
                }
            } catch (Throwable ignored) {
            }

            // 显示广告视图
            this.adView = adView;
            FloatingPopup.dismissCurrent();
            FloatingPopup popup = new FloatingPopup(activity, Gravity.CENTER, 300000L);
            // Storing the popup lets a later dismissCurrent, from any show or hide path, close it.
            FloatingPopup.instance = popup;
            popup.show(adView);
            
        } catch (Throwable e) {
            // Catches any Throwable, JSON errors included, and reports it with empty package and
            // id, since those may not have been parsed yet.
            AdController.Holder.INSTANCE.reportEvent(context, "", "", "",
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    tag, 3, "");
            handler.post(new CallbackRunnable(callback, 3, 2));
        }
    }

    /**
     * 显示横幅广告
     */
    public void showBanner(final Activity activity, String adInfo, String tag, ViewGroup parentView, final AdCallback callback) {
        // Unlike loadAd, an empty adInfo returns without notifying the callback.
        if (TextUtils.isEmpty(adInfo)) return;

        try {
            JSONObject adJson = new JSONObject(adInfo);
            final String packageName = adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            final String adId = adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            final String adSource = adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            int limit = adJson.optInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(activity, packageName)) {
                AdController.Holder.INSTANCE.reportEvent(activity, "", packageName, adId,
                        StringDecoder.decode(new byte[]{-116, -38, -24, -8, -128, -83, 49, 20, -112, -15, -6, -26, -126, -87, 58},
                                new byte[]{-24, -77, -101, -120, -20, -52, 72, 80}),
                        tag, 3, StringDecoder.decode(new byte[]{-1, -30, 77, -41, -102, -116, -48, 32, -97},
                                new byte[]{26, 85, -1, 50, 52, 5, 56, -125}));
                handler.post(new CallbackRunnable(callback, 3, 2));
                return;
            }

            if (limit > 0) {
                String key = md5Hex(adInfo);
                if (!TextUtils.isEmpty(key)) {
                    int count = 0;
                    if (requestCounts.containsKey(key)) {
                        count = requestCounts.get(key);
                        if (count >= limit) {
                            AdController.Holder.INSTANCE.reportEvent(activity, "", packageName, adId,
                                    StringDecoder.decode(new byte[]{-61, -10, 86, -76, 65, -117, -100, 77, -33, -35, 68, -86, 67, -113, -105},
                                            new byte[]{-89, -97, 37, -60, 45, -22, -27, 9}),
                                    tag, 3, StringDecoder.decode(new byte[]{-126, -80, 48, 61, -103, 52, -3, -105, -35, -24, 62, 66},
                                            new byte[]{}) + count);
                            handler.post(new CallbackRunnable(callback, 3, 2));
                            return;
                        }
                    }
                    requestCounts.put(key, count + 1);
                }
            }

            NativeAdView nativeAdView = new NativeAdView(activity);
            
            // Maps view events to callback results: show 1, closed 2, failed 3, click 4. Show,
            // click and fail are also reported with matching event codes.
            nativeAdView.bind(adJson, new AdEventListener() {
                @Override
                public void onAdShow() {
                    AdController.Holder.INSTANCE.reportEvent(activity, "", packageName, adId,
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            tag, 1, "");
                    CrossPromoAdManager.postResult(CrossPromoAdManager.this, callback, 1);
                }

                @Override
                public void onAdClosed() {
                    // Detaches the banner before notifying, so the callback sees it already
                    // removed.
                    CrossPromoAdManager.this.hideBanner();
                    CrossPromoAdManager.postResult(CrossPromoAdManager.this, callback, 2);
                }

                @Override
                public void onAdClick() {
                    AdController.Holder.INSTANCE.reportEvent(activity, "", packageName, adId,
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            tag, 4, "");
                    CrossPromoAdManager.postResult(CrossPromoAdManager.this, callback, 4);
                    // Here the click is posted first and the banner is hidden afterwards. Either
                    // way the callback runs later on the handler.
                    CrossPromoAdManager.this.hideBanner();
                }

                @Override
                public void onAdFailed(String msg) {
                    AdController.Holder.INSTANCE.reportEvent(activity, "", packageName, adId,
                            StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                            tag, 3, "");
                    CrossPromoAdManager.postResult(CrossPromoAdManager.this, callback, 3);
                }
            });
            
            // Detaches the previous banner and clears OverlayWindow before the new banner is
            // placed, so at most one banner stays attached.
            hideBanner();

            // 显示广告
            if (StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(adSource)) {
                // In this branch the view is never added to parentView and bannerView keeps its
                // previous value, so hideBanner will not detach this view.
                nativeAdView.handler.post(new LinkActionTask(nativeAdView));
            } else {
                // A null parentView throws here and ends in the catch below with result 3.
                parentView.addView(nativeAdView);
                this.bannerView = nativeAdView;
            }
            
        } catch (Throwable e) {
            AdController.Holder.INSTANCE.reportEvent(activity, "", "", "",
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    tag, 3, "");
            handler.post(new CallbackRunnable(callback, 3, 2));
        }
    }

    /**
     * 隐藏横幅广告
     */
    public void hideBanner() {
        // bannerView is never reset to null, so a repeated call detaches an already detached view,
        // which is a no-op in removeFromParent.
        try {
            View v = bannerView;
            if (v != null) {
                removeFromParent(v);
            }

            OverlayWindow.getInstance().clearViews();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing when the view is unattached or its parent is not a ViewGroup. Any exception is
     * swallowed, so callers can call it without checks.
     */
    public void removeFromParent(View view) {
        try {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Dismisses whatever popup is current, including one shown by loadAd, and not only the
     * interstitial stored in splashView.
     */
    public void hideSplash() {
        try {
            FloatingPopup.dismissCurrent();
            View v = splashView;
            if (v != null) {
                removeFromParent(v);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 显示插页广告
     */
    public void showInterstitial(final Activity activity, String adInfo, final AdCallback callback, String tag) {
        // Follows the same install and count gating as loadAd and showBanner, sharing the same
        // requestCounts. An empty adInfo returns silently.
        if (TextUtils.isEmpty(adInfo)) return;

        try {
            JSONObject adJson = new JSONObject(adInfo);
            final String packageName = adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String adId = adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String adSource = adJson.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            int limit = adJson.optInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(activity, packageName)) {
                AdController.Holder.INSTANCE.reportEvent(activity, "", packageName, adId,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        tag, 3, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                handler.post(new CallbackRunnable(callback, 3, 2));
                return;
            }

            if (limit > 0) {
                String key = md5Hex(adInfo);
                if (!TextUtils.isEmpty(key)) {
                    int count = 0;
                    if (requestCounts.containsKey(key)) {
                        count = requestCounts.get(key);
                        if (count >= limit) {
                            AdController.Holder.INSTANCE.reportEvent(activity, "", packageName, adId,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    tag, 3, StringDecoder.decode(new byte[]{35, -117, 100, 100, 15, 58, -93, -59, 124, -45, 106, 27},
                                            new byte[]{}) + count);
                            handler.post(new CallbackRunnable(callback, 3, 2));
                            return;
                        }
                    }
                    requestCounts.put(key, count + 1);
                }
            }

            // 创建广告视图
            InterstitialAdView adView = new InterstitialAdView(activity);
            
            // 绑定广告数据
            adView.bindAd(adJson, new AdEventReporter(this, activity, packageName, adId, tag, callback));
            
            // 清理旧的插页视图
            hideSplash();

            // 显示广告
            if (StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(adSource)) {
                // On this path splashView is left unchanged and no popup is created.
                adView.mainHandler.post(new LinkActionTask(adView));
            } else {
                this.splashView = adView;
	            // hideSplash has already dismissed the current popup, so this second call only
	            // covers a popup created in between.
	            FloatingPopup.dismissCurrent();
	            FloatingPopup popup = new FloatingPopup(activity, Gravity.CENTER, 60000L);
	            FloatingPopup.instance = popup;
	            popup.show(adView);
            }
            
        } catch (Throwable e) {
            AdController.Holder.INSTANCE.reportEvent(activity, "", "", "",
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    tag, 3, "");
            handler.post(new CallbackRunnable(callback, 3, 2));
        }
    }

}

package com.wc.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zendarix.ads.AdLimiter;
import com.zendarix.ads.CallTask;
import com.zendarix.ads.CallbackRunnable;
import com.zendarix.ads.ReportTask;
import com.zendarix.ads.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GDT (Tencent) ad manager: slot configs through Gs, the GDT loaders, banners, limits and the report batch.
 */
public class AdManager {

    public static volatile AdManager instance;

    public static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    // slot config keys
    public static String rewardSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String interstitialSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String otherInterstitialSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String splashSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String otherSplashSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String bannerSlot = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String initSlot = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final AdLimiter limiter = new AdLimiter();
    public final Object lock = new Object();
    public final Map<Integer, List<JSONObject>> pendingReports = new HashMap<>();
    public int reportThreshold = 10;
    public long reportDelay = 30000;
    public volatile boolean flushScheduled = false;

    // slot requests
    public final AdResponse rewardRequests = new AdResponse();
    public final AdResponse bannerRequests = new AdResponse();
    public final AdResponse feedRequests = new AdResponse();
    public final AdResponse interstitialRequests = new AdResponse();
    public final AdResponse expressRequests = new AdResponse();
    public final AdResponse nativeRequests = new AdResponse();

    // switches and settings from the configs
    public boolean adsEnabled = true;
    public boolean inRequest = false;
    public boolean interEnable = true;
    public boolean adEnable = true;
    public boolean autoRefresh = false;
    public int gravity = Gravity.CENTER;
    public String extraConfig = "";
    public String percentConfig = "";
    public int requestTimeout = 5000;
    public int lastShownType;
    public int lastShownIndex;
    public int interstitialInterval;
    public int splashInterval;
    public final AdCache feedCache = new AdCache();
    public final AdCache interstitialCache = new AdCache();

    public UnifiedBannerView bannerView;
    public NativeAdCardView feedView;
    public UnifiedInterstitialAD interstitialAd;

    public static class AdCache {
        public int capacity = 1;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public long getTimeout() {
        return requestTimeout;
    }

    public void loadConfig(Activity activity, String slot, Gs.ConfigCallback callback) {
        try {
            if (!adEnable) {
                callback.onResult(null);
                return;
            }
            Gs.getOtherConfigSync(activity, slot, callback);
        } catch (Throwable e) {
            callback.onResult(null);
        }
    }

    public static void notifyCallback(AdManager manager, AdCallback callback, int code) {
        if (callback == null) {
            return;
        }
        CallbackRunnable task = new CallbackRunnable(callback, code, 0);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    // The value the extra config holds for the key under the app id, or "".
    public static String lookupConfigValue(AdManager manager, String appId, String key) {
        try {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(manager.extraConfig)) {
                return "";
            }
            JSONObject app = new JSONObject(manager.extraConfig).optJSONObject(appId == null ? "" : appId);
            return app == null ? "" : app.optString(key, "");
        } catch (Throwable e) {
            return "";
        }
    }

    public int getConfiguredPercent(int type, int percent) {
        try {
            if (!TextUtils.isEmpty(percentConfig)) {
                return new JSONObject(percentConfig).optInt(String.valueOf(type), percent);
            }
        } catch (Throwable ignored) {
        }
        return percent;
    }

    public static <T> T takeCached(Map<String, List<T>> cache, String posId) {
        synchronized (GdtAdPreloader.getInstance()) {
            List<T> list = cache.get(posId);
            return list != null && list.size() > 0 ? list.remove(0) : null;
        }
    }

    public void loadRewardVideo(final Activity activity, String posId, String requestId, AdCallback callback) {
        try {
            final AdEventListener events = new AdEventListener(this, activity, callback, 4, posId, requestId);
            RewardVideoWrapper.LoadListener show = new RewardVideoWrapper.LoadListener() {
                @Override
                public void onError(int code, String msg) {
                    events.send(3);
                }

                @Override
                public void onLoad(String placementId, RewardVideoWrapper ad) {
                    ad.callback = null;
                    ad.listener = events;
                    ad.ad.showAD(activity);
                }
            };
            RewardVideoWrapper cached = takeCached(GdtAdPreloader.getInstance().rewardVideoCache, posId);
            if (cached != null) {
                show.onLoad(posId, cached);
                return;
            }
            RewardVideoWrapper ad = new RewardVideoWrapper();
            ad.placementId = posId;
            ad.callback = show;
            ad.ad = new RewardVideoAD(activity, posId, ad);
            ad.ad.loadAD();
        } catch (Throwable e) {
            notifyCallback(this, callback, 3);
        }
    }

    public void loadInterstitial(Activity activity, String posId, String requestId, AdCallback callback) {
        loadFullScreenAd(activity, posId, requestId, callback, false);
    }

    public void loadFullScreenAd(final Activity activity, String posId, String requestId, AdCallback callback, boolean fullScreen) {
        try {
            final AdEventListener events = new AdEventListener(this, activity, callback, fullScreen ? 5 : 2, posId, requestId);
            if (!interEnable) {
                events.send(3);
                return;
            }
            InterstitialAdForwarder.InterstitialAdCallback show = new InterstitialAdForwarder.InterstitialAdCallback() {
                @Override
                public void onError(int code, String msg) {
                    events.send(3);
                }

                @Override
                public void onAdReceived(String placementId, InterstitialAdForwarder ad) {
                    ad.callback = null;
                    ad.listener = events;
                    interstitialAd = ad.ad;
                    if (ad.fullScreen) {
                        ad.ad.showFullScreenAD(activity);
                    } else {
                        ad.ad.show(activity);
                    }
                }
            };
            InterstitialAdForwarder cached = takeCached(GdtAdPreloader.getInstance().interstitialCache, posId);
            if (cached != null) {
                show.onAdReceived(posId, cached);
                return;
            }
            InterstitialAdForwarder ad = new InterstitialAdForwarder();
            ad.posId = posId;
            ad.fullScreen = fullScreen;
            ad.callback = show;
            ad.ad = new UnifiedInterstitialAD(activity, posId, ad);
            if (fullScreen) {
                ad.ad.loadFullScreenAD();
            } else {
                ad.ad.loadAD();
            }
        } catch (Throwable e) {
            notifyCallback(this, callback, 3);
        }
    }

    public void closeInterstitial() {
        try {
            if (interstitialAd != null) {
                interstitialAd.close();
            }
        } catch (Throwable ignored) {
        }
        interstitialAd = null;
    }

    public void loadNativeAd(final Activity activity, String posId, String requestId, final int percent, AdCallback callback) {
        try {
            final AdEventListener events = new AdEventListener(this, activity, callback, 3, posId, requestId);
            NativeAdLoader.NativeAdLoadListener show = new NativeAdLoader.NativeAdLoadListener() {
                @Override
                public void onError(int code, String msg) {
                    events.send(3);
                }

                @Override
                public void onLoad(String placementId, NativeAdLoader loader) {
                    try {
                        NativeUnifiedADData data = loader.adList.get(0);
                        NativeAdItemView itemView = new NativeAdItemView(activity);
                        itemView.bindAd(data, events);
                        events.showView(itemView, percent);
                        data.setNativeAdEventListener(events);
                        data.bindAdToView(activity, itemView.getNativeAdContainer(), null, itemView.getClickableViews());
                        if (data.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                            data.bindMediaView(itemView.getMediaView(), new VideoOption.Builder().build(), null);
                        }
                    } catch (Throwable e) {
                        events.removeView();
                        events.send(3);
                    }
                }
            };
            NativeAdLoader cached = takeCached(GdtAdPreloader.getInstance().nativeCache, posId);
            if (cached != null) {
                show.onLoad(posId, cached);
                return;
            }
            NativeAdLoader loader = new NativeAdLoader();
            loader.posId = posId;
            loader.listener = show;
            loader.ad = new NativeUnifiedAD(activity, posId, loader);
            loader.ad.setMaxVideoDuration(60);
            loader.ad.loadData(1);
        } catch (Throwable e) {
            notifyCallback(this, callback, 3);
        }
    }

    public void loadNativeExpressAd(final Activity activity, String posId, String requestId, final int percent, AdCallback callback) {
        try {
            final AdEventListener events = new AdEventListener(this, activity, callback, 8, posId, requestId);
            NativeAdWrapper.NativeLoadCallback show = new NativeAdWrapper.NativeLoadCallback() {
                @Override
                public void onError(int code, String msg) {
                    events.send(3);
                }

                @Override
                public void onLoad(String placementId, NativeAdWrapper ad) {
                    ad.callback = null;
                    ad.listener = events;
                    NativeExpressADView view = ad.views.get(0);
                    events.showView(view, percent);
                    view.render();
                }
            };
            NativeAdWrapper cached = takeCached(GdtAdPreloader.getInstance().nativeExpressCache, posId);
            if (cached != null) {
                show.onLoad(posId, cached);
                return;
            }
            NativeAdWrapper ad = new NativeAdWrapper();
            ad.posId = posId;
            ad.callback = show;
            ad.ad = new NativeExpressAD(activity, new ADSize(widthOf(activity, percent), ADSize.AUTO_HEIGHT), posId, ad);
            ad.ad.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
            ad.ad.loadAD(1);
        } catch (Throwable e) {
            notifyCallback(this, callback, 3);
        }
    }

    // percent (1..100) of the shorter screen side, in px
    public static int widthOf(Context context, int percent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels);
        return percent > 0 && percent < 100 ? side * percent / 100 : side;
    }

    public void closeBanner() {
        try {
            if (bannerView != null) {
                removeFromParent(bannerView);
                bannerView.destroy();
            }
            if (feedView != null) {
                removeFromParent(feedView);
                if (feedView.adData != null) {
                    feedView.adData.destroy();
                }
            }
        } catch (Throwable ignored) {
        }
        bannerView = null;
        feedView = null;
    }

    public static void removeFromParent(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // Adds one ad event to the pending batch; the batch is flushed when full or after reportDelay.
    public void report(Context context, int type, int code, String posId, String requestId) {
        try {
            Context appContext = context.getApplicationContext();
            handler.post(new ReportTask(this, type, String.valueOf(code), posId, requestId, "", reportThreshold, appContext));
            if (flushScheduled) {
                return;
            }
            flushScheduled = true;
            handler.postDelayed(new CallTask(this, appContext), reportDelay);
        } catch (Throwable ignored) {
        }
    }

    // Takes the pending reports out as one batch. The report service is not part of this project: the batch goes to the log.
    public static void flushPendingReports(AdManager manager, Context context) {
        JSONArray batch = new JSONArray();
        synchronized (manager.pendingReports) {
            for (List<JSONObject> list : manager.pendingReports.values()) {
                for (JSONObject item : list) {
                    batch.put(item);
                }
            }
            manager.pendingReports.clear();
        }
        manager.flushScheduled = false;
        if (batch.length() > 0) {
            Log.i(logTag, batch.toString());
        }
    }

    /**
     * Turns the GDT events of one shown ad into the AdCallback codes: 1 shown, 2 closed, 3 failed, 4 clicked,
     * 5 video complete, 6 reward.
     */
    public static class AdEventListener implements RewardVideoADListener, UnifiedInterstitialADListener,
            NativeExpressAD.NativeExpressADListener, NativeADEventListener, View.OnClickListener {
        public final AdManager manager;
        public final Activity activity;
        public final AdCallback callback;
        public final int type;
        public final String posId;
        public final String requestId;
        public View adView;

        public AdEventListener(AdManager manager, Activity activity, AdCallback callback, int type, String posId, String requestId) {
            this.manager = manager;
            this.activity = activity;
            this.callback = callback;
            this.type = type;
            this.posId = posId;
            this.requestId = requestId;
        }

        public void send(int code) {
            notifyCallback(manager, callback, code);
            manager.report(activity, type, code, posId, requestId);
        }

        public void showView(View view, int percent) {
            adView = view;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthOf(activity, percent),
                    ViewGroup.LayoutParams.WRAP_CONTENT, manager.gravity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        }

        public void removeView() {
            removeFromParent(adView);
            adView = null;
        }

        // close icon of a native ad
        @Override
        public void onClick(View v) {
            removeView();
            send(2);
        }

        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onADExpose() {
            send(1);
        }

        @Override
        public void onReward(Map<String, Object> map) {
            send(6);
        }

        @Override
        public void onADClick() {
            send(4);
        }

        @Override
        public void onVideoComplete() {
            send(5);
        }

        @Override
        public void onADClose() {
            send(2);
        }

        @Override
        public void onError(AdError error) {
            send(3);
        }

        @Override
        public void onADReceive() {
        }

        @Override
        public void onNoAD(AdError error) {
            send(3);
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
            send(1);
        }

        @Override
        public void onADClicked() {
            send(4);
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
            manager.interstitialAd = null;
            send(2);
        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onRenderFail() {
            send(3);
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            removeView();
            send(3);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            send(1);
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            send(4);
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            removeView();
            view.destroy();
            send(2);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {
        }

        @Override
        public void onADExposed() {
            send(1);
        }
    }
}

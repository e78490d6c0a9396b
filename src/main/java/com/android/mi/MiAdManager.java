package com.android.mi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.game.privacy.PrivacyCallBack;
import com.game.privacy.PrivacyManager;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zendarix.ads.ActivityCallback;
import com.zendarix.ads.AdActivityUtils;
import com.zendarix.ads.AdBridge;
import com.zendarix.ads.AdCallbackAdapter;
import com.zendarix.ads.AdBridgeState;
import com.zendarix.ads.AdFlagHolder;
import com.zendarix.ads.AdHelper;
import com.zendarix.ads.AdLauncher;
import com.zendarix.ads.AdLimiter;
import com.zendarix.ads.CrossPromoAdManager;
import com.zendarix.ads.AdSdkBridge;
import com.zendarix.ads.AdStartListener;
import com.zendarix.ads.AdState;
import com.zendarix.ads.AdSdkState;
import com.zendarix.ads.AdTimer;
import com.zendarix.ads.ConfigParseCallback;
import com.zendarix.ads.ConfigResultHandler;
import com.zendarix.ads.FloatPopup;
import com.zendarix.ads.ListConfig;
import com.zendarix.ads.ListConfigCallback;
import com.zendarix.ads.PluginInstaller;
import com.zendarix.ads.PluginLoader;
import com.zendarix.ads.PrivacyOverlay;
import com.zendarix.ads.ProcessNameUtil;
import com.zendarix.ads.ReflectiveProviderLoader;
import com.zendarix.ads.RemoteConfigParser;
import com.zendarix.ads.ResultCallback;
import com.zendarix.ads.RetryAdCallback;
import com.zendarix.ads.AdResultCallback;
import com.zendarix.ads.CallTask;
import com.zendarix.ads.StringDecoder;
import com.zendarix.ads.ResultCallbackWrapper;
import com.zendarix.ads.SdkInitCallback;
import com.wc.ads.AdController;
import com.wc.ads.AdResponse;
import com.wc.ads.AdConfigShowCallback;
import com.wc.ads.GdtSlotConfigCallback;
import com.wc.ads.NativeAdCardView;
import com.wc.ads.NativeAdConfigCallback;
import com.wc.ads.ConfigLoadCallback;
import com.wc.ads.RemoteConfigCallback;
import com.wc.ads.AdConfigCallback;
import com.wc.ads.ConfigResultCallback;
import com.wc.ads.TtRewardConfigCallback;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.loader.TaskCreateInterceptor;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 调用入口类
 */
public final class MiAdManager {

    private static volatile MiAdManager instance;

    private final static String APP_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final static String APP_TOKEN = StringDecoder.decode(new byte[]{}, new byte[]{});

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Handler mInsertHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private FrameLayout mAdView;
    private MiAccountInfo mMiAccountInfo;
    private int mDefaultVGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int mBannerWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private volatile boolean isInit = false;
    private boolean isUserAgreed = false;
    private int mDefaultBannerHeightDip;

    private int[] mMiFloatGravitys = {};
    private int[] mMiFloat2Gravitys = {Gravity.LEFT | Gravity.TOP};
    private int[] mKsFloatGravitys = {Gravity.LEFT | Gravity.TOP, Gravity.CENTER | Gravity.LEFT, Gravity.BOTTOM | Gravity.LEFT};


    private boolean isLoginSuccess = false;
    private int mErrorCount = 0;

    private boolean isInitData = false;
    private boolean isInitMiMoNewSdk = false;

    private boolean isCallStartFloatLoopRunnable = false;
    private boolean isCallStartRewardLoopRunnable = false;
    private boolean isCallStartInsertLoopRunnable = false;
    private boolean isKsCallStartFloatLoopRunnable = false;
    private boolean isKsCallStartRewardLoopRunnable = false;

    private int mTryInitMICount = 2;

    private final Runnable mBannerRunnable = new Runnable() {

        private long count = 0;
        private long miCount = 0;

        @Override
        public void run() {
            try {
                if (count >= Long.MAX_VALUE) {
                    count = 0;
                }

                if (miCount >= Long.MAX_VALUE) {
                    miCount = 0;
                }

                count++;
                miCount++;

                if (!isInitData && count > 3 && mTryInitMICount >= 0) {
                    count = 0;
                    mTryInitMICount--;
                    initData(false);
                }

                if (!isInitMiMoNewSdk && miCount > 3) {
                    miCount = 0;
                    initMiMoNewSdk(null);
                }

                showBanner();
            } catch (Throwable e) {
            }

            int loopTime = getBannerLoopTime();
            if (loopTime >= 0) {
                postDelayed(mHandler, this, loopTime);
            }

            startOtherLoopRunnable();
        }
    };

    private final Runnable mFloatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (AdHelper.isConfigLoaded() && AdHelper.isAdTypeAllowed(9)
                        && (AdHelper.canShowAdType(getActivity(), 9) || AdHelper.isAppInForeground())) {
                    AdController controller = AdController.Holder.INSTANCE;
                    if ((controller.isSwitchOn() && controller.floatIconAlwaysShow) || !AdHelper.isFloatIconShowing()) {
                        AdHelper.showAdWithRandomSlot(getActivity(), new AdCallback() {
                            @Override
                            public void result(int status) {
                                if (status == 1) {
                                    isShowIcon = true;
                                    showFloatIconErrorCount = 0;
                                } else if (status == 4) {
                                    isShowIcon = false;
                                } else if (status == 3 && !AdHelper.isFloatIconShowing()) {
                                    showFloatIconErrorCount++;
                                    isShowIcon = showFloatIconErrorCount > 2;
                                } else if (status == 2) {
                                    isShowIcon = false;
                                }
                            }
                        }, Constans.MI_FLOAT_ICON_ID, mMiFloatGravitys);
                    }
                }
            } catch (Throwable e) {
            }

            int loopTime = AdHelper.getRandomFloatDelay();
            if (loopTime >= 0) {
                postDelayed(mHandler, this, loopTime);
            }
        }
    };

    private final Runnable mInsertRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (AdHelper.isConfigLoaded() && AdHelper.isAdTypeAllowed(2)
                        && (AdHelper.canShowAdType(getActivity(), 2) || AdHelper.isAppInForeground())) {
                    AdHelper.showNativeAd(getActivity(), new AdCallback() {
                        @Override
                        public void result(int status) {
                        }
                    }, "", -1L);
                }
            } catch (Throwable e) {
            }

            int loopTime = AdHelper.getRandomInsertDelay();
            if (loopTime >= 0) {
                postDelayed(mHandler, this, loopTime);
            }
        }
    };

    private final Runnable mRewardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (AdHelper.isConfigLoaded() && AdHelper.isAdTypeAllowed(4)
                        && (AdHelper.canShowAdType(getActivity(), 4) || AdHelper.isAppInForeground())) {
                    Activity activity = getActivity();
                    AdController controller = AdController.Holder.INSTANCE;
                    controller.loadAdSlot(activity, AdController.rewardSlot, new AdCallbackAdapter(), "", -1L);
                }
            } catch (Throwable e) {
            }

            int loopTime = AdHelper.getRandomRewardDelay();
            if (loopTime >= 0) {
                postDelayed(mHandler, this, loopTime);
            }
        }
    };

    private final Runnable mKsFloatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (AdHelper.isConfigLoaded()) {
                    AdBridge.requestAdWithOptions(mActivity, new AdCallback() {
                        @Override
                        public void result(int status) {
                            if (status == 4) {
                                String bridgeClassName = AdBridge.adManagerClassName;
                                try {
                                    if (AdBridgeState.getInstance().enabled) {
                                        StringDecoder.invokeStatic(bridgeClassName,
                                                StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[0],
                                                new Object[0]);
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }, "", mKsFloatGravitys);
                }
            } catch (Throwable e) {
            }

            int loopTime = AdBridge.getAdStatus();
            if (loopTime >= 0) {
                postDelayed(mHandler, this, loopTime);
            }
        }
    };

    private final Runnable mKsRewardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (AdHelper.isConfigLoaded()) {
                    AdBridge.requestRewardedAd(getActivity(), new AdCallback() {
                        @Override
                        public void result(int status) {
                        }
                    }, "");
                }
            } catch (Throwable e) {
            }

            int loopTime = AdBridge.getAdState();
            if (loopTime >= 0) {
                postDelayed(mHandler, this, loopTime);
            }
        }
    };

    private final ShowOtherAdRunnable mShowOtherAdRunnable = new ShowOtherAdRunnable();

    private long showBannerTime = 0;
    private long mAdShowCount = 0;
    private long mCallTime = 0;
    private boolean isPreloadRewardVideoAd = false;
    private boolean isShowIcon = false;
    private long showFloatIconErrorCount = 0;
    // 最新交互时间戳
    private long lastTouchTime = SystemClock.elapsedRealtime();

    private long mProgressSwitchCallTime = 0;
    private long ttGdtShowCount = 0;
    private long ttGdtSpalshShowTime = 0;
    private long showInsertTime = 0;
    private long mCallInsertTime = 0;
    private long exitTime = 0;

    /**
     * 初始化SDK
     *
     * @param mActivity               MiActivity
     * @param gravity                 banner默认位置
     * @param mDefaultBannerHeightDip 广告横幅高度.单位dip
     */
    public void init(MiActivity mActivity, int gravity, int mDefaultBannerHeightDip) {
        try {
            this.mDefaultBannerHeightDip = mDefaultBannerHeightDip;
            if (isInit && (this.mActivity != null && !this.mActivity.isFinishing())) {
                return;
            }
            this.mActivity = mActivity;
            isInit = true;
            isUserAgreed = true;

            if (gravity > 0) {
                mDefaultVGravity = gravity | Gravity.CENTER_HORIZONTAL;
            }

            AdController controller = AdController.Holder.INSTANCE;
            controller.bannerGravity = mDefaultVGravity;

            PrivacyCallBack privacyCallBack = new PrivacyCallBack() {
                @Override
                public void result(boolean agree) {
                    if (!agree) {
                        return;
                    }

                    postDelayed(mHandler, mBannerRunnable, getBannerLoopTime());

                    MiCommplatform.getInstance().onUserAgreed(getApplicationContext());
                    Gs.init(getActivity());
                    initData(true);

                    try {
                        AdController adController = AdController.Holder.INSTANCE;
                        if (adController.needLogin(getApplicationContext())) {
                            if (!isLoginSuccess) {
                                PrivacyOverlay.getInstance().show(getActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(getActivity(),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                Toast.LENGTH_LONG).show();
                                        login(getActivity(), new OnLoginProcessListener() {
                                            @Override
                                            public void finishLoginProcess(int result, MiAccountInfo info) {
                                                if (result == 0) {
                                                    PrivacyOverlay.getInstance().hide();
                                                }
                                            }
                                        });
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isLoginSuccess) {
                                            PrivacyOverlay.getInstance().hide();
                                            removeViewFromParent(v);
                                        }
                                    }
                                });
                                login(getActivity(), new OnLoginProcessListener() {
                                    @Override
                                    public void finishLoginProcess(int result, MiAccountInfo info) {
                                        if (result == 0) {
                                            PrivacyOverlay.getInstance().hide();
                                        }
                                    }
                                });
                            }
                        } else {
                            adController.loginPending = true;
                        }
                    } catch (Throwable e) {
                    }

                    mAdView = getAdContainer(getActivity(), mDefaultVGravity);

                    // 插件文件不存在时检查assets中是否带有插件
                    PluginInstaller installer = PluginInstaller.getInstance();
                    Context context = getApplicationContext();
                    boolean hasPlugin = true;
                    try {
                        if (!new File(installer.getPluginPath(context)).exists()) {
                            InputStream stream = context.getAssets().open(PluginInstaller.pluginAssetName);
                            if (stream != null) {
                                stream.close();
                            } else {
                                hasPlugin = false;
                            }
                        }
                    } catch (Throwable e) {
                        hasPlugin = false;
                    }
                    if (hasPlugin) {
                        PluginInstaller.getInstance().loadPlugin(getApplicationContext());
                    }
                }
            };

            if (PrivacyManager.getInstance().isUserAgreed(getActivity())) {
                privacyCallBack.result(true);
                return;
            }

            if (controller.needPrivacyDialog(getActivity())) {
                AdHelper.fetchRemoteConfig(getActivity(), new ResultCallback() {
                    @Override
                    public void callback(boolean success, String gamePrivacyUrl, String gameClauseUrl, int gravity, int height) {
                        try {
                            if (!TextUtils.isEmpty(gamePrivacyUrl)) {
                                PrivacyManager.getInstance().setGamePrivateUrl(getActivity(), gamePrivacyUrl);
                            }

                            if (!TextUtils.isEmpty(gameClauseUrl)) {
                                PrivacyManager.getInstance().setAgreementUrl(getActivity(), gameClauseUrl);
                            }

                            if (gravity > 0) {
                                PrivacyManager.getInstance().setDialogGravity(gravity);
                            }

                            if (height > 0) {
                                PrivacyManager.getInstance().setDialogEnterBtnHeight(height);
                            }

                        } catch (Throwable e) {
                        }

                        if (AdController.Holder.INSTANCE.needPrivacyDialog(getApplicationContext())) {
                            PrivacyManager.getInstance().showPrivacyDialog(getActivity(), privacyCallBack);
                        } else {
                            privacyCallBack.result(true);
                        }
                    }
                });
            } else {
                privacyCallBack.result(true);
            }
        } catch (Throwable e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});

            Log.getStackTraceString(e);
        }

    }

    public void initApp(Application application, String appId, String appKey, String groupName, String groupToken) {
        Constans.AppId = appId;
        Constans.APP_ID = appId;
        Constans.AppKey = appKey;
        try {
            Gs.initSDK(application);
            AdHelper.initSdk(application, new ActivityCallback() {
                @Override
                public void callback(Activity activity) {
                    Activity target = activity != null ? activity : mActivity;
                    if ((AdHelper.isConfigLoaded() || isUserAgreed) && !(target instanceof StartActivity)) {
                        showInsertProgressSwitch(target);
                    }
                }
            });
            PrivacyManager.getInstance().setCompany(groupName, groupToken);

            String processName = ProcessNameUtil.getProcessName();
            if (processName != null && processName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                AdBridgeState.getInstance().init(application);
            }

        } catch (Throwable e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});

            Log.getStackTraceString(e);
        }

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AdHelper.onPermissionResult(activity, requestCode, grantResults);
    }

    public boolean isValueUser() {
        return AdHelper.isConfigLoaded();
    }

    /**
     * 加载远程配置文件
     * @param context 上下文
     * @param callback 回调函数
     */
    public void loadConfig(final Context context, LoadConfigCallback callback) {
        AdController.Holder.INSTANCE.loadRemoteConfig(context, callback);
    }

    /**
     * 显示激励视频广告
     *
     * @param activity       Activity根Activity
     * @param rewardCallback Callback 回调（发放激励）
     */
    public void displayRewardVideoAd(final Activity activity, final AdCallback rewardCallback) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                displayRewardVideoAdOnUiThread(activity, rewardCallback);
            }
        };
        post(run);
    }

    /**
     * 满足频率条件时自动显示激励视频广告
     *
     * @param activity       当前activity
     * @param rewardCallback Callback 回调
     */
    public void autoRewardVideoAd(final Activity activity, final AdCallback rewardCallback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AdController controller = AdController.Holder.INSTANCE;
                if (isValueUser() && controller.isTypeListed(controller.frequencyKey, 4, true)) {
                    displayRewardVideoAd(activity, rewardCallback);
                } else {
                    rewardCallback.result(3);
                }
            }
        };
        post(runnable);
    }

    private void displayRewardVideoAdOnUiThread(Activity activity, AdCallback rewardCallback) {
        // 同一结果只回调一次，失败时提示一次
        AdCallback callback = new AdCallback() {
            private final List<Integer> listCallback = new ArrayList<>();
            private boolean isCallToast = false;
            private String mToastMsg = StringDecoder.decode(new byte[]{}, new byte[]{});

            @Override
            public void result(int code) {
                synchronized (listCallback) {
                    if (listCallback.contains(code)) {
                        return;
                    }
                    listCallback.add(code);
                    rewardCallback.result(code);
                    if (1 == code) {
                        mToastMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    if ((8 == code || 3 == code || 7 == code || 9 == code) && !isCallToast) {
                        isCallToast = true;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, mToastMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        };

        if (AdHelper.isConfigLoaded()) {
            if (AdController.Holder.INSTANCE.skipRewardAd) {
                callback.result(1);
                callback.result(6);
                return;
            }

            List<String> list = new ArrayList<>();
            ListConfig listConfig = ListConfig.ConfigHolder.instance;
            ArrayList<String> sections = new ArrayList<>();
            if (listConfig.sectionValues1.size() <= 0) {
                listConfig.parseSections(ListConfig.extraKey1);
            }
            sections.addAll(listConfig.sectionValues1);
            list.addAll(sections);

            final boolean isParallelShowAd = isOpenParallelShow(list);
            new AdCallback() {
                private boolean isPreload = false;
                private int mTTCallCount = 0;
                private int mMiCallCount = 0;
                private int mTTGroMoreCallCount = 0;
                private String mChannel = "";

                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.result(code);
                    }

                    // 并行展示时，当前渠道展示后继续请求下一个渠道
                    boolean parallelNext = isParallelShowAd && (isCloseParallelShow(list) ? 2 : 1) == code
                            && !list.contains(mChannel);
                    if (3 == code || -1 == code || parallelNext) {
                        if (list.size() > 0) {
                            String channel = list.remove(0);
                            mChannel = channel;
                            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                long preloadTime = getPreloadTime();
                                if (mMiCallCount % 2 == 0) {
                                    AdHelper.showRewardVideoAd(getActivity(), this,
                                            Constans.DEFAULT_RewardVideo_POSITION_ID, preloadTime);
                                } else {
                                    AdHelper.showSupplyRewardVideoAd(getActivity(), this,
                                            Constans.DEFAULT_RewardVideo_POSITION_ID, preloadTime);
                                }
                                mMiCallCount++;
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdHelper.showSupplyRewardVideoAd(getActivity(), this,
                                        Constans.DEFAULT_RewardVideo_POSITION_ID, getPreloadTime());
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdHelper.showRewardVideoAd(getActivity(), new AdCallback() {
                                    @Override
                                    public void result(int innerCode) {
                                        if (innerCode != 1 && innerCode != 3) {
                                            callResult(innerCode);
                                        } else {
                                            AdHelper.showSplashAd(getActivity(), new AdCallback() {
                                                @Override
                                                public void result(int splashCode) {
                                                    callResult(splashCode);
                                                }
                                            }, Constans.DEFAULT_INTERSTIAL_POSITION_ID, 0L);
                                        }
                                    }
                                }, Constans.DEFAULT_RewardVideo_POSITION_ID, -1L);
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                if (mTTCallCount % 2 == 0) {
                                    Activity currentActivity = getActivity();
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    if (AdSdkState.isReady() && !com.zendarix.ads.AdManager.getInstance().limiter.isRewardLimited()
                                            && AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 3000L)) {
                                        com.zendarix.ads.AdManager ttAdManager = com.zendarix.ads.AdManager.getInstance();
                                        RetryAdCallback retryCallback = new RetryAdCallback(this, 3);
                                        ResultCallbackWrapper rewardResult = new ResultCallbackWrapper(this);
                                        ttAdManager.loadConfig(currentActivity, com.zendarix.ads.AdManager.rewardSlot,
                                                new TtRewardConfigCallback(ttAdManager, rewardResult, "", currentActivity, retryCallback, this));
                                    } else {
                                        result(3);
                                        result(8);
                                    }
                                } else {
                                    AdLauncher.showFullScreenVideo(getActivity(), new ResultCallbackWrapper(this), "");
                                }
                                mTTCallCount++;
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                Activity currentActivity = getActivity();
                                String bridgeClassName = AdBridge.adManagerClassName;
                                try {
                                    if (AdBridgeState.getInstance().enabled) {
                                        Class<?> callbackClass = Class.forName(AdBridge.adCallbackClassName);
                                        byte[] bs = new byte[]{
                                                -53, -22, -114, 123, -35, -58, 38, 108, -54, -12,
                                                -100, 121, -43, -15, 54, 90, -54, -20, -68, 111
                                        };
                                        StringDecoder.invokeStatic(bridgeClassName,
                                                StringDecoder.decode(bs, new byte[]{}),
                                                new Class[]{Activity.class, callbackClass, String.class},
                                                new Object[]{currentActivity, AdBridge.createCallbackProxy(this), ""});
                                    } else {
                                        result(3);
                                    }
                                } catch (Throwable e) {
                                    result(3);
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                Activity currentActivity = getActivity();
                                if (AdState.started && !com.wc.ads.AdManager.getInstance().limiter.isRewardLimited()) {
                                    if (!AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 3000L)) {
                                        result(3);
                                        result(8);
                                    } else {
                                        com.wc.ads.AdManager gdtAdManager = com.wc.ads.AdManager.getInstance();
                                        AdResultCallback retryStep = new AdResultCallback(gdtAdManager, this, 1);
                                        AdResultCallback resultStep = new AdResultCallback(gdtAdManager, this, 0);
                                        gdtAdManager.loadConfig(currentActivity, com.wc.ads.AdManager.rewardSlot,
                                                new AdConfigCallback(gdtAdManager, resultStep, "", currentActivity, this, retryStep));
                                    }
                                } else {
                                    result(3);
                                    result(8);
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                Activity currentActivity = getActivity();
                                if (CrossPromoAdManager.getInstance().limiter.isLimited()) {
                                    result(3);
                                } else {
                                    CrossPromoAdManager crossPromoAdManager = CrossPromoAdManager.getInstance();
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    crossPromoAdManager.requestSplash(currentActivity, this);
                                }
                            } else {
                                result(-1);
                            }
                        } else if (!parallelNext) {
                            // 所有渠道都失败: 告知调用方最终失败
                            callback.result(9);
                        }
                        if (!isPreload && AdHelper.isConfigLoaded() && list.size() > 0) {
                            isPreload = true;
                            ArrayList<String> remainingChannels = new ArrayList<>();
                            remainingChannels.addAll(list);
                            for (String channel : remainingChannels) {
                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdLauncher.preload(getActivity(),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    StringDecoder.preloadAd(getActivity(),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    Activity currentActivity = getActivity();
                                    String bridgeClassName = AdBridge.adManagerClassName;
                                    try {
                                        if (AdBridgeState.getInstance().enabled) {
                                            byte[] bs = new byte[]{
                                                    22, -61, -125, -78, -84, -61, 78, 72, 3, -58,
                                                    -121, -84, -89, -29, 78
                                            };
                                            byte[] key = new byte[]{
                                                    102, -79, -26, -34, -61, -94, 42, 26
                                            };
                                            String methodName = StringDecoder.decode(bs, key);
                                            StringDecoder.invokeStatic(bridgeClassName, methodName,
                                                    new Class[]{Activity.class}, new Object[]{currentActivity});
                                        }
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        }
                    }
                }

                public void callResult(int code) {
                    result(code);
                }
            }.result(-1);
        } else {
            AdHelper.showRewardVideoAd(getActivity(), callback, Constans.DEFAULT_RewardVideo_POSITION_ID, -1L);
        }
    }

    /**
     * 双击返回键关闭
     *
     * @param activity 当前activity
     * @return true 退出成功. false 退出失败
     */
    public boolean doubleClickExit(Activity activity) {
        if ((SystemClock.elapsedRealtime() - exitTime) > 2000) {
            exitTime = SystemClock.elapsedRealtime();
            return false;
        }

        return true;
    }

    /**
     * 小米SDK的退出接口
     *
     * @param activity 当前activity
     */
    public void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdHelper.isConfigLoaded()) {
                    AdController controller = AdController.Holder.INSTANCE;
                    if (controller.exitAdEnabled
                            && AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 5000L)) {
                        AdCallback adCallback = new AdCallback() {
                            @Override
                            public void result(int code) {
                                if (code == 3 || code == 2) {
                                    gameCenterExit(activity);
                                }
                            }
                        };

                        AdLimiter limiter = CrossPromoAdManager.getInstance().limiter;
                        boolean intercept = false;
                        if (!TextUtils.isEmpty(limiter.slotId) && limiter.statusMap.containsKey(limiter.currentKey)) {
                            int status = limiter.statusMap.get(limiter.currentKey).intValue();
                            intercept = status == 100 || limiter.isFailedStatus(status);
                        }
                        if (intercept) {
                            adCallback.result(3);
                            return;
                        }

                        CrossPromoAdManager crossPromoAdManager = CrossPromoAdManager.getInstance();
                        if (!TextUtils.isEmpty(crossPromoAdManager.pendingTag)) {
                            crossPromoAdManager.loadAd(activity, crossPromoAdManager.pendingTag, adCallback, "");
                            return;
                        }
                        controller.loadAd(activity, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                new ConfigResultHandler(crossPromoAdManager, adCallback, activity));
                        return;
                    }
                }
                gameCenterExit(activity);
            }
        });

    }

    public void gameCenterExit(Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                        @Override
                        public void onExit(int code) {
                            // 10001: 确认退出
                            if (code == 10001) {
                                activity.finish();
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * 目前该方法没有任何作用
     */
    public void showAdSplash(Activity activity) {
    }

    public void showAdSplashActivity(Activity activity, AdCallback callback) {
        AdHelper.showGiftAd(activity, callback, "");
    }

    public void onTerminate(Application application) {
    }

    public void showFloatIconAd(long adCount) {
        try {
            if (!AdHelper.canShowAdType(getActivity(), 9)) {
                return;
            }

            if (isShowIcon || (adCount % 2 != 0)) {
                int interval = AdController.Holder.INSTANCE.floatFrequency;
                interval = interval > 0 ? interval : 5;
                if (interval <= 0 || (adCount % interval != 0)) {
                    return;
                }
            }

            AdController controller = AdController.Holder.INSTANCE;
            if ((controller.isSwitchOn() && controller.floatIconAlwaysShow) || !AdHelper.isFloatIconShowing()) {
                AdHelper.showAdWithRandomSlot(getActivity(), new AdCallback() {
                    @Override
                    public void result(int status) {
                        if (status == 1) {
                            isShowIcon = true;
                            showFloatIconErrorCount = 0;
                        } else if (status == 4) {
                            isShowIcon = false;
                        } else if (status == 3 && !AdHelper.isFloatIconShowing()) {
                            showFloatIconErrorCount++;
                            isShowIcon = showFloatIconErrorCount > 2;
                        } else if (status == 2) {
                            isShowIcon = false;
                        }
                    }
                }, Constans.MI_FLOAT_ICON_ID, mMiFloatGravitys);
            }

        } catch (Throwable e) {
        }
    }

    public void showInsert() {
        showInsert(true);
    }

    public static void showNativeAd(Activity activity, ViewGroup group, AdCallback callback) {
        AdController controller = AdController.Holder.INSTANCE;
        if (!controller.limiter.isLimited() && !controller.isAdTypeLimited(1)) {
            RetryAdCallback retryCallback = new RetryAdCallback(callback, 0);
            if (!controller.timeLimitEnabled
                    || AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), AdHelper.nativeRetryDelay)) {
                controller.loadAd(activity, AdController.nativeSlot,
                        new NativeAdConfigCallback(controller, retryCallback, activity, -1L, group));
                return;
            }
        }
        if (callback != null) {
            callback.result(3);
        }
    }

    public void setGameName(String name) {
    }

    /**
     * 小米登录方法
     */
    public void login(Activity activity, final OnLoginProcessListener listener) {
        if (isLoginSuccess) {
            if (listener != null) {
                listener.finishLoginProcess(0, mMiAccountInfo);
            }
            return;
        }
        AdController.Holder.INSTANCE.loginPending = false;
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                if (listener != null) {
                    listener.finishLoginProcess(code, info);
                }
                if (code == -18006) {
                    AdHelper.updatePlacement(activity, 1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    PrivacyOverlay overlay = PrivacyOverlay.getInstance();
                    String tip = StringDecoder.decode(new byte[]{}, new byte[]{});
                    TextView tipView = overlay.messageView;
                    if (tipView != null) {
                        tipView.post(new CallTask(overlay, tip));
                    }
                } else if (code == -102) {
                    if (isLoginSuccess) {
                        PrivacyManager.getInstance().showPreventionExitDialog(activity);
                    } else {
                        MiAdManager.this.login(activity, listener);
                    }
                    PrivacyOverlay overlay = PrivacyOverlay.getInstance();
                    String tip = StringDecoder.decode(new byte[]{}, new byte[]{});
                    TextView tipView = overlay.messageView;
                    if (tipView != null) {
                        tipView.post(new CallTask(overlay, tip));
                    }
                    AdHelper.updatePlacement(activity, 3,
                            code + StringDecoder.decode(new byte[]{}, new byte[]{}) + info);
                } else if (code == -12) {
                    AdHelper.updatePlacement(activity, 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    PrivacyOverlay overlay = PrivacyOverlay.getInstance();
                    String tip = StringDecoder.decode(new byte[]{}, new byte[]{});
                    TextView tipView = overlay.messageView;
                    if (tipView != null) {
                        tipView.post(new CallTask(overlay, tip));
                    }
                    PrivacyManager.getInstance().showPreventionExitDialog(activity);
                } else if (code == 0) {
                    isLoginSuccess = true;
                    mMiAccountInfo = info;
                    PrivacyOverlay.getInstance().hide();
                    AdHelper.updatePlacement(activity, 1, "" + info);
                } else {
                    mErrorCount++;
                    // 失败后延时重试，次数越多间隔越长
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MiAdManager.this.login(activity, listener);
                        }
                    }, mErrorCount * 1000);
                    AdHelper.updatePlacement(activity, 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    PrivacyOverlay overlay = PrivacyOverlay.getInstance();
                    String tip = StringDecoder.decode(new byte[]{}, new byte[]{});
                    TextView tipView = overlay.messageView;
                    if (tipView != null) {
                        tipView.post(new CallTask(overlay, tip));
                    }
                }
            }
        });


    }


    private MiAdManager() {

    }

    public Context getApplicationContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getApplicationContext();
        }

        return AdActivityUtils.getAppContext();
    }

    public static MiAdManager getInstance() {
        if (instance == null) {
            synchronized (MiAdManager.class) {
                if (instance == null) {
                    instance = new MiAdManager();
                }
            }
        }

        return instance;
    }

    private static boolean appOnForeground(Context context) {
        boolean result = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.
                    getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return result;
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                    result = true;
                    break;
                }
            }
        } catch (Throwable t) {
        }

        return result;
    }

    private void showInsert(boolean isAllowShowVideo) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                showInsertOnUiThread(isAllowShowVideo);
            }
        };
        post(run);
    }

    public class ShowOtherAdRunnable implements Runnable {

        private long mAdCount = 0;

        private ShowOtherAdRunnable() {
        }

        /**
         * 设置展示广告的次数
         */
        public void setAdCount(long count) {
            mAdCount = count;
        }

        @Override
        public void run() {
            AdController controller = AdController.Holder.INSTANCE;
            if (controller.otherAdInterval > 0 && AdHelper.isConfigLoaded()
                    && SystemClock.elapsedRealtime() - mCallInsertTime > controller.otherAdInterval) {
                showInsert();
            }

            callInitData(mAdCount);
            showInterstitialOtherAd(mAdCount);
            showSplashAd(mAdCount);
        }
    }

    private void showInsertOnUiThread(boolean isAllowShowVideo) {
        final long nowTime = SystemClock.elapsedRealtime();
        if (!AdHelper.isConfigLoaded() && (nowTime - showInsertTime) <= AdController.Holder.INSTANCE.minShowGapMillis) {
            return;
        }

        long diffTime = nowTime - mCallInsertTime;
        AdController controller = AdController.Holder.INSTANCE;
        if (diffTime < controller.minCallIntervalMillis) {
            return;
        }

        int rateLimitBase = controller.rateLimitBase;
        if (rateLimitBase > 0 && diffTime > 0 && !isRandomTrue(diffTime / 1000L * 100L / rateLimitBase)) {
            return;
        }

        mCallInsertTime = nowTime;

        if (!AdHelper.isConfigLoaded() && controller.closeBannerOnInsert) {
            closeAllBanner(2);
        }

        if (AdHelper.isConfigLoaded()) {
            List<String> list = new ArrayList<>();
            ListConfig listConfig = ListConfig.ConfigHolder.instance;
            ArrayList<String> sections = new ArrayList<>();
            if (listConfig.sectionValues2.size() <= 0) {
                listConfig.parseSections(ListConfig.extraKey2);
            }
            sections.addAll(listConfig.sectionValues2);
            list.addAll(sections);

            final boolean isParallelShowAd = isOpenParallelShow(list);
            new AdCallback() {
                private boolean isPreload = false;
                private int mMiCallCount = 0;
                private int mKsCallCount = 0;
                private String mChannel = "";

                @Override
                public void result(int code) {
                    boolean parallelNext = isParallelShowAd && (isCloseParallelShow(list) ? 2 : 1) == code
                            && !list.contains(mChannel);
                    if (3 != code && code != 8888 && -1 != code && !parallelNext) {
                        if (4 == code && AdController.Holder.INSTANCE.closeAllOnClick) {
                            com.zendarix.ads.AdManager.getInstance().closeInterstitial();
                            com.wc.ads.AdManager.getInstance().closeInterstitial();
                            AdBridge.preloadAd();
                        }
                    } else {
                        if (list.size() > 0) {
                            String channel = list.remove(0);
                            mChannel = channel;
                            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                long preloadTime = getPreloadTime();
                                if (isAllowShowVideo) {
                                    if (mMiCallCount % 2 == 0) {
                                        AdHelper.showExitAd(getActivity(), this,
                                                Constans.DEFAULT_INTERSTIAL_POSITION_ID, preloadTime);
                                    } else {
                                        AdController adController = AdController.Holder.INSTANCE;
                                        AdResponse cachedResponse = adController.cachedResponse;
                                        if (cachedResponse != null && adController.currentResponse != null
                                                && cachedResponse.getId().equals(adController.currentResponse.getId())) {
                                            AdHelper.showOfferAd(getActivity(), this,
                                                    Constans.SUPPLY_INTERSTIAL_POSITION_ID, preloadTime);
                                        } else {
                                            AdHelper.showSplashAd(getActivity(), this,
                                                    Constans.DEFAULT_INTERSTIAL_POSITION_ID, preloadTime);
                                        }
                                    }
                                } else if (mMiCallCount % 2 != 0) {
                                    AdHelper.showOfferAd(getActivity(), this,
                                            Constans.SUPPLY_INTERSTIAL_POSITION_ID, preloadTime);
                                } else {
                                    AdHelper.showSplashAd(getActivity(), this,
                                            Constans.DEFAULT_INTERSTIAL_POSITION_ID, preloadTime);
                                }
                                mMiCallCount++;
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                long preloadTime = getPreloadTime();
                                AdHelper.showOfferAd(getActivity(), this,
                                        Constans.SUPPLY_INTERSTIAL_POSITION_ID, preloadTime);
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdCallback fallbackCallback = new AdCallback() {
                                    @Override
                                    public void result(int innerCode) {
                                        if (innerCode != 1 && innerCode != 3) {
                                            callResult(innerCode);
                                        } else {
                                            AdHelper.showOfferAd(getActivity(), new AdCallback() {
                                                @Override
                                                public void result(int offerCode) {
                                                    callResult(offerCode);
                                                }
                                            }, Constans.SUPPLY_INTERSTIAL_POSITION_ID, getPreloadTime());
                                        }
                                    }
                                };
                                long preloadTime = getPreloadTime();
                                if (isAllowShowVideo) {
                                    AdHelper.showExitAd(getActivity(), fallbackCallback,
                                            Constans.DEFAULT_INTERSTIAL_POSITION_ID, preloadTime);
                                } else {
                                    AdHelper.showSplashAd(getActivity(), fallbackCallback,
                                            Constans.DEFAULT_INTERSTIAL_POSITION_ID, preloadTime);
                                }
                                mMiCallCount++;
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdCallback adCallback = this;
                                AdCallback wrappedCallback = new AdCallback() {
                                    @Override
                                    public void result(int innerCode) {
                                        if (adCallback != null) {
                                            adCallback.result(innerCode);
                                        }
                                        if (4 == innerCode || 2 == innerCode) {
                                            com.zendarix.ads.AdManager.getInstance().closeInterstitial();
                                        }
                                    }
                                };
                                if (isAllowShowVideo) {
                                    AdLauncher.showFullScreenVideo(getActivity(), wrappedCallback, "");
                                } else {
                                    Activity activity = getActivity();
                                    if (AdSdkState.isReady() && !com.zendarix.ads.AdManager.getInstance().limiter.isLimited()) {
                                        com.zendarix.ads.AdManager ttAdManager = com.zendarix.ads.AdManager.getInstance();
                                        String slot = com.zendarix.ads.AdManager.interstitialSlot;
                                        ttAdManager.loadConfig(activity, slot,
                                                new ConfigResultCallback(ttAdManager, wrappedCallback, "", slot, activity));
                                    } else {
                                        wrappedCallback.result(3);
                                    }
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdCallback adCallback = this;
                                AdCallback wrappedCallback = new AdCallback() {
                                    @Override
                                    public void result(int innerCode) {
                                        if (adCallback != null) {
                                            adCallback.result(innerCode);
                                        }
                                        if (4 == innerCode || 2 == innerCode) {
                                            AdBridge.preloadAd();
                                        }
                                    }
                                };
                                if (isAllowShowVideo) {
                                    if (mKsCallCount % 2 == 0) {
                                        Activity activity = getActivity();
                                        String bridgeClassName = AdBridge.adManagerClassName;
                                        try {
                                            if (AdBridgeState.getInstance().enabled) {
                                                Class<?> callbackClass = Class.forName(AdBridge.adCallbackClassName);
                                                StringDecoder.invokeStatic(bridgeClassName,
                                                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                        new Class[]{Activity.class, callbackClass, String.class},
                                                        new Object[]{activity, AdBridge.createCallbackProxy(wrappedCallback), ""});
                                            } else {
                                                wrappedCallback.result(3);
                                            }
                                        } catch (Throwable e) {
                                            wrappedCallback.result(3);
                                        }
                                    } else {
                                        AdBridge.requestSplashAd(getActivity(), wrappedCallback, "");
                                    }
                                    mKsCallCount++;
                                } else {
                                    AdBridge.requestSplashAd(getActivity(), wrappedCallback, "");
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdCallback adCallback = this;
                                AdCallback wrappedCallback = new AdCallback() {
                                    @Override
                                    public void result(int innerCode) {
                                        if (adCallback != null) {
                                            adCallback.result(innerCode);
                                        }
                                        if (4 == innerCode || 2 == innerCode) {
                                            com.wc.ads.AdManager.getInstance().closeInterstitial();
                                        }
                                    }
                                };
                                Activity activity = getActivity();
                                if (AdState.started && !com.wc.ads.AdManager.getInstance().limiter.isLimited()) {
                                    com.wc.ads.AdManager gdtAdManager = com.wc.ads.AdManager.getInstance();
                                    String slot = com.wc.ads.AdManager.interstitialSlot;
                                    gdtAdManager.loadConfig(activity, slot,
                                            new GdtSlotConfigCallback(gdtAdManager, wrappedCallback, "", slot, activity));
                                } else {
                                    wrappedCallback.result(3);
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdCallback adCallback = this;
                                AdCallback wrappedCallback = new AdCallback() {
                                    @Override
                                    public void result(int innerCode) {
                                        if (adCallback != null) {
                                            adCallback.result(innerCode);
                                        }
                                        if (4 == innerCode || 2 == innerCode) {
                                            CrossPromoAdManager.getInstance().hideSplash();
                                        }
                                    }
                                };
                                Activity activity = getActivity();
                                if (CrossPromoAdManager.getInstance().limiter.isLimited()) {
                                    wrappedCallback.result(3);
                                } else {
                                    CrossPromoAdManager crossPromoAdManager = CrossPromoAdManager.getInstance();
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    crossPromoAdManager.requestSplash(activity, wrappedCallback);
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel) && isAllowShowVideo) {
                                AdLauncher.showFullScreenVideo(getActivity(), new AdCallback() {
                                    @Override
                                    public void result(int innerCode) {
                                        if (2 == innerCode && AdHelper.isConfigLoaded()) {
                                            AdHelper.showSplashAd(getActivity(), new AdCallback() {
                                                @Override
                                                public void result(int splashCode) {
                                                }
                                            }, Constans.DEFAULT_INTERSTIAL_POSITION_ID, 0L);
                                        }
                                        callResult(innerCode);
                                    }
                                }, "");
                            } else {
                                result(-1);
                            }
                        }
                        if (!isPreload && AdHelper.isConfigLoaded() && list.size() > 0) {
                            isPreload = true;

                            ArrayList<String> remainingChannels = new ArrayList<>();
                            remainingChannels.addAll(list);
                            for (String channel : remainingChannels) {
                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    if (isAllowShowVideo) {
                                        AdLauncher.preload(getActivity(),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                    } else {
                                        AdLauncher.preload(getActivity(),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                    }
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    if (isAllowShowVideo) {
                                        StringDecoder.preloadAd(getActivity(),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                    } else {
                                        StringDecoder.preloadAd(getActivity(),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                    }
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    Activity activity = getActivity();
                                    String bridgeClassName = AdBridge.adManagerClassName;
                                    try {
                                        if (AdBridgeState.getInstance().enabled) {
                                            byte[] bs = new byte[]{
                                                    18, -29, -117, -93, -32, 0, 120, 41, 12, -30,
                                                    -117, -67, -5, 32, 120
                                            };
                                            byte[] key = new byte[]{
                                                    98, -111, -18, -49, -113, 97, 28, 96
                                            };
                                            StringDecoder.invokeStatic(bridgeClassName, StringDecoder.decode(bs, key),
                                                    new Class[]{Activity.class}, new Object[]{activity});
                                        }
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        }
                    }
                    if (1 == code || 2 == code) {
                        showInsertTime = SystemClock.elapsedRealtime();
                    }
                }

                public void callResult(int code) {
                    result(code);
                }
            }.result(-1);
        } else {
            ArrayList<String> whitelistChannels = new ArrayList<String>();
            List<String> whitelistEntries = AdHelper.getWhitelistEntries();
            if (whitelistEntries.size() > 0) {
                whitelistChannels.addAll(whitelistEntries);
            }

            if (whitelistChannels.size() > 0) {
                final List<String> list = whitelistChannels;
                new AdCallback() {
                    private int mHonorCallCount = 0;

                    @Override
                    public void result(int code) {
                        if ((3 == code || -1 == code) && list.size() > 0) {
                            String channel = list.remove(0);
                            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                if (mHonorCallCount % 2 == 0) {
                                    AdHelper.showSplashAd(getActivity(), this, Constans.DEFAULT_INTERSTIAL_POSITION_ID, -1L);
                                } else {
                                    AdHelper.showOfferAd(getActivity(), this, Constans.SUPPLY_INTERSTIAL_POSITION_ID, -1L);
                                }
                                mHonorCallCount++;
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdHelper.showOfferAd(getActivity(), this, Constans.SUPPLY_INTERSTIAL_POSITION_ID, -1L);
                            } else {
                                result(-1);
                            }
                        }
                        if (1 == code || 2 == code) {
                            showInsertTime = SystemClock.elapsedRealtime();
                        }
                    }
                }.result(-1);
            }
        }
    }

    private boolean isCloseParallelShow(List<String> list) {
        return list != null && list.size() >= 1
                && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(list.get(list.size() - 1));
    }

    /**
     * 根据列表中的并行标记判断是否并行展示，标记会从列表中移除
     */
    private boolean isOpenParallelShow(List<String> list) {
        boolean isParallelShowOpen = false;
        if (list != null && list.size() >= 1) {
            boolean marked;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(list.get(list.size() - 1))) {
                list.remove(list.get(list.size() - 1));
                marked = true;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(list.get(0))) {
                list.remove(0);
                getActivity();
                marked = !AdHelper.isAppInForeground();
            } else {
                marked = false;
            }

            if (!marked && list.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                getActivity();
                if (AdHelper.isAppInForeground()) {
                    isParallelShowOpen = true;
                }
            } else {
                isParallelShowOpen = marked;
            }
        }

        return isParallelShowOpen;
    }

    private void showInsertProgressSwitch(Activity activity) {

        long nowTime = SystemClock.elapsedRealtime();
        if ((nowTime - mProgressSwitchCallTime) <= 3000) {
            return;
        }

        mProgressSwitchCallTime = nowTime;
        if ((nowTime - ttGdtSpalshShowTime) > 10000 && AdHelper.isConfigLoaded()) {
            List<String> list = new ArrayList<>();
            ListConfig listConfig = ListConfig.ConfigHolder.instance;
            ArrayList<String> sections = new ArrayList<>();
            if (listConfig.sectionValues3.size() <= 0) {
                listConfig.parseSections(ListConfig.extraKey3);
            }
            sections.addAll(listConfig.sectionValues3);
            list.addAll(sections);

            final boolean isParallelShowAd = isOpenParallelShow(list);
            new AdCallback() {
                private boolean isClick = false;
                private boolean isShowInterstAd = false;
                private boolean isPreload = false;
                private String mChannel = "";

                private void showSwitchProgressShowInterstAd() {
                    if (AdController.Holder.INSTANCE.insertScreensOnSwitch && !isShowInterstAd) {
                        isShowInterstAd = true;
                        showInsert(false);
                    }
                }

                @Override
                public void result(int code) {
                    if (code == 2) {
                        mInsertHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSwitchProgressShowInterstAd();
                            }
                        }, 300);
                    } else if ((3 == code || -1 == code) && list.size() <= 0) {
                        showSwitchProgressShowInterstAd();
                    }

                    boolean parallelNext = isParallelShowAd && (isCloseParallelShow(list) ? 2 : 1) == code
                            && !list.contains(mChannel);

                    if (code != 3 && -1 != code && !parallelNext) {
                        if (code == 4) {
                            isClick = true;
                            ttGdtSpalshShowTime = SystemClock.elapsedRealtime();
                        }
                    } else {
                        if (list.size() > 0) {
                            String channel = list.remove(0);
                            mChannel = channel;
                            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdHelper.showGiftAd(getActivity(), this, "");
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                Activity currentActivity = getActivity();
                                String bridgeClassName = AdBridge.adManagerClassName;
                                try {
                                    if (AdBridgeState.getInstance().enabled) {
                                        Class<?> callbackClass = Class.forName(AdBridge.adCallbackClassName);
                                        StringDecoder.invokeStatic(bridgeClassName,
                                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                new Class[]{Activity.class, callbackClass, String.class},
                                                new Object[]{currentActivity, AdBridge.createCallbackProxy(this), ""});
                                    } else {
                                        result(3);
                                    }
                                } catch (Throwable e) {
                                    result(3);
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdLauncher.showSplash(getActivity(), this, ByteConstans.SPLASH_POSITION_ID);
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                Activity currentActivity = getActivity();
                                if (AdState.started && !com.wc.ads.AdManager.getInstance().limiter.isSplashLimited()) {
                                    if (currentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        if (AdState.started && !com.wc.ads.AdManager.getInstance().limiter.isSplashLimited()
                                                && AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 10000L)) {
                                            com.wc.ads.AdManager gdtAdManager = com.wc.ads.AdManager.getInstance();
                                            gdtAdManager.loadConfig(currentActivity, com.wc.ads.AdManager.splashSlot,
                                                    new AdConfigShowCallback(gdtAdManager, this, "", currentActivity));
                                        } else {
                                            result(3);
                                        }
                                    } else if (AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}), 10000L)) {
                                        com.wc.ads.AdManager gdtAdManager = com.wc.ads.AdManager.getInstance();
                                        gdtAdManager.loadConfig(currentActivity, com.wc.ads.AdManager.splashSlot,
                                                new AdConfigShowCallback(gdtAdManager, this, "", currentActivity));
                                    } else {
                                        result(3);
                                    }
                                } else {
                                    result(3);
                                }
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                Activity currentActivity = getActivity();
                                if (CrossPromoAdManager.getInstance().limiter.isLimited()) {
                                    result(3);
                                } else {
                                    CrossPromoAdManager crossPromoAdManager = CrossPromoAdManager.getInstance();
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    crossPromoAdManager.requestSplash(currentActivity, this);
                                }
                            } else {
                                result(-1);
                            }
                        }
                        if (!isPreload && AdHelper.isConfigLoaded() && list.size() > 0) {
                            isPreload = true;

                            ArrayList<String> remainingChannels = new ArrayList<>();
                            remainingChannels.addAll(list);
                            for (String channel : remainingChannels) {
                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdLauncher.preload(getActivity(),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    StringDecoder.preloadAd(getActivity(),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    Activity currentActivity = getActivity();
                                    String bridgeClassName = AdBridge.adManagerClassName;
                                    try {
                                        if (AdBridgeState.getInstance().enabled) {
                                            byte[] bs = new byte[]{
                                                    23, -32, 0, -76, 100, -52, 116, -45, 23, -2,
                                                    4, -85, 99, -20, 116
                                            };
                                            byte[] key = new byte[]{
                                                    103, -110, 101, -40, 11, -83, 16, -128
                                            };
                                            StringDecoder.invokeStatic(bridgeClassName, StringDecoder.decode(bs, key),
                                                    new Class[]{Activity.class}, new Object[]{currentActivity});
                                        }
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }.result(-1);
        }

    }

    private void showInterstitialAd(long adShowCount) {
        try {
            if (!AdHelper.canShowAdType(getActivity(), 2)) {
                return;
            }

            AdController controller = AdController.Holder.INSTANCE;
            int count = controller.insertFrequency;
            if (count == 0) {
                count = 5;
            }

            if (count > 0 && AdHelper.isConfigLoaded()) {
                int splashAlter = (count <= 1 || AdHelper.getDisplayRatio() <= 0 || !controller.insertScreensOnSwitch) ? 0 : 1;

                if (adShowCount % count == splashAlter) {
                    List<String> list = new ArrayList<>();
                    ListConfig listConfig = ListConfig.ConfigHolder.instance;
                    ArrayList<String> sections = new ArrayList<>();
                    if (listConfig.sectionValues4.size() <= 0) {
                        listConfig.parseSections(ListConfig.extraKey4);
                    }
                    sections.addAll(listConfig.sectionValues4);
                    list.addAll(sections);

                    final boolean isParallelShowAd = isOpenParallelShow(list);
                    new AdCallback() {
                        private int mMiCallCount = 0;
                        private String mChannel = "";

                        @Override
                        public void result(int code) {
                            boolean parallelNext = isParallelShowAd && (isCloseParallelShow(list) ? 2 : 1) == code
                                    && !list.contains(mChannel);
                            if (3 != code && -1 != code && !parallelNext) {
                                // 8888: 关闭小米广告后展示其他渠道插屏
                                if (code == 8888) {
                                    showInterstitialOtherAd(adShowCount);
                                }
                            } else if (list.size() > 0) {
                                String channel = list.remove(0);
                                mChannel = channel;
                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    if (mMiCallCount % 2 == 0) {
                                        boolean findNativeAd = false;
                                        try {
                                            if (PluginInstaller.getInstance().loaded
                                                    && Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                    .getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                                                findNativeAd = true;
                                            }
                                        } catch (Throwable e) {
                                        }
                                        if (findNativeAd) {
                                            Activity activity = getActivity();
                                            AdCallback adCallback = this;
                                            AdCallback clickCallback = new AdCallback() {
                                                @Override
                                                public void result(int innerCode) {
                                                    if (4 == innerCode) {
                                                        AdController adController = AdController.Holder.INSTANCE;
                                                        adController.resetAdProgress();
                                                        adController.clearAdFlags();
                                                        adController.clearAdCaches();
                                                    }
                                                    if (adCallback != null) {
                                                        adCallback.result(innerCode);
                                                    }
                                                }
                                            };
                                            AdController adController = AdController.Holder.INSTANCE;
                                            if (!adController.limiter.isLimited() && !adController.isAdTypeLimited(2)) {
                                                RetryAdCallback retryAdCallback = new RetryAdCallback(clickCallback, 2);
                                                if (!adController.timeLimitEnabled
                                                        || AdTimer.tryAcquire(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                        AdHelper.nativeInterstitialRetryDelay)) {
                                                    String slot = AdController.nativeInterstitialSlot;
                                                    adController.loadAd(activity, slot,
                                                            new ConfigLoadCallback(adController, retryAdCallback, activity, slot, "", -1L));
                                                } else {
                                                    clickCallback.result(3);
                                                }
                                            } else {
                                                clickCallback.result(3);
                                            }
                                        } else {
                                            AdHelper.showNativeAd(getActivity(), this, "", -1L);
                                        }
                                    } else {
                                        AdHelper.showInterstitialAd(getActivity(), this, "", -1L);
                                    }
                                    mMiCallCount++;
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdHelper.showInterstitialAd(getActivity(), this, "", -1L);
                                } else {
                                    result(-1);
                                }
                            }
                        }
                    }.result(-1);
                }
            }
        } catch (Throwable e) {
        }

    }

    private void showInterstitialOtherAd(final long adCount) {
        try {
            int intervalTt = com.zendarix.ads.AdManager.getInstance().interstitialInterval;
            if ((intervalTt == 0 ? 5 : intervalTt) > 0 && AdHelper.isConfigLoaded()) {
                int interval = com.zendarix.ads.AdManager.getInstance().interstitialInterval;
                if (adCount % (interval == 0 ? 5 : interval) == 0) {
                    Activity activity = getActivity();
                    AdCallback callback = new AdCallback() {
                        @Override
                        public void result(int code) {
                            if (4 == code) {
                                com.zendarix.ads.AdManager.getInstance().closeInterstitial();
                            }
                        }
                    };
                    if (AdSdkState.isReady() && !com.zendarix.ads.AdManager.getInstance().limiter.isLimited()) {
                        com.zendarix.ads.AdManager ttAdManager = com.zendarix.ads.AdManager.getInstance();
                        String slot = com.zendarix.ads.AdManager.otherInterstitialSlot;
                        ttAdManager.loadConfig(activity, slot, new ConfigResultCallback(ttAdManager, callback, "", slot, activity));
                    } else {
                        callback.result(3);
                    }
                }
            }

            int intervalGdt = com.wc.ads.AdManager.getInstance().interstitialInterval;
            if ((intervalGdt == 0 ? 5 : intervalGdt) > 0 && AdHelper.isConfigLoaded()) {
                int interval = com.wc.ads.AdManager.getInstance().interstitialInterval;
                if (adCount % (interval != 0 ? interval : 5) == 0) {
                    Activity activity = getActivity();
                    AdCallback callback = new AdCallback() {
                        @Override
                        public void result(int code) {
                            if (4 == code) {
                                com.wc.ads.AdManager.getInstance().closeInterstitial();
                            }
                        }
                    };
                    if (AdState.started && !com.wc.ads.AdManager.getInstance().limiter.isLimited()) {
                        com.wc.ads.AdManager gdtAdManager = com.wc.ads.AdManager.getInstance();
                        String slot = com.wc.ads.AdManager.otherInterstitialSlot;
                        gdtAdManager.loadConfig(activity, slot, new GdtSlotConfigCallback(gdtAdManager, callback, "", slot, activity));
                    } else {
                        callback.result(3);
                    }
                }
            }

            if (AdBridge.getAdType() > 0 && adCount % AdBridge.getAdType() == 0) {
                AdBridge.requestInterstitial(getActivity(), new AdCallback() {
                    @Override
                    public void result(int code) {
                        if (4 == code) {
                            AdBridge.preloadAd();
                        }
                    }
                }, "");
            }
        } catch (Throwable e) {
        }
    }

    private void showSplashAd(final long adCount) {
        try {
            if (!AdHelper.canShowAdType(getActivity(), 10)) {
                return;
            }

            if (AdHelper.isConfigLoaded()) {
                int intervalTt = com.zendarix.ads.AdManager.getInstance().splashInterval;
                if ((intervalTt == 0 ? 5 : intervalTt) > 0) {
                    int interval = com.zendarix.ads.AdManager.getInstance().splashInterval;
                    if (adCount % (interval == 0 ? 5 : interval) == 0) {
                        Activity activity = getActivity();
                        AdCallback callback = new AdCallback() {
                            @Override
                            public void result(int code) {
                            }
                        };
                        if (AdSdkState.isReady() && !com.zendarix.ads.AdManager.getInstance().limiter.isSplashLimited()) {
                            com.zendarix.ads.AdManager ttAdManager = com.zendarix.ads.AdManager.getInstance();
                            String slot = com.zendarix.ads.AdManager.splashSlot;
                            ttAdManager.loadConfig(activity, slot, new ConfigResultCallback(ttAdManager, callback, "", slot, activity));
                        } else {
                            callback.result(3);
                        }
                    }
                }

                int intervalGdt = com.wc.ads.AdManager.getInstance().splashInterval;
                if ((intervalGdt == 0 ? 5 : intervalGdt) > 0) {
                    int interval = com.wc.ads.AdManager.getInstance().splashInterval;
                    if (adCount % (interval != 0 ? interval : 5) == 0) {
                        Activity activity = getActivity();
                        AdCallback callback = new AdCallback() {
                            @Override
                            public void result(int code) {
                            }
                        };
                        if (AdState.started && !com.wc.ads.AdManager.getInstance().limiter.isSplashLimited()
                                && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            com.wc.ads.AdManager gdtAdManager = com.wc.ads.AdManager.getInstance();
                            gdtAdManager.loadConfig(activity, com.wc.ads.AdManager.otherSplashSlot,
                                    new AdConfigShowCallback(gdtAdManager, callback, "", activity));
                        } else {
                            callback.result(3);
                        }
                    }
                }

                if (AdBridgeState.getInstance().started && AdBridge.getAdCount() > 0 && adCount % AdBridge.getAdCount() == 0) {
                    AdBridge.requestAd(getActivity(), new AdCallback() {
                        @Override
                        public void result(int code) {
                        }
                    }, "");
                }
            }
        } catch (Throwable e) {
        }
    }

    public void callInitData(final long adCount) {
        if (AdHelper.isConfigLoaded()) {
            getApplicationContext();
            if (AdFlagHolder.getInstance().enabled) {
                int count = AdController.Holder.INSTANCE.callInitInterval;
                if ((count > 0 ? count : 10) > adCount && (adCount % (count <= 0 ? 10 : count)) == 0) {
                    AdHelper.fetchOtherConfig(getActivity(), mDefaultBannerHeightDip, mMiFloat2Gravitys, null);
                }
            }
        }
    }

    public void dispatchTouchEventShowInterstitialAd(MotionEvent event) {
        if (AdHelper.isConfigLoaded() && event.getAction() == MotionEvent.ACTION_UP) {
            AdController controller = AdController.Holder.INSTANCE;
            int interval = controller.touchInsertInterval;
            int delay;
            if (interval > 0) {
                if (interval < 10000) {
                    controller.touchInsertInterval = (int) (Math.random() * 10.0 * 1000.0) + 10000;
                }
                delay = controller.touchInsertInterval;
                // 在 [delay/2, delay*1.5) 内随机
                int half = delay / 2;
                if (half > 0) {
                    delay = new Random().nextInt(half * 2) + half;
                }
            } else {
                delay = -1;
            }
            if (delay > 0 && AdHelper.isAdTypeAllowed(2)) {
                if (SystemClock.elapsedRealtime() - lastTouchTime >= delay) {
                    AdHelper.showNativeAd(getActivity(), new AdCallback() {
                        @Override
                        public void result(int code) {
                        }
                    }, "", -1L);
                }
                lastTouchTime = SystemClock.elapsedRealtime();
            }
        }
    }

    private void showBanner() {
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - mCallTime <= 2000) {
            return;
        }

        mCallTime = nowTime;
        boolean bannerChanged = false;
        AdController controller = AdController.Holder.INSTANCE;

        int defaultVGravity = controller.bannerGravity;
        if (defaultVGravity > 0 && mDefaultVGravity != defaultVGravity) {
            mDefaultVGravity = defaultVGravity;
            bannerChanged = true;
        }

        if (bannerChanged || mAdView == null) {
            if (mAdView != null) {
                removeViewFromParent(mAdView);
            }
            mAdView = getAdContainer(getActivity(), mDefaultVGravity);
        }

        int width = AdHelper.getBannerWidth();
        if (width != mBannerWidth) {
            removeViewFromParent(mAdView);
            mAdView = getAdContainer(getActivity(), mDefaultVGravity);
        }

        if (mAdView.getChildCount() > 2) {
            mAdView.removeAllViews();
        }

        if (AdHelper.isConfigLoaded()) {
            mShowOtherAdRunnable.setAdCount(mAdShowCount);

            int displayRatio = AdHelper.getDisplayRatio();
            if (displayRatio > 0) {
                postDelayed(mInsertHandler, mShowOtherAdRunnable, displayRatio);
            } else {
                post(mInsertHandler, mShowOtherAdRunnable);
            }
        }

        if (!AdHelper.isConfigLoaded() && (SystemClock.elapsedRealtime() - showBannerTime) <= 40000) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(controller.channelList) && (controller.isSwitchOn()
                    || controller.channelList.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                controller.channelList = controller.channelList.toLowerCase();

                if (controller.channelList.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    TaskCreateInterceptor.setBytedanceInitState(false);
                }

                if (controller.channelList.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    TaskCreateInterceptor.setTencentInitState(false);
                }

                if (controller.channelList.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    TaskCreateInterceptor.setJingdongInitState(false);
                }
            }
        } catch (Throwable e) {
        }


        mAdShowCount++;
        if (AdHelper.isConfigLoaded()) {
            if (mAdShowCount % 2 == 1) {
                List<String> list = new ArrayList<>();
                ListConfig listConfig = ListConfig.ConfigHolder.instance;
                ArrayList<String> sections = new ArrayList<>();
                if (listConfig.sectionValues5.size() <= 0) {
                    listConfig.parseSections(ListConfig.extraKey5);
                }
                sections.addAll(listConfig.sectionValues5);
                list.addAll(sections);

                final boolean isParallelShowAd = isOpenParallelShow(list);
                new AdCallback() {
                    private String mChannel;
                    private boolean isPreload = false;
                    private int mMiCallCount = 0;
                    private int mKsCallCount = 0;

                    public void callResult(int code) {
                        result(code);
                    }

                    @Override
                    public void result(int code) {
                        boolean parallelNext = isParallelShowAd && (isCloseParallelShow(list) ? 2 : 1) == code
                                && !list.contains(mChannel);
                        if (code != 3 && code != 8888 && -1 != code && !parallelNext) {
                            if (4 == code || 2 == code) {
                                closeAllBanner(code);
                            }
                        } else {
                            if (list.size() > 0) {
                                String channel = list.remove(0);
                                mChannel = channel;

                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdCallback adCallback = this;
                                    AdCallback wrappedCallback = new AdCallback() {
                                        @Override
                                        public void result(int innerCode) {
                                            if (adCallback != null) {
                                                adCallback.result(innerCode);
                                            }
                                            if (4 == innerCode && AdHelper.isRefreshOnClick()) {
                                                post(mHandler, mBannerRunnable);
                                            }
                                        }
                                    };
                                    long time = getPreloadTime();
                                    if (!AdHelper.isBannerShowing() && AdHelper.canShowAd(getApplicationContext())) {
                                        result(-1);
                                    } else if (mMiCallCount % 2 == 0) {
                                        AdHelper.showBannerAd(getActivity(), mAdView, wrappedCallback, Constans.DEFAULT_BANNER_POSITION_ID, time);
                                    } else {
                                        AdHelper.showSupplyBannerAd(getActivity(), mAdView, wrappedCallback, Constans.SUPPLY_BANNER_POSITION_ID, time);
                                    }
                                    mMiCallCount++;
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdCallback adCallback = this;
                                    AdCallback wrappedCallback = new AdCallback() {
                                        @Override
                                        public void result(int innerCode) {
                                            if (adCallback != null) {
                                                adCallback.result(innerCode);
                                            }
                                            if (4 == innerCode && AdHelper.isRefreshOnClick()) {
                                                post(mHandler, mBannerRunnable);
                                            }
                                        }
                                    };
                                    long time = getPreloadTime();
                                    AdHelper.showSupplyBannerAd(mActivity, mAdView, wrappedCallback, Constans.SUPPLY_BANNER_POSITION_ID, time);
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdHelper.showSupplyBannerAd(getActivity(), mAdView, new AdCallback() {
                                        @Override
                                        public void result(int innerCode) {
                                            if (innerCode != 1 && innerCode != 3) {
                                                callResult(innerCode);
                                            } else {
                                                AdHelper.showBannerAd(getActivity(), mAdView, new AdCallback() {
                                                    @Override
                                                    public void result(int bannerCode) {
                                                        callResult(bannerCode);
                                                    }
                                                }, Constans.DEFAULT_BANNER_POSITION_ID, getPreloadTime());
                                            }
                                        }
                                    }, Constans.SUPPLY_BANNER_POSITION_ID, getPreloadTime());
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdCallback adCallback = this;
                                    AdCallback wrappedCallback = new AdCallback() {
                                        @Override
                                        public void result(int innerCode) {
                                            if (adCallback != null) {
                                                adCallback.result(innerCode);
                                            }
                                            if (4 == innerCode || 2 == innerCode) {
                                                com.zendarix.ads.AdManager.getInstance().closeBanner();
                                            }
                                        }
                                    };
                                    AdLauncher.showBanner(getActivity(), mAdView, wrappedCallback, "");
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdBridge.setTestMode(AdHelper.isConfigLoaded());
                                    AdCallback adCallback = this;
                                    AdCallback wrappedCallback = new AdCallback() {
                                        @Override
                                        public void result(int innerCode) {
                                            if (adCallback != null) {
                                                adCallback.result(innerCode);
                                            }
                                            if (4 == innerCode || 2 == innerCode) {
                                                AdBridge.destroyAd();
                                            }
                                        }
                                    };

                                    if (mKsCallCount % 2 == 0) {
                                        AdBridge.showNativeAd(getActivity(), mAdView, wrappedCallback, "");
                                    } else {
                                        AdBridge.showBannerAd(getActivity(), mAdView, wrappedCallback, "");
                                    }

                                    mKsCallCount++;
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdCallback adCallback = this;
                                    AdCallback wrappedCallback = new AdCallback() {
                                        @Override
                                        public void result(int innerCode) {
                                            if (adCallback != null) {
                                                adCallback.result(innerCode);
                                            }
                                            if (4 == innerCode || 2 == innerCode) {
                                                com.wc.ads.AdManager.getInstance().closeBanner();
                                            }
                                        }
                                    };
                                    StringDecoder.showBannerByKey(getActivity(), mAdView, wrappedCallback, "");
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                    AdCallback adCallback = this;
                                    AdCallback wrappedCallback = new AdCallback() {
                                        @Override
                                        public void result(int innerCode) {
                                            if (adCallback != null) {
                                                adCallback.result(innerCode);
                                            }
                                            if (4 == innerCode || 2 == innerCode) {
                                                CrossPromoAdManager.getInstance().hideBanner();
                                            }
                                        }
                                    };
                                    StringDecoder.showFeedAd(getActivity(), mAdView, wrappedCallback);
                                } else {
                                    result(-1);
                                }
                            }

                            if (!isPreload && AdHelper.isConfigLoaded() && list.size() > 0) {
                                isPreload = true;

                                ArrayList<String> remainingChannels = new ArrayList<>();
                                remainingChannels.addAll(list);
                                if (remainingChannels.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    AdBridge.pauseAd(getActivity());
                                }
                            }
                        }

                        if (1 == code || 2 == code) {
                            showBannerTime = SystemClock.elapsedRealtime();
                        }
                    }
                }.result(-1);

            } else {
                List<String> list = new ArrayList<>();
                ListConfig listConfig = ListConfig.ConfigHolder.instance;
                ArrayList<String> sections = new ArrayList<>();
                if (listConfig.sectionValues6.size() > 0) {
                    sections.addAll(listConfig.sectionValues6);
                } else if (AdFlagHolder.getInstance().enabled) {
                    if (listConfig.sectionValues7.size() > 0) {
                        sections.addAll(listConfig.sectionValues7);
                    }
                } else if (listConfig.sectionValues8.size() > 0) {
                    sections.addAll(listConfig.sectionValues8);
                }
                if (sections.size() > 0) {
                    list.addAll(sections);
                }

                final boolean isParallelShowAd = isOpenParallelShow(list);
                if (list.size() > 0) {
                    new AdCallback() {
                        private boolean isPreload = false;
                        private int mMiCallCount = 0;
                        private int mKsCallCount = 0;
                        private String mChannel = "";

                        public void callResult(int code) {
                            result(code);
                        }

                        @Override
                        public void result(int code) {
                            boolean parallelNext = isParallelShowAd && (isCloseParallelShow(list) ? 2 : 1) == code
                                    && !list.contains(mChannel);
                            if (code != 3 && code != 8888 && -1 != code && !parallelNext) {
                                if (4 == code || 2 == code) {
                                    closeAllBanner(code);
                                }
                            } else {
                                if (list.size() > 0) {
                                    String channel = list.remove(0);
                                    mChannel = channel;

                                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                        AdCallback adCallback = this;
                                        AdCallback wrappedCallback = new AdCallback() {
                                            @Override
                                            public void result(int innerCode) {
                                                if (adCallback != null) {
                                                    adCallback.result(innerCode);
                                                }
                                                if (4 == innerCode && AdHelper.isRefreshOnClick()) {
                                                    post(mHandler, mBannerRunnable);
                                                }
                                            }
                                        };
                                        long time = getPreloadTime();
                                        if (!AdHelper.isBannerShowing() && AdHelper.canShowAd(getApplicationContext())) {
                                            result(-1);
                                        } else if (mMiCallCount % 2 == 0) {
                                            AdHelper.showBannerAd(getActivity(), mAdView, wrappedCallback, Constans.DEFAULT_BANNER_POSITION_ID, time);
                                        } else {
                                            AdHelper.showSupplyBannerAd(getActivity(), mAdView, wrappedCallback, Constans.SUPPLY_BANNER_POSITION_ID, time);
                                        }
                                        mMiCallCount++;
                                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                        AdCallback adCallback = this;
                                        AdCallback wrappedCallback = new AdCallback() {
                                            @Override
                                            public void result(int innerCode) {
                                                if (adCallback != null) {
                                                    adCallback.result(innerCode);
                                                }
                                                if (4 == innerCode && AdHelper.isRefreshOnClick()) {
                                                    post(mHandler, mBannerRunnable);
                                                }
                                            }
                                        };
                                        long time = getPreloadTime();
                                        AdHelper.showSupplyBannerAd(mActivity, mAdView, wrappedCallback, Constans.SUPPLY_BANNER_POSITION_ID, time);
                                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                        AdHelper.showBannerAd(getActivity(), mAdView, new AdCallback() {
                                            @Override
                                            public void result(int innerCode) {
                                                if (innerCode != 1 && innerCode != 3) {
                                                    callResult(innerCode);
                                                } else {
                                                    AdHelper.showSupplyBannerAd(getActivity(), mAdView, new AdCallback() {
                                                        @Override
                                                        public void result(int bannerCode) {
                                                            callResult(bannerCode);
                                                        }
                                                    }, Constans.SUPPLY_BANNER_POSITION_ID, getPreloadTime());
                                                }
                                            }
                                        }, Constans.DEFAULT_BANNER_POSITION_ID, getPreloadTime());
                                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                        AdCallback adCallback = this;
                                        AdCallback wrappedCallback = new AdCallback() {
                                            @Override
                                            public void result(int innerCode) {
                                                if (adCallback != null) {
                                                    adCallback.result(innerCode);
                                                }
                                                if (4 == innerCode || 2 == innerCode) {
                                                    com.zendarix.ads.AdManager.getInstance().closeBanner();
                                                }
                                            }
                                        };
                                        AdLauncher.showBanner(getActivity(), mAdView, wrappedCallback, "");
                                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                        AdBridge.setTestMode(AdHelper.isConfigLoaded());
                                        AdCallback adCallback = this;
                                        AdCallback wrappedCallback = new AdCallback() {
                                            @Override
                                            public void result(int innerCode) {
                                                if (adCallback != null) {
                                                    adCallback.result(innerCode);
                                                }
                                                if (4 == innerCode || 2 == innerCode) {
                                                    AdBridge.destroyAd();
                                                }
                                            }
                                        };

                                        if (mKsCallCount % 2 == 0) {
                                            AdBridge.showNativeAd(getActivity(), mAdView, wrappedCallback, "");
                                        } else {
                                            AdBridge.showBannerAd(getActivity(), mAdView, wrappedCallback, "");
                                        }

                                        mKsCallCount++;
                                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                        AdCallback adCallback = this;
                                        AdCallback wrappedCallback = new AdCallback() {
                                            @Override
                                            public void result(int innerCode) {
                                                if (adCallback != null) {
                                                    adCallback.result(innerCode);
                                                }
                                                if (4 == innerCode || 2 == innerCode) {
                                                    com.wc.ads.AdManager.getInstance().closeBanner();
                                                }
                                            }
                                        };
                                        StringDecoder.showBannerByKey(getActivity(), mAdView, wrappedCallback, "");
                                    } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                        AdCallback adCallback = this;
                                        AdCallback wrappedCallback = new AdCallback() {
                                            @Override
                                            public void result(int innerCode) {
                                                if (adCallback != null) {
                                                    adCallback.result(innerCode);
                                                }
                                                if (4 == innerCode || 2 == innerCode) {
                                                    CrossPromoAdManager.getInstance().hideBanner();
                                                }
                                            }
                                        };
                                        StringDecoder.showFeedAd(getActivity(), mAdView, wrappedCallback);
                                    } else {
                                        result(-1);
                                    }
                                }

                                if (!isPreload && AdHelper.isConfigLoaded() && list.size() > 0) {
                                    isPreload = true;

                                    ArrayList<String> remainingChannels = new ArrayList<>();
                                    remainingChannels.addAll(list);
                                    if (remainingChannels.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                        AdBridge.pauseAd(getActivity());
                                    }
                                }
                            }

                            if (1 == code || 2 == code) {
                                showBannerTime = SystemClock.elapsedRealtime();
                            }
                        }
                    }.result(-1);
                }

            }
        } else if (mAdShowCount % 2 == 1) {
            ArrayList<String> whitelistChannels = new ArrayList<>();
            List<String> whitelistEntries = AdHelper.getWhitelistEntries();
            if (whitelistEntries.size() > 0) {
                whitelistChannels.addAll(whitelistEntries);
            }

            if (whitelistChannels.size() > 0) {
                final List<String> list = whitelistChannels;
                new AdCallback() {
                    private int mMiCallCount = 0;

                    @Override
                    public void result(int code) {
                        if (code != 3 && -1 != code) {
                            if (4 == code || 2 == code) {
                                closeAllBanner(code);
                                if (4 == code && AdHelper.isRefreshOnClick()) {
                                    post(mHandler, mBannerRunnable);
                                }
                            }
                        } else if (list.size() > 0) {
                            String channel = list.remove(0);
                            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                if (AdHelper.isBannerShowing() || !AdHelper.canShowAd(getApplicationContext())) {
                                    if (mMiCallCount % 2 == 0) {
                                        AdHelper.showBannerAd(getActivity(), mAdView, this, Constans.DEFAULT_BANNER_POSITION_ID, -1L);
                                    } else {
                                        AdHelper.showSupplyBannerAd(getActivity(), mAdView, this, Constans.SUPPLY_BANNER_POSITION_ID, -1L);
                                    }
                                } else {
                                    result(-1);
                                }
                                mMiCallCount++;
                            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel)) {
                                AdHelper.showSupplyBannerAd(getActivity(), mAdView, this, Constans.SUPPLY_BANNER_POSITION_ID, -1L);
                            } else {
                                result(-1);
                            }
                        }
                    }
                }.result(-1);
            }
        }
    }

    private void closeAllBanner(int code) {
        if (2 != code) {
            if (4 != code) {
                return;
            }
            try {
                if (!AdController.Holder.INSTANCE.closeAllOnClick) {
                    return;
                }
            } catch (Throwable e) {
                return;
            }
        }
        try {
            mAdView.removeAllViews();
            com.zendarix.ads.AdManager.getInstance().closeBanner();
            AdHelper.clearAdCache();
            com.wc.ads.AdManager.getInstance().closeBanner();
            AdBridge.destroyAd();
        } catch (Throwable e) {
        }
    }

    private FrameLayout getFloatPopupContainer(Activity activity, FrameLayout layout) {
        boolean isAdActivity;
        if (activity != null) {
            try {
                isAdActivity = AdActivityUtils.isTopActivity(activity, activity.getClass().getName());
            } catch (Throwable e) {
                isAdActivity = false;
            }
        } else {
            isAdActivity = false;
        }
        if (!isAdActivity) {
            Activity topActivity = AdHelper.findTopActivity();
            if (topActivity != null) {
                int gravity = topActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? Gravity.TOP : Gravity.CENTER;
                FloatPopup.dismissCurrent();
                FloatPopup popup = new FloatPopup(topActivity, gravity, 15000L);
                FloatPopup.instance = popup;
                popup.show();
                FrameLayout container = popup.contentLayout;
                if (container != null) {
                    return container;
                }
            }
        }
        return layout;
    }

    private FrameLayout getAdContainer(Activity activity, int vGravity) {
        int gravity = vGravity;
        if ((gravity & Gravity.BOTTOM) != Gravity.BOTTOM
                && (gravity & Gravity.TOP) != Gravity.TOP
                && (gravity & Gravity.CENTER) != Gravity.CENTER) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        if ((gravity & Gravity.CENTER_HORIZONTAL) != Gravity.CENTER_HORIZONTAL
                && (gravity & Gravity.CENTER) != Gravity.CENTER
                && (gravity & Gravity.LEFT) != Gravity.LEFT
                && (gravity & Gravity.RIGHT) != Gravity.RIGHT) {
            gravity = gravity | Gravity.CENTER_HORIZONTAL;
        }

        try {
            int width = AdHelper.getBannerWidth();
            int screenHeight;
            int screenWidth;
            mBannerWidth = width;
            if (width == 0) {
                WindowManager windowManager = (WindowManager) activity.
                        getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;

                width = screenWidth > screenHeight ? screenHeight : screenWidth;
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;

            LinearLayout dummyContainer = new LinearLayout(activity);
            dummyContainer.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
            dummyContainer.setGravity(gravity);

            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            if (parent != null && parent.getChildCount() > 0) {
                parent.addView(dummyContainer, params);
            } else {
                View targetView = activity.getWindow().getDecorView();
                if (targetView != null && targetView instanceof ViewGroup) {
                    parent = (ViewGroup) targetView;
                    parent.addView(dummyContainer, params);
                }
            }

            FrameLayout container = new FrameLayout(activity);

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dummyContainer.addView(container, containerParams);

            return container;
        } catch (Throwable e) {
            return null;
        }
    }

    private void post(final Runnable runnable) {
        mHandler.post(runnable);
    }

    private void post(final Handler handler, final Runnable runnable) {
        Handler bindHandler = handler;
        if (handler == null) {
            bindHandler = new Handler(Looper.getMainLooper());
        }

        if (runnable == null) {
            return;
        }

        removeCallbacks(bindHandler, runnable);
        bindHandler.post(runnable);
    }

    private void postDelayed(final Handler handler, final Runnable runnable,
                             long delayMillis) {
        Handler bindHandler = handler;
        if (handler == null) {
            bindHandler = new Handler(Looper.getMainLooper());
        }

        if (runnable == null) {
            return;
        }

        removeCallbacks(bindHandler, runnable);
        bindHandler.postDelayed(runnable, delayMillis);
    }

    private void removeViewFromParent(View v) {
        if (v == null) {
            return;
        }

        try {
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        } catch (Throwable e) {
        }

    }

    private void removeCallbacks(final Handler handler, final Runnable runnable) {
        try {
            if (handler == null || runnable == null) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!handler.hasCallbacks(runnable)) {
                    return;
                }
            }

            handler.removeCallbacks(runnable);
        } catch (Throwable e) {
        }
    }

    private void startOtherLoopRunnable() {
        try {
            if (!isCallStartFloatLoopRunnable) {
                int floatDelay = AdHelper.getRandomFloatDelay();
                if (floatDelay >= 0) {
                    isCallStartFloatLoopRunnable = true;
                    postDelayed(mHandler, mFloatRunnable, floatDelay);
                }
            }
            if (!isCallStartInsertLoopRunnable) {
                int insertDelay = AdHelper.getRandomInsertDelay();
                if (insertDelay >= 0) {
                    isCallStartInsertLoopRunnable = true;
                    postDelayed(mHandler, mInsertRunnable, insertDelay);
                }
            }
            if (!isCallStartRewardLoopRunnable) {
                int rewardDelay = AdHelper.getRandomRewardDelay();
                if (rewardDelay >= 0) {
                    isCallStartRewardLoopRunnable = true;
                    postDelayed(mHandler, mRewardRunnable, rewardDelay);
                }
            }
            if (!isKsCallStartFloatLoopRunnable) {
                int ksFloatDelay = AdBridge.getAdStatus();
                if (ksFloatDelay >= 0) {
                    isKsCallStartFloatLoopRunnable = true;
                    postDelayed(mHandler, mKsFloatRunnable, ksFloatDelay);
                }
            }
            if (!isKsCallStartRewardLoopRunnable) {
                int ksRewardDelay = AdBridge.getAdState();
                if (ksRewardDelay >= 0) {
                    isKsCallStartRewardLoopRunnable = true;
                    postDelayed(mHandler, mKsRewardRunnable, ksRewardDelay);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 渠道链中等待预加载广告的时间(毫秒)
     */
    private long getPreloadTime() {
        return AdController.Holder.INSTANCE.getDefaultTimeout();
    }

    private int getBannerLoopTime() {
        int delayMillis = AdController.Holder.INSTANCE.getRefreshInterval();
        if (delayMillis < 5000) {
            delayMillis = (int) (Math.random() * 2000) + 5000;
        }

        return delayMillis;
    }

    private Activity getActivity() {
        if (mActivity == null) {
            mActivity = AdHelper.findTopActivity();
        }

        return mActivity;
    }

    public static boolean isInterstShowReward() {
        return AdController.Holder.INSTANCE.interstShowReward;
    }

    private static String getAppName(Context context) {
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;

            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private void initMiMoNewSdk(final IMediationConfigInitListener listener) {
        if (!isInitMiMoNewSdk) {
            try {
                MiMoNewSdk.init(getActivity().getApplicationContext(), Constans.APP_ID, getAppName(getActivity()), new MIMOAdSdkConfig.Builder().setDebug(false).build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        isInitMiMoNewSdk = true;
                        if (null != listener) {
                            listener.onSuccess();
                        }

                        if (AdHelper.isConfigLoaded()) {
                            AdController adController = AdController.Holder.INSTANCE;
                            if (adController.mimoPersonalized) {
                                String sdkBridgeClassName = AdSdkBridge.sdkBridgeClass;
                                if (PluginLoader.getInstance().load()) {
                                    PluginLoader.invokeReflective(PluginLoader.getInstance().pluginObject, sdkBridgeClassName,
                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
                                }
                            }

                            if (!TextUtils.isEmpty(adController.mimoAppKey)) {
                                String mimoAppKey = adController.mimoAppKey;
                                String sdkBridgeClassName = AdSdkBridge.sdkBridgeClass;
                                if (PluginLoader.getInstance().load()) {
                                    PluginLoader.invokeReflective(PluginLoader.getInstance().pluginObject, sdkBridgeClassName,
                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            new Class[]{String.class}, new Object[]{mimoAppKey});
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        isInitMiMoNewSdk = false;

                        if (null != listener) {
                            listener.onFailed(errorCode);
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    }

    private boolean isRandomTrue(long probability) {
        if (probability <= 0) {
            return false;
        }

        Random random = new Random();
        int n = random.nextInt(100);
        return n <= probability;
    }

    private void initData(final boolean isShowSplash) {
        ListConfigCallback listConfigCallback = new ListConfigCallback() {
            private boolean mIsSplashShowed = false;
            private boolean isTTCallBackCallSplash = false;

            @Override
            public void callback(boolean success, boolean configEnabled, String ttAppId, String gdtAppId, String ksAppId, String ttMode) {
                if (success) {
                    isInitData = true;
                    if (configEnabled) {
                        String ttId;
                        if (TextUtils.isEmpty(ttAppId)) {
                            ttId = ByteConstans.APP_ID;
                        } else {
                            ttId = ttAppId;
                            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ttAppId)) {
                                ttId = "";
                            }
                        }

                        String mode = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ttMode) ? "" : ttMode;
                        boolean skipTt;
                        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(mode)
                                && !StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(ttId)) {
                            if (TextUtils.isEmpty(ttId)) {
                                skipTt = true;
                            } else {
                                mIsSplashShowed = true;
                                skipTt = false;
                            }
                        } else {
                            skipTt = false;
                        }

                        String gdtId = gdtAppId;
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(gdtAppId)) {
                            gdtId = "";
                        }
                        boolean skipGdt = !StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(gdtId)
                                && TextUtils.isEmpty(gdtId);

                        String ksId = ksAppId;
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ksAppId)) {
                            ksId = "";
                        }

                        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(ksId) && !TextUtils.isEmpty(ksId)) {
                            if (!AdBridgeState.getInstance().started) {
                                AdBridgeState.getInstance().init(getActivity().getApplication());
                            }

                            if (AdBridgeState.getInstance().started) {
                                final String finalKsAppid = ksId;
                                // 等待快手SDK就绪后初始化，最多重试数次
                                mHandler.postDelayed(new Runnable() {
                                    private int count = 5;

                                    @Override
                                    public void run() {
                                        if (AdBridgeState.getInstance().enabled) {
                                            String ksAppKey = AdController.Holder.INSTANCE.ksAppKey;
                                            String bridgeClassName = AdBridge.adManagerClassName;
                                            try {
                                                if (AdBridgeState.getInstance().enabled) {
                                                    StringDecoder.invokeStatic(bridgeClassName,
                                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                            new Class[]{String.class}, new Object[]{ksAppKey});
                                                }
                                            } catch (Throwable e) {
                                            }

                                            Application application = getActivity().getApplication();
                                            try {
                                                if (AdBridgeState.getInstance().enabled) {
                                                    StringDecoder.invokeStatic(AdBridge.adManagerClassName,
                                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                            new Class[]{Application.class, String.class},
                                                            new Object[]{application, finalKsAppid});
                                                }
                                            } catch (Throwable e) {
                                            }

                                            AdBridge.setTestMode(AdHelper.isConfigLoaded());
                                            String mainId = ReflectiveProviderLoader.invokeString(getApplicationContext(), ReflectiveProviderLoader.primaryMethod);
                                            try {
                                                if (AdBridgeState.getInstance().enabled) {
                                                    StringDecoder.invokeStatic(AdBridge.adManagerClassName,
                                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                            new Class[]{String.class}, new Object[]{mainId});
                                                }
                                            } catch (Throwable e) {
                                            }

                                            Activity activity = getActivity();
                                            try {
                                                if (AdBridgeState.getInstance().enabled) {
                                                    StringDecoder.invokeStatic(AdBridge.adManagerClassName,
                                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                            new Class[]{Activity.class, int[].class},
                                                            new Object[]{activity, mKsFloatGravitys});
                                                }
                                            } catch (Throwable e) {
                                            }
                                        } else {
                                            if (count >= 0) {
                                                mHandler.postDelayed(this, 5000);
                                            }
                                        }

                                        count--;
                                    }
                                }, 3000);
                            }
                        }

                        if (!isInitMiMoNewSdk && (!skipTt || !skipGdt)) {
                            Context context = getApplicationContext();
                            String sdkBridgeClassName = AdSdkBridge.sdkBridgeClass;
                            boolean result;
                            try {
                                if (PluginLoader.getInstance().load()) {
                                    Object pluginInstance = PluginLoader.getInstance().pluginObject;
                                    result = (Boolean) PluginLoader.invokeReflective(pluginInstance, sdkBridgeClassName,
                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            new Class[]{Context.class, boolean.class, boolean.class},
                                            new Object[]{context, skipTt, skipGdt});
                                } else {
                                    result = false;
                                }
                            } catch (Throwable e) {
                                result = false;
                            }

                            if (result) {
                                if (!skipTt) {
                                    Application application = getActivity().getApplication();
                                    String appName = getAppName(getActivity());

                                    AdLauncher.AdStatusListener adStatusListener = new AdLauncher.AdStatusListener() {
                                        @Override
                                        public void fail(int code, String msg) {
                                        }

                                        @Override
                                        public void success() {
                                            if (AdHelper.isConfigLoaded() && !isTTCallBackCallSplash && isShowSplash) {
                                                isTTCallBackCallSplash = true;
                                                showInsertProgressSwitch(getActivity());
                                            }
                                        }
                                    };

                                    if (!AdLauncher.launched) {
                                        AdLauncher.launched = true;
                                        try {
                                            if (!AdSdkState.initialized) {
                                                AdSdkState.appId = ttId;
                                                TTAdSdk.init(application, new TTAdConfig.Builder()
                                                        .appId(ttId)
                                                        .appName(appName)
                                                        .titleBarTheme(1)
                                                        .allowShowNotify(true).debug(false)
                                                        .directDownloadNetworkType(1, 2, 3, 5, 6, 4)
                                                        .supportMultiProcess(false).build());
                                                TTAdSdk.start(new SdkInitCallback(adStatusListener, application, ttId));
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Activity activity = getActivity();
                                    com.zendarix.ads.AdManager ttAdManager = com.zendarix.ads.AdManager.getInstance();
                                    Gs.getOtherConfigSync(activity, com.zendarix.ads.AdManager.otherConfigKey, new RemoteConfigParser(ttAdManager));
                                }

                                if (!skipGdt) {
                                    Context application = getActivity().getApplication();
                                    int adHeightDip = mDefaultBannerHeightDip;

                                    if (!AdState.started) {
                                        try {
                                            if (!AdState.started) {
                                                GDTAdSdk.initWithoutStart(application, gdtId);
                                                GDTAdSdk.start(new AdStartListener(gdtId));

                                                // 根据包名后缀设置渠道号
                                                String packageName = application.getPackageName();
                                                if (!TextUtils.isEmpty(packageName)) {
                                                    if (packageName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                        GlobalSetting.setChannel(7);
                                                    } else if (packageName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                        GlobalSetting.setChannel(6);
                                                    } else if (packageName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                        GlobalSetting.setChannel(8);
                                                    } else if (packageName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                        GlobalSetting.setChannel(10);
                                                    } else {
                                                        GlobalSetting.setChannel(999);
                                                    }
                                                }
                                            }
                                        } catch (Throwable e) {

                                        }

                                        AdState.started = true;

                                        if (adHeightDip > 0) {
                                            NativeAdCardView.updateScale(application, adHeightDip);
                                        }
                                    }

                                    Activity activity = getActivity();
                                    com.wc.ads.AdManager gdtAdManager = com.wc.ads.AdManager.getInstance();
                                    gdtAdManager.loadConfig(activity, com.wc.ads.AdManager.initSlot, new ConfigParseCallback(gdtAdManager));
                                }
                            }
                        }

                        getActivity();
                    }
                } else {
                    isInitData = false;
                }

                initMiMoNewSdk(new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        MiMoNewSdk.setPersonalizedAdEnabled(true);

                        if (mCallTime <= 0) {
                            postDelayed(mHandler, mBannerRunnable, 100);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }
                });

                if (AdHelper.isConfigLoaded() && AdController.Holder.INSTANCE.autoRequestPermissions) {
                    AdHelper.requestStartupPermissions(getActivity());
                }

                if (AdHelper.isConfigLoaded() && (!mIsSplashShowed && isShowSplash)) {
                    mIsSplashShowed = true;
                    showInsertProgressSwitch(getActivity());
                }

                if (!isPreloadRewardVideoAd) {
                    isPreloadRewardVideoAd = true;

                    Activity activity = mActivity;
                    String tag = Constans.DEFAULT_RewardVideo_POSITION_ID;
                    AdController adController = AdController.Holder.INSTANCE;
                    adController.loadAd(activity, AdController.preloadSlot, new RemoteConfigCallback(adController, activity, tag));
                }
            }

            @Override
            public void loginMi() {
                AdController adController = AdController.Holder.INSTANCE;
                if (adController.needLogin(getApplicationContext())) {
                    login(getActivity(), null);
                } else {
                    adController.loginPending = true;
                }
            }
        };


        AdHelper.fetchOtherConfig(mActivity, mDefaultBannerHeightDip, mMiFloat2Gravitys, listConfigCallback);
    }

    public class AdFrameLayout extends FrameLayout {
        public AdFrameLayout(Context context) {
            super(context);
        }

        @Override
        public void addView(View view) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    params = (FrameLayout.LayoutParams) layoutParams;
                } else {
                    params.width = layoutParams.width;
                    params.height = layoutParams.height;
                }
            }
            // 子View始终贴底显示
            params.gravity = Gravity.BOTTOM;
            view.setLayoutParams(params);
            super.addView(view);
        }
    }
}

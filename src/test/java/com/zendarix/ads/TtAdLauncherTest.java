package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.wc.ads.AdCacheManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TT ads as MiAdManager starts them through AdLauncher. The slot keys and the config keys are hidden (""), and so are
 * the delimiters of the ad list spec: every list item has type -1, so no TT ad type is ever picked and none is loaded;
 * only an ad already in the cache under the list's id shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TtAdLauncherTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // slot "" -> config whose hidden keys all read "1": switched on, ad list "1"
        JSONObject all = new JSONObject().put("", new JSONObject().put("", "1").toString());
        Files.write(new File(activity.getFilesDir(), "gs-config.json").toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        AdSdkState.initialized = true;
        ActivityLifecycleTracker.getInstance().foreground = true;
    }

    static AdCallback record(final List<Integer> codes) {
        return new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
            }
        };
    }

    @Test
    public void bannerFailsAtOnceWhenTheSlotListHoldsNoBannerToLoad() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<Integer> codes = new ArrayList<>();
        AdLauncher.showBanner(activity, container, record(codes), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), codes);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fullScreenVideoWhoseSlotConfigIsNotJsonAnswers3() throws Exception {
        Files.write(new File(activity.getFilesDir(), "gs-config.json").toPath(),
                new JSONObject().put("", "not json").toString().getBytes(StandardCharsets.UTF_8));
        List<Integer> codes = new ArrayList<>();
        AdLauncher.showFullScreenVideo(activity, record(codes), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), codes);
    }

    @Test
    public void bannerPutsTheCachedExpressAdIntoTheCallersContainer() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // a TT express ad cached under the slot's ad list "1": BannerConfigCallback hands it to loadBanner
        AdCacheManager.getInstance().bannerAds.put("1", new ArrayList<>(Arrays.asList(
                new TTNativeExpressAd(activity, new AdSlot.Builder().setCodeId("1").build()))));
        List<Integer> codes = new ArrayList<>();
        AdLauncher.showBanner(activity, container, record(codes), "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager.getInstance().getTimeoutMillis()));
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList(1), codes);
    }

    @Test
    public void fullScreenVideoHandsTheCallerItsCodesUnchanged() {
        List<Integer> codes = new ArrayList<>();
        AdLauncher.showFullScreenVideo(activity, record(codes), "");
        shadowOf(Looper.getMainLooper()).idle();
        // the insert chain takes these codes as they come: no 6 or 8 added
        assertEquals(Arrays.asList(3), codes);
    }

    @Test
    public void sdkNotReadyOrBusyThrottleReports3AtOnce() {
        AdSdkState.initialized = false;
        List<Integer> codes = new ArrayList<>();
        AdLauncher.showBanner(activity, new FrameLayout(activity), record(codes), "");
        AdLauncher.showFullScreenVideo(activity, record(codes), "");
        AdLauncher.showSplash(activity, record(codes), "");
        AdLauncher.showRewardVideo(activity, record(codes), "");
        assertEquals(Arrays.asList(3, 3, 3, 3), codes);

        AdSdkState.initialized = true;
        AdLauncher.showRewardVideo(activity, record(new ArrayList<Integer>()), "");
        List<Integer> second = new ArrayList<>();
        AdLauncher.showRewardVideo(activity, record(second), "");
        assertEquals("refused within 3 s, before any config is read", Arrays.asList(3), second);
    }
}

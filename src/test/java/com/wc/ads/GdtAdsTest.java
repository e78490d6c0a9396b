/*
 * Enters the ad channel the way MiAdManager does: through AdManager.loadConfig with one of the
 * slot callbacks, or by calling a loader directly. setUp drops the AdManager singleton and the
 * started flag, so each test starts from a fresh manager. Slot configs are written as one
 * gs-config entry, and the main looper is advanced with idleFor, so timeouts and delayed report
 * flushes run on the fake clock. Codes reach the caller in order and are compared as whole lists.
 */
package com.wc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.gs.mi.AdCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.zendarix.ads.AdResultCallback;
import com.zendarix.ads.AdStartListener;
import com.zendarix.ads.AdState;
import com.zendarix.ads.ConfigParseCallback;
import com.zendarix.ads.ImageLoaderManager;
import com.zendarix.ads.StringDecoder;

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

// The GDT channel entered as MiAdManager enters it. Every slot key and config key is hidden (""), so one
// gs-config entry serves all slots, and the item delimiters of a slot's ad list are hidden too: an item
// carries no ad type, so a slot's type dispatch reaches no loader and answers the caller's failure code.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GdtAdsTest {
    private Activity activity;
    private AdManager gdt;
    private final List<Integer> codes = new ArrayList<>();
    private final AdCallback caller = new AdCallback() {
        @Override
        public void result(int code) {
            codes.add(code);
        }
    };

    @Before
    public void setUp() {
        // Both are static, so without this a manager or start flag from an earlier test would leak
        // into the next.
        AdManager.instance = null;
        AdState.started = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gdt = AdManager.getInstance();
    }

    /**
     * Escapes every quote so the slot config sits as a string inside the outer object; for example
     * {"":1} is written as {"":"{\"\":1}"}.
     */
    private void slotConfig(String config) throws Exception {
        Files.write(new File(activity.getFilesDir(), "gs-config.json").toPath(),
                ("{\"\":\"" + config.replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void idle(long ms) {
        // With 0 this runs only tasks already due; a positive value moves the fake clock forward
        // and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startSetsTheFlagAndAppIdTheChannelReads() {
        GDTAdSdk.initWithoutStart(activity.getApplication(), "1001");
        // The start listener records the flag and app id only after the looper is drained.
        GDTAdSdk.start(new AdStartListener("1001"));
        idle(0);
        assertTrue(AdState.started);
        assertEquals("1001", AdState.appId);
    }

    @Test
    public void rewardRunsThroughTheResultSteps() throws Exception {
        slotConfig("{\"\":1}");
        // The outer callback carries two AdResultCallbacks, tagged 0 and 1; the caller receives 3
        // and then 8, and inRequest is left set.
        gdt.loadConfig(activity, AdManager.rewardSlot, new AdConfigCallback(gdt, new AdResultCallback(gdt, caller, 0),
                "", activity, caller, new AdResultCallback(gdt, caller, 1)));
        idle(0);
        assertEquals(Arrays.asList(3, 8), codes);
        assertTrue(gdt.inRequest);
    }

    @Test
    public void interstitialAndBannerReachTheCaller() throws Exception {
        slotConfig("{\"\":1}");
        gdt.loadConfig(activity, AdManager.interstitialSlot,
                new GdtSlotConfigCallback(gdt, caller, "", AdManager.interstitialSlot, activity));
        idle(0);
        assertEquals(Arrays.asList(3), codes);
        // Entering by key through StringDecoder ends with 3 as well.
        StringDecoder.showBannerByKey(activity, new FrameLayout(activity), caller, "");
        idle(0);
        assertEquals(Arrays.asList(3, 3), codes);
    }

    @Test
    public void interstitialWhoseSlotConfigIsNotJsonAnswers3() throws Exception {
        // A slot config that is not JSON gives the same 3 as one that parses.
        slotConfig("not json");
        gdt.loadConfig(activity, AdManager.interstitialSlot,
                new GdtSlotConfigCallback(gdt, caller, "", AdManager.interstitialSlot, activity));
        idle(0);
        assertEquals(Arrays.asList(3), codes);
    }

    @Test
    public void splashWaitsForTheGdtLoaderThenReportsInOneBatch() throws Exception {
        slotConfig("{\"\":1}");
        gdt.loadConfig(activity, AdManager.splashSlot, new AdConfigShowCallback(gdt, caller, "", activity));
        // One millisecond short of getTimeout() nothing has reached the caller; the last
        // millisecond triggers 3 and queues one report under key 10, which is flushed after
        // reportDelay, clearing both the map and flushScheduled.
        idle(gdt.getTimeout() - 1);
        assertTrue(codes.isEmpty());
        idle(1);
        assertEquals(Arrays.asList(3), codes);
        assertEquals(1, gdt.pendingReports.get(10).size());
        idle(gdt.reportDelay);
        assertTrue(gdt.pendingReports.isEmpty());
        assertFalse(gdt.flushScheduled);
    }

    @Test
    public void slotsSwitchedOffByTheInitConfigFailAtOnce() throws Exception {
        slotConfig("{\"\":0}");
        // With the init slot switched off by 0, later slots fail at once: the splash call answers
        // 3 inside loadConfig, with no idle before the check, even though its own config says 1.
        gdt.loadConfig(activity, AdManager.initSlot, new ConfigParseCallback(gdt));
        idle(0);
        slotConfig("{\"\":1}");
        gdt.loadConfig(activity, AdManager.splashSlot, new AdConfigShowCallback(gdt, caller, "", activity));
        assertEquals(Arrays.asList(3), codes);
    }

    // The loaders an item's type selects (4 reward, 5 full-screen, 8 express, 3 native), called as the slot callbacks call
    // them. The native card's colours are hidden, so its binding fails and the caller gets 3 with no view left behind.
    @Test
    public void loadersShowTheirAdsAndReportTheCodes() {
        // Reward reports 1, 6, 5, 2; full-screen 1, 2; express 1; codes are cleared between
        // loaders so each list stands alone.
        gdt.loadRewardVideo(activity, "4001", "", new AdResultCallback(gdt, caller, 0));
        idle(0);
        assertEquals(Arrays.asList(1, 6, 5, 2), codes);
        codes.clear();
        gdt.loadFullScreenAd(activity, "5001", "", caller, true);
        idle(0);
        assertEquals(Arrays.asList(1, 2), codes);
        codes.clear();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        gdt.loadNativeExpressAd(activity, "8001", "", 80, caller);
        idle(0);
        assertEquals(Arrays.asList(1), codes);
        // The count after the express ad is the baseline that shows the failed native card leaves
        // no view behind.
        int views = decor.getChildCount();
        codes.clear();
        gdt.loadNativeAd(activity, "3001", "", 80, caller);
        idle(0);
        assertEquals(Arrays.asList(3), codes);
        assertEquals(views, decor.getChildCount());
    }

    // A single-large-image native ad (pattern 1) loads its main image into the card, not its app icon.
    @Test
    public void nativeLargeImageAdShowsItsMainImage() {
        final List<String> shown = new ArrayList<>();
        // getInstance sets up the static loader first; it is then swapped for a recorder and
        // restored in finally so later tests get the real one.
        ImageLoaderManager.getInstance(activity);
        ImageLoader loader = ImageLoaderManager.imageLoader;
        ImageLoaderManager.imageLoader = new ImageLoader() {
            @Override
            public void displayImage(String uri, ImageView imageView) {
                shown.add(uri);
            }
        };
        try {
            NativeAdLoader cached = new NativeAdLoader();
            cached.adList = Arrays.<NativeUnifiedADData>asList(new NativeUnifiedADData("3001") {
                @Override
                public int getAdPatternType() {
                    return 1;
                }

                @Override
                public String getIconUrl() {
                    return "http://ad/icon.png";
                }

                @Override
                public String getImgUrl() {
                    return "http://ad/image.jpg";
                }
            });
            // The cached loader sits under the same id "3001" that loadNativeAd is called with, so
            // the ad comes from the cache without a load.
            GdtAdPreloader.getInstance().nativeCache.put("3001", new ArrayList<>(Arrays.asList(cached)));
            gdt.loadNativeAd(activity, "3001", "", 80, caller);
            // Only the main image URL was displayed, never the icon URL, and this happened inside
            // the call, with no looper drain.
            assertEquals(Arrays.asList("http://ad/image.jpg"), shown);
        } finally {
            ImageLoaderManager.imageLoader = loader;
        }
    }
}

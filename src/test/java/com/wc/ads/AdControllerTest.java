/*
 * Runs AdController and AdPreloader under Robolectric. Each test either writes a gs-config.json
 * into the activity's files directory or puts ads straight into the preloader's per-slot caches,
 * then calls one controller entry point and drains the main looper so that posted callbacks have
 * run before anything is asserted. The controller is one shared singleton, so its state lasts from
 * test to test. setUp puts its config back to an empty object, while the preloader caches are left
 * alone and each test uses its own slot key. Result codes are collected in arrival order and
 * compared as whole lists.
 */
package com.wc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.mi.LoadConfigCallback;
import com.android.mi.MiAdManager;
import com.android.support.sdk.Gs;
import com.zendarix.ads.AdHelper;
import com.zendarix.ads.FeedAdBase;
import com.zendarix.ads.TemplateAdHolder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The MiMo jobs of AdController. Every config key and list delimiter is hidden (""), so one entry with key ""
// serves every slot, and a slot spec never carries an item type: the show jobs start from an ad the preload
// cache already holds, which is where AdController's show methods pick it up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdControllerTest {
    /**
     * The same instance serves every test and keeps its fields between them, which is why setUp
     * resets its config.
     */
    private final AdController controller = AdController.Holder.INSTANCE;
    private Activity activity;
    private FrameLayout content;
    /**
     * Codes are kept in call order, so an assertion on the list checks both which codes came and
     * their sequence.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void result(int code) {
            codes.add(code);
        }
    };

    @Before
    public void setUp() {
        // A fresh activity each time; the empty config undoes switches a test sets, such as the
        // limited type in frequencyAndLimitChecks.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
        controller.handleConfig("{}", null);
    }

    /**
     * Overwrites the whole file each time, which is how a test changes what the next config read
     * sees between two calls.
     */
    private void writeConfig(String json) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "gs-config.json"))) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /**
     * Runs only the tasks already due on the main looper and does not move the clock; delayed work
     * needs idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteConfigIsFetchedAndItsSwitchesApplied() throws Exception {
        // The outer object maps a key to a string that is itself JSON, so after unescaping the
        // controller stores {"": "1"}, as the configHolder assertion checks.
        writeConfig("{\"\": \"{\\\"\\\": \\\"1\\\"}\"}");
        final Object[] result = new Object[2];
        controller.loadRemoteConfig(activity, new LoadConfigCallback() {
            @Override
            public void callback(boolean success, String privacyUrl, String clauseUrl, int gravity, int height) {
                result[0] = success;
                result[1] = privacyUrl;
            }
        });
        // The callback is posted, so the result array stays empty until the looper is drained.
        idle();
        assertEquals(true, result[0]);
        assertEquals("1", result[1]);
        assertEquals("{\"\": \"1\"}", AdController.configHolder.value);
        assertTrue(controller.isSwitchOn());
        // The single value "1" both turns type 1 on and sets floatFrequency to 1, while type 8
        // with the true flag stays off.
        assertTrue(controller.isEnabled(activity, 1, false));
        assertFalse(controller.isEnabled(activity, 8, true));
        assertEquals(1, controller.floatFrequency);
    }

    @Test
    public void templateBannerShowsAndReportsItsCodes() {
        FrameLayout adContainer = new FrameLayout(activity);
        MMAdConfig config = new MMAdConfig();
        // The template ad renders into adContainer, and the show call is then expected to place
        // that container inside content.
        config.setTemplateContainer(adContainer);
        TemplateAdHolder holder = new TemplateAdHolder();
        holder.container = adContainer;
        holder.ads = new ArrayList<>(Arrays.asList(new MMTemplateAd(config)));
        // The holder goes straight into the preload cache under "banner", so the show call takes
        // this ad instead of loading one.
        AdPreloader.getInstance().templateAds.put("banner", new ArrayList<>(Arrays.asList(holder)));

        controller.showIconAd(activity, "banner", content, "", callback, "", 0, false, -1L, "");
        idle();
        assertEquals(Arrays.asList(1), codes);
        assertTrue("the banner is in the caller's container", content.getChildCount() > 0);
        // The first child of adContainer is the rendered ad; clicking it reports 4 and takes the
        // banner out of content again.
        adContainer.getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList(1, 4), codes);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void fullScreenInterstitialShowsAndCloses() {
        MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd(new MMAdConfig());
        AdPreloader.getInstance().fullScreenAds.put("insert", new ArrayList<>(Arrays.asList(ad)));

        // Showing takes the ad from the cache: codes 1 then 2, and the "insert" key is gone
        // afterwards rather than left with an empty list.
        controller.showVideoAd(activity, "insert", "", callback, "", 0, false, -1L, "", false);
        idle();
        assertEquals(Arrays.asList(1, 2), codes);
        assertFalse(AdPreloader.getInstance().fullScreenAds.containsKey("insert"));
    }

    @Test
    public void floatingFeedIconShowsAndReportsAClick() {
        AdPreloader.getInstance().feedAds.put("icon", new ArrayList<>(Arrays.asList(new MMFeedAd(new MMAdConfig()))));

        // The floating icon lives in controller.popupWindow, and currentView is the root of its
        // view tree, searched below for the clickable label.
        controller.showFloatIconAd(activity, "icon", callback, "", -1, -1);
        idle();
        assertEquals(Arrays.asList(1), codes);
        assertNotNull(controller.popupWindow);
        assertTrue(controller.popupWindow.isShowing());
        ViewGroup icon = (ViewGroup) controller.currentView;
        View adBox = findAdBox(icon);
        assertNotNull(adBox);
        adBox.performClick();
        idle();
        assertEquals(Arrays.asList(1, 4), codes);
        // After the click the controller drops its popup reference entirely, not just hiding it.
        assertNull("a click clears the icon", controller.popupWindow);
    }

    /**
     * Depth-first in child order; returns the first TextView whose text is exactly "Ad" and that
     * has a click listener, or null when the tree holds none.
     */
    private static View findAdBox(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && "Ad".contentEquals(((android.widget.TextView) child).getText())
                    && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findAdBox((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void preloadCacheHandsOutItsAdsOneAtATime() {
        MMFeedAd first = new MMFeedAd(new MMAdConfig());
        MMFeedAd second = new MMFeedAd(new MMAdConfig());
        // Two cached ads for a request of 3: each load hands out a single ad, so the third load
        // finds the cache empty.
        AdPreloader.getInstance().feedAds.put("feed", new ArrayList<>(Arrays.asList(first, second)));
        final List<Object> handedOut = new ArrayList<>();
        FeedAdBase listener = new FeedAdBase() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // values, inherited from FeedAdBase, holds "feed" by the time ads arrive, so each
                // delivery adds the slot key followed by its ads.
                handedOut.add(values);
                handedOut.addAll(ads);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                handedOut.add(error);
            }
        };
        for (int i = 0; i < 3; i++) {
            AdPreloader.getInstance().loadFeedAds(activity, "feed", 3, listener, -1L, "");
            // Draining after every load lets each callback run before the next load, which keeps
            // the order first, second, then the error.
            idle();
        }
        assertEquals(Arrays.asList("feed", first, "feed", second), handedOut.subList(0, 4));
        assertTrue("an empty cache answers the load error", handedOut.get(4) instanceof MMAdError);
    }

    @Test
    public void installAfterAClickIsTracked() throws Exception {
        // The last argument sets when the install check runs: the package is installed at once,
        // yet after 9000 ms it is not tracked, and only at 9000 + 1000 = 10000 ms is it recorded
        // in installedPackages.
        controller.startDownload(activity, "pos", "", "com.example.advertised", "src", "", 10000);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.advertised";
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertFalse(PackageEventReceiver.installedPackages.contains("com.example.advertised"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(PackageEventReceiver.installedPackages.contains("com.example.advertised"));
    }

    @Test
    public void slotConfigIsCachedUntilItExpires() throws Exception {
        final List<String> answers = new ArrayList<>();
        Gs.ConfigCallback slot = new Gs.ConfigCallback() {
            @Override
            public void onResult(String config) {
                answers.add(config);
            }
        };
        // "slot" carries 1 and "other" carries 0 under the config key; the first call reads the
        // file and caches the answer.
        writeConfig("{\"slot\": \"{\\\"\\\": 1}\", \"other\": \"{\\\"\\\": 0}\"}");
        controller.loadAd(activity, "slot", slot);
        idle();
        // Blocks until an empty task on the controller's executor completes, a barrier before the
        // file is rewritten.
        controller.executor.submit(new Runnable() { public void run() { } }).get();
        writeConfig("{\"slot\": \"{\\\"\\\": 2}\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.loadAd(activity, "slot", slot);
        // No idle before this check: the second answer came back inside loadAd itself, from the
        // cache, with the 1000 ms age and not the new value 2.
        assertEquals("answered at once from the slot cache", 2, answers.size());
        assertEquals("with its age", 1000, new JSONObject(answers.get(1)).getInt(""));
        // 1000 + 119500 = 120500 ms since caching, past the expiry, so this call reads the file
        // again and gets {"": 2}.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(119500));
        controller.loadAd(activity, "slot", slot);
        idle();
        assertEquals("{\"\": 2}", answers.get(2));

        // a config without the cache flag goes to the fallback cache, which answers when the service has none
        writeConfig("{\"other\": \"{\\\"\\\": 0}\"}");
        controller.loadAd(activity, "other", slot);
        idle();
        controller.executor.submit(new Runnable() { public void run() { } }).get();
        writeConfig("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.loadAd(activity, "other", slot);
        idle();
        // Answers so far: three for "slot" plus two for "other"; the last comes from the fallback
        // cache, aged 1000 ms, because the file now has no "other" entry.
        assertEquals(5, answers.size());
        assertEquals(1000, new JSONObject(answers.get(4)).getInt(""));
    }

    @Test
    public void frequencyAndLimitChecks() throws Exception {
        // The default flag only decides an empty list; a non-empty one must contain the type
        // itself, so "13" does not list 3 even with a true default.
        assertTrue("an empty list answers the default", controller.isTypeListed("", 3, true));
        assertFalse(controller.isTypeListed("", 3, false));
        assertTrue(controller.isTypeListed("3", 3, false));
        assertFalse(controller.isTypeListed("13", 3, true));

        // Limiting type 1 makes showNativeAd answer 3 inside the call, with no looper drain
        // needed.
        controller.handleConfig("{\"\": \"1\"}", null);
        assertTrue(controller.isAdTypeLimited(1));
        assertFalse(controller.isAdTypeLimited(2));
        MiAdManager.showNativeAd(activity, content, callback);
        assertEquals("a limited type is answered 3 at once", Arrays.asList(3), codes);

        controller.handleConfig("{}", null);
        // Sets the limiter's rule by hand: with slotId set, a status of 100 under currentKey holds
        // every request back, and 0 lifts the limit.
        controller.limiter.slotId = "rule";
        controller.limiter.statusMap.put(controller.limiter.currentKey, 100);
        MiAdManager.showNativeAd(activity, content, callback);
        assertEquals("a 100 percent rule holds every request back", Arrays.asList(3, 3), codes);
        controller.limiter.statusMap.put(controller.limiter.currentKey, 0);
        assertFalse(controller.limiter.isLimited());
        // The limiter belongs to the shared controller, so the test ends by giving it an empty
        // config string.
        controller.limiter.setConfig("");
    }

    @Test
    public void slotConfigWithoutATypedItemAnswers3() throws Exception {
        writeConfig("{\"\": \"{\\\"\\\": \\\"1\\\"}\"}");
        // The slot has a value but no typed item, so once drained the banner request ends with 3
        // and nothing is shown.
        AdHelper.showBannerAd(activity, content, callback, "", -1L);
        idle();
        assertEquals(Arrays.asList(3), codes);
    }
}

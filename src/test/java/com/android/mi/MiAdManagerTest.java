/*
 * Checks MiAdManager's public calls with the game's config file absent and present, recording each
 * AdCallback code in a list. Before each test, the setup clears the singleton by reflection,
 * disables AdHelper, gives AdController an empty config and stores privacy consent. Each test
 * therefore starts like a fresh process. After each test, an empty config value is fetched to
 * switch AdHelper's loops off. The config file must be written before the loadConfig call or
 * activity start that reads it. The main looper is idled so posted callbacks run before the
 * asserts.
 */
package com.android.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.game.BallBlast.GameActivity;
import com.wc.ads.AdController;
import com.zendarix.ads.AdHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MiAdManager's public calls besides the game's own (loadConfig, isValueUser and the single ads), config absent and present. */
@RunWith(RobolectricTestRunner.class)
public class MiAdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshAdLayer() throws Exception {
        // The private static field is cleared so the next getInstance builds a new manager for
        // this test.
        Field instance = MiAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdHelper.enabled = false;
        AdController.Holder.INSTANCE.handleConfig("{}", null);
        // commit rather than apply, so the consent is written before the test body runs.
        app.getSharedPreferences("game_privacy", 0).edit().putBoolean("user_agreed", true).commit();
    }

    @After
    public void loopsOff() throws Exception {
        // a started game with the list config leaves AdHelper's loop intervals at 1 ms: an empty value turns them off
        writeConfig("{\"\":{\"\":\"\"}}");
        // Re-reads the file just written, and the idle lets the resulting work finish before the
        // next test starts.
        AdHelper.fetchOtherConfig(null, 0, null, null);
        idle();
    }

    private void writeConfig(String config) throws Exception {
        // Overwrites gs-config.json in the files directory, where loadConfig and the game start
        // read it.
        Files.write(new File(app.getFilesDir(), "gs-config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each ad gets its own list, so the asserts can tell which ad answered which code.
     */
    private static AdCallback recorder(final List<Integer> codes) {
        return new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
            }
        };
    }

    @Test
    public void loadConfigAppliesTheRemoteSwitches() throws Exception {
        final List<Boolean> results = new ArrayList<>();
        LoadConfigCallback callback = new LoadConfigCallback() {
            @Override
            public void callback(boolean success, String message, String detail, int priority, int type) {
                results.add(success);
            }
        };
        // With no config file, the first load reports failure and leaves login off.
        MiAdManager.getInstance().loadConfig(app, callback);
        idle();
        assertFalse(AdController.Holder.INSTANCE.needLogin(app));

        // A 1 under the empty keys turns the switches on, so the second load succeeds and enables
        // both login and the exit ad.
        Files.write(new File(app.getFilesDir(), "gs-config.json").toPath(),
                "{\"\":{\"\":1}}".getBytes(StandardCharsets.UTF_8));
        MiAdManager.getInstance().loadConfig(app, callback);
        idle();
        // One callback per load, in call order: false without the file, true with it.
        assertEquals(List.of(false, true), results);
        assertTrue(AdController.Holder.INSTANCE.needLogin(app));
        assertTrue(AdController.Holder.INSTANCE.exitAdEnabled);
    }

    @Test
    public void singleAdsWithoutConfigAnswerNoFillOnce() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        MiAdManager manager = MiAdManager.getInstance();
        // No config has been loaded, so the user does not count as a value user.
        assertFalse(manager.isValueUser());

        List<Integer> nativeCodes = new ArrayList<>();
        List<Integer> splashCodes = new ArrayList<>();
        List<Integer> autoCodes = new ArrayList<>();
        MiAdManager.showNativeAd(activity, new FrameLayout(activity), recorder(nativeCodes));
        manager.showAdSplashActivity(activity, recorder(splashCodes));
        manager.autoRewardVideoAd(activity, recorder(autoCodes));
        // Gravity is cleared first, so the assert can only see the value the float icon call sets.
        AdController.Holder.INSTANCE.gravity = 0;
        manager.showFloatIconAd(0);
        idle();
        assertEquals(List.of(3), nativeCodes);
        assertEquals(List.of(3), splashCodes);
        assertEquals(List.of(3), autoCodes);
        // the float icon is asked for at the float position MiAdManager gives the config fetch
        assertEquals(Gravity.LEFT | Gravity.TOP, AdController.Holder.INSTANCE.gravity);
    }

    @Test
    public void skippedRewardVideoRewardsWithoutAnAdChain() throws Exception {
        // hidden keys are "": 1 under "" turns the skip-reward switch on and marks the list config loaded
        writeConfig("{\"\":{\"\":1}}");
        // The config is loaded before the game starts, so the switches are in place when the
        // reward video is asked for.
        MiAdManager.getInstance().loadConfig(app, new LoadConfigCallback() {
            @Override
            public void callback(boolean success, String message, String detail, int priority, int type) {
            }
        });
        idle();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        List<Integer> codes = new ArrayList<>();
        MiAdManager.getInstance().displayRewardVideoAd(activity, recorder(codes));
        idle();
        // shown and rewarded at once, and no ad chain runs after it (its end would add -1 and 9)
        assertEquals(List.of(1, 6), codes);
    }
}

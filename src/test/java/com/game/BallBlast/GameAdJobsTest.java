package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.mi.LoadConfigCallback;
import com.android.mi.MiAdManager;
import com.game.privacy.PrivacyActivity;
import com.unity3d.player.UnityPlayer;
import com.wc.ads.AdController;
import com.zendarix.ads.ActivityLifecycleTracker;
import com.zendarix.ads.AdHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad jobs as the game drives them (GameActivity's public methods, the back key, the loops on the Robolectric clock),
 * with gs-config.json absent and present. Hidden keys are "", so one entry under "" answers them all: "1.29" reads as 1
 * (switches on, intervals 1) and as the type list 1, 2, 9.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdJobsTest {
    private static final String CONFIG = "{\"\":{\"\":\"1.29\"}}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshAdLayer() throws Exception {
        // the ad layer's singletons outlive a Robolectric test: start each test as a new process would
        Field instance = MiAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdHelper.enabled = false;
        AdController.Holder.INSTANCE.handleConfig("{}", null);
        app.getSharedPreferences("game_privacy", 0).edit().putBoolean("user_agreed", true).commit();
    }

    @After
    public void loopsOff() throws Exception {
        // "1.29" leaves AdHelper's loop intervals at 1 ms for the tests that follow: an empty value turns them off
        writeConfig("{\"\":{\"\":\"\"}}");
        AdHelper.fetchOtherConfig(null, 0, null, null);
        idle();
    }

    private void writeConfig() throws Exception {
        writeConfig(CONFIG);
    }

    private void writeConfig(String config) throws Exception {
        Files.write(new File(app.getFilesDir(), "gs-config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
    }

    // the launcher's part: AdController's switches come from MiAdManager.loadConfig
    private void loadConfig() {
        MiAdManager.getInstance().loadConfig(app, new LoadConfigCallback() {
            @Override
            public void callback(boolean success, String message, String detail, int priority, int type) {
            }
        });
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the ad layer's own clock marks for the calls it takes (the ads themselves sit behind hidden channel names)
    private static long adLayerTime(String name) throws Exception {
        Field field = MiAdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getLong(MiAdManager.getInstance());
    }

    private static GameActivity startGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return activity;
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    @Test
    public void rewardWithoutConfigFailsOnceAndHidesTheOverlay() {
        GameActivity activity = startGame();
        activity.ShowRewardAd();
        assertEquals(1, count(activity.getWindow().getDecorView(), ProgressBar.class));
        idle();
        assertEquals(List.of(".(0)"), unityMessages());
        assertEquals(0, count(activity.getWindow().getDecorView(), ProgressBar.class));
    }

    @Test
    public void rewardWithConfigEndsOnceEachTime() throws Exception {
        writeConfig();
        GameActivity activity = startGame();
        assertTrue(MiAdManager.getInstance().isValueUser());
        // the channel list is empty (its separators are hidden): the chain ends at once with 9 -> failure
        activity.ShowRewardAd();
        idle();
        assertEquals(List.of(".(0)"), unityMessages());
        // the config skips the video: reward at once, and no ad chain runs after it
        loadConfig();
        activity.ShowRewardAd();
        idle();
        assertEquals(List.of(".(0)", ".(1)"), unityMessages());
        assertEquals(0, count(activity.getWindow().getDecorView(), ProgressBar.class));
    }

    @Test
    public void quitAndBackKeyReachTheGameCenterExit() throws Exception {
        GameActivity activity = startGame();
        activity.AD_QuitGame();
        idle();
        assertTrue(activity.isFinishing());

        freshAdLayer();
        GameActivity second = startGame();
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(second.isFinishing());

        // the config turns the exit ad on: the exit still ends in the game-center exit
        freshAdLayer();
        writeConfig();
        loadConfig();
        GameActivity third = startGame();
        third.AD_QuitGame();
        idle();
        assertTrue(third.isFinishing());
    }

    @Test
    public void loginRunsWhenTheConfigAsksForIt() throws Exception {
        writeConfig();
        loadConfig();
        assertTrue(AdController.Holder.INSTANCE.needLogin(app));
        GameActivity activity = startGame();
        assertFalse(AdController.Holder.INSTANCE.loginPending);
        final int[] code = {1};
        MiAdManager.getInstance().login(activity, (result, info) -> code[0] = result);
        // logged in: answered at once, without a new game-center login
        assertEquals(0, code[0]);
    }

    @Test
    public void bannerLoopMakesTheBottomContainerAndStartsTheFloatIconLoop() throws Exception {
        writeConfig();
        // the banner is throttled for 2 s from clock 0: a device has been up longer than Robolectric's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GameActivity activity = startGame();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout bottom = null;
        // intervals of 1 make the loops repost at 0 ms: step the clock task by task
        for (int i = 0; i < 200 && bottom == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            View last = content.getChildAt(content.getChildCount() - 1);
            if (last instanceof LinearLayout) {
                bottom = (LinearLayout) last;
            }
        }
        assertNotNull(bottom);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bottom.getGravity());
        assertEquals(1, bottom.getChildCount());
        AdController.Holder.INSTANCE.gravity = 0;
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the float icon was asked for at MiAdManager's float position
        assertEquals(Gravity.LEFT | Gravity.TOP, AdController.Holder.INSTANCE.gravity);
    }

    @Test
    public void interstitialWithoutTheListConfigIsTakenOncePerRateWindow() throws Exception {
        // the launcher loads the switches (call interval 1 ms, rate base 1: taken with 100 % per second since the last
        // call); the list config is not served, so the whitelist chain runs, empty (its channel names are hidden)
        writeConfig();
        loadConfig();
        new File(app.getFilesDir(), "gs-config.json").delete();
        SystemClock.sleep(3000);
        GameActivity activity = startGame();
        assertFalse(AdHelper.isConfigLoaded());
        activity.showInterstitial();
        idle();
        long taken = adLayerTime("mCallInsertTime");
        assertEquals(SystemClock.elapsedRealtime(), taken);
        SystemClock.sleep(500);
        activity.showInterstitial();
        idle();
        assertEquals(taken, adLayerTime("mCallInsertTime"));
        SystemClock.sleep(600);
        activity.showInterstitial();
        idle();
        assertEquals(SystemClock.elapsedRealtime(), adLayerTime("mCallInsertTime"));
    }

    @Test
    public void unityHostForwardsToThePlayerAndTouchesReachTheAdLayer() throws Exception {
        // the player stand-in records nothing: this game's player is swapped for one that does
        writeConfig();
        loadConfig();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        GameActivity activity = controller.get();
        final List<String> calls = new ArrayList<>();
        activity.mUnityPlayer = new UnityPlayer(activity, activity) {
            @Override
            public void pause() {
                calls.add("pause");
            }

            @Override
            public void resume() {
                calls.add("resume");
            }

            @Override
            public boolean injectEvent(KeyEvent event) {
                calls.add("key " + event.getKeyCode());
                return false;
            }

            @Override
            public boolean injectEvent(MotionEvent event) {
                calls.add("touch");
                return false;
            }
        };
        controller.pause().resume();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long start = adLayerTime("lastTouchTime");
        // past the longest idle gap (1.5 x 20 s): an ACTION_UP asks for a native insert and marks the touch
        SystemClock.sleep(31000);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        assertEquals(start, adLayerTime("lastTouchTime"));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("pause", "resume", "key 29", "touch", "touch"), calls);
        assertEquals(SystemClock.elapsedRealtime(), adLayerTime("lastTouchTime"));
    }

    @Test
    public void switchingActivitiesAsksForTheSwitchSplashAtMostEveryThreeSeconds() throws Exception {
        // no config: the switch is still asked for once the user has agreed; its channel chain needs the config
        // a new process: the app's start hands this test's ad layer to the lifecycle tracker, on this test's application
        GameSdk.initialization(app, () -> { });
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        SystemClock.sleep(3100);
        long asked = SystemClock.elapsedRealtime();
        ActivityController<PrivacyActivity> page = Robolectric.buildActivity(PrivacyActivity.class).setup();
        long switched = adLayerTime("mProgressSwitchCallTime");
        assertTrue(switched >= asked);
        SystemClock.sleep(1000);
        game.pause().resume();
        assertEquals(switched, adLayerTime("mProgressSwitchCallTime"));
        SystemClock.sleep(2100);
        asked = SystemClock.elapsedRealtime();
        page.pause().resume();
        assertTrue(adLayerTime("mProgressSwitchCallTime") >= asked);
    }
}

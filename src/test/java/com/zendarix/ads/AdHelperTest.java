/*
 * Tests the ad helper paths that read slot configs from gs-config.json: fetching the global
 * config, showing a reward video, playing the SDK side of a loaded reward ad, and handling a
 * house-ad config that is not JSON. Each test records every code or callback it receives in a
 * list. It then idles the main looper, so answers posted there are counted before the assertions
 * compare the whole list.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.gs.mi.AdCallback;
import com.wc.ads.AdController;
import com.wc.ads.RewardVideoShowListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

// Every config key and separator the code names is hidden (""): one entry with key "" answers them all.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdHelperTest {

    /**
     * Writes gs-config.json in the activity's files directory as a JSON object with one entry
     * whose value is configText as a string, so the slot config is JSON nested inside JSON.
     */
    private static void writeGsConfig(Activity activity, String configText) throws Exception {
        JSONObject all = new JSONObject();
        all.put("", configText);
        FileWriter writer = new FileWriter(new File(activity.getFilesDir(), "gs-config.json"));
        writer.write(all.toString());
        writer.close();
    }

    @Test
    public void fetchOtherConfigHandsTheIdsOnAndLoadsTheConfig() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        writeGsConfig(activity, "{\"\":1}");
        final List<String> seen = new ArrayList<>();
        // Passes 50 and an array holding 80. The callback adds one line for the main result and
        // one marker for loginMi, so the assertion also checks their order.
        AdHelper.fetchOtherConfig(activity, 50, new int[]{80}, new ListConfigCallback() {
            @Override
            public void callback(boolean success, boolean configEnabled, String ttAppId, String gdtAppId, String ksAppId, String ttMode) {
                seen.add(success + " " + configEnabled + " " + ttAppId + " " + gdtAppId + " " + ksAppId + " " + ttMode);
            }

            @Override
            public void loginMi() {
                seen.add("login");
            }
        });
        // Drains the tasks posted to the main looper, so callbacks delivered through it are
        // recorded before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The config value 1 surfaces as true for the switch and as "1" for each of the four ids,
        // and loginMi is called after the main callback.
        assertEquals("[true true 1 1 1 1, login]", seen.toString());
        // Loading the config also marks it loaded and switches on the shared AdFlagHolder
        // singleton.
        assertTrue(AdHelper.isConfigLoaded());
        assertTrue(AdFlagHolder.getInstance().enabled);
        // With hidden separators the list parser splits no section into key and values: the lists stay empty.
        assertEquals(0, ListConfig.ConfigHolder.instance.sectionValues1.size() + ListConfig.ConfigHolder.instance.sectionValues5.size());
    }

    @Test
    public void rewardVideoReachesTheSlotConfigAndAnswersOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The slot's ad spec: its fields are split by a hidden separator, so the item gets no type (not 4 = reward).
        writeGsConfig(activity, "{\"\":4}");
        final List<Integer> codes = new ArrayList<>();
        // Slot "pos" with -1L as the last argument; every code the helper answers is collected.
        AdHelper.showRewardVideoAd(activity, new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
            }
        }, "pos", -1L);
        shadowOf(Looper.getMainLooper()).idle();

        // The controller singleton's current response carries the id "4" from the slot config,
        // which shows the request reached it.
        assertEquals("4", AdController.Holder.INSTANCE.currentResponse.getId());
        // One answer only, the failure 3, because the item has no reward type to load.
        assertEquals("[3]", codes.toString());
    }

    // The SDK reports a skip, then the close: the game hears one close (2).
    @Test
    public void rewardVideoSkipIsNoClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        final List<MMRewardVideoAd.RewardVideoAdInteractionListener> sdkSide = new ArrayList<>();
        // Overriding setInteractionListener captures the listener the code registers, so the test
        // can play the SDK's side by calling it directly.
        MMRewardVideoAd ad = new MMRewardVideoAd(new MMAdConfig()) {
            @Override
            public void setInteractionListener(RewardVideoAdInteractionListener listener) {
                sdkSide.add(listener);
            }
        };
        // onRewardVideoAdLoaded registers its interaction listener on the ad, and sdkSide.get(0)
        // below is that listener.
        new RewardVideoShowListener(AdController.Holder.INSTANCE, activity, new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
            }
        }, "").onRewardVideoAdLoaded(ad);
        // Skip first, then close, in the order the SDK reports them.
        sdkSide.get(0).onAdVideoSkipped(ad);
        sdkSide.get(0).onAdClosed(ad);
        shadowOf(Looper.getMainLooper()).idle();

        // A single 2: the skip adds no code of its own and the close is reported once.
        assertEquals("[2]", codes.toString());
    }

    // A house-ad slot config that is not JSON answers the failure (3).
    @Test
    public void houseAdConfigThatIsNotJsonAnswers3() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        // Handler bound to the cross-promo manager singleton, fed text that fails JSON parsing.
        new ConfigResultHandler(CrossPromoAdManager.getInstance(), new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
            }
        }, activity).onResult("not json");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[3]", codes.toString());
    }
}

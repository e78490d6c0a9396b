/*
 * Robolectric tests of AdManager's config handling. The first test writes gs-config.json, which Gs
 * answers keys from, then reads keys through loadConfig while moving the main looper's clock
 * forward, to check the TTL cache, the fallback copy and a later refetch. The second test feeds
 * raw results to RemoteConfigParser and checks the timeout and option fields it sets on the shared
 * AdManager instance. Each read goes through load, which drains the main looper and the manager's
 * executor before it takes the value that the callback stored.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.support.sdk.Gs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The TT manager's slot-config caches and the remote options (their keys are hidden: ""). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TtConfigRulesTest {
    /**
     * Holds the last config handed to into. load resets it to "unset", so a read that never
     * reaches the callback returns that text.
     */
    private final String[] got = new String[1];
    private final Gs.ConfigCallback into = new Gs.ConfigCallback() {
        @Override
        public void onResult(String config) {
            got[0] = config;
        }
    };

    private static void writeConfig(Activity activity, JSONObject all) throws Exception {
        // Overwrites the whole file, so a key left out of all is gone for later reads. The values
        // are JSON strings, which Gs hands back as their plain text.
        Files.write(new File(activity.getFilesDir(), "gs-config.json").toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String load(AdManager am, Activity activity, String key) throws Exception {
        got[0] = "unset";
        am.loadConfig(activity, key, into);
        // Runs whatever is queued on the main looper, so callbacks posted there have fired before
        // the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch parsed = new CountDownLatch(1);
        // The latch task is queued after anything loadConfig put on executor. got is read only
        // once the executor has reached this task, and waiting longer than 5 s fails the assert.
        am.executor.execute(parsed::countDown);
        assertTrue(parsed.await(5, TimeUnit.SECONDS));
        return got[0];
    }

    @Test
    public void slotConfigIsServedFromTheTtlCacheThenRefetchedOrFallsBackWhenTheServiceHasNone() throws Exception {
        // A set-up Activity gives loadConfig its activity and gives writeConfig a files dir.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager am = AdManager.getInstance();
        // hidden flag 1: kept in the TTL cache (2 min), stripped of its flags; flag 0: kept as the fallback copy
        writeConfig(activity, new JSONObject().put("t", "{\"\":1}").put("f", "{\"\":0}"));
        assertEquals("{\"\":1}", load(am, activity, "t"));
        assertEquals("{\"\":0}", load(am, activity, "f"));
        // The file now holds a new t and no f, so a fresh read of t would give 2 and the service
        // has nothing for f.
        writeConfig(activity, new JSONObject().put("t", "{\"\":2}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 1 s of looper time has passed since t was cached, which gives the 1000 in the cached
        // copy instead of the file's new 2.
        assertEquals("cached copy with its age", "{\"\":1000}", load(am, activity, "t"));
        assertEquals("no config from the service: the fallback copy", "{\"\":1000}", load(am, activity, "f"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // The 120 s wait brings the entry's age to 121 s, past its 2 minutes, so t is read from
        // the file again.
        assertEquals("{\"\":2}", load(am, activity, "t"));
    }

    @Test
    public void remoteOptionsKeepTheirValueWhenAbsentButTheTimeoutFallsBack() {
        AdManager am = AdManager.getInstance();
        RemoteConfigParser parser = new RemoteConfigParser(am);
        parser.onResult("{\"\":\"1\"}");
        assertEquals(1L, am.getTimeoutMillis());
        assertTrue(am.optionA);
        assertEquals("1", am.optionL);
        // Input that is not JSON changes nothing: the timeout stays at 1.
        parser.onResult("not json");
        assertEquals(1L, am.getTimeoutMillis());
        // An empty object puts only the timeout back to 3000 ms; the options keep their earlier
        // values.
        parser.onResult("{}");
        assertEquals(3000L, am.getTimeoutMillis());
        assertTrue(am.optionA);
        assertEquals("1", am.optionL);
        assertEquals(1, am.optionK);
    }
}

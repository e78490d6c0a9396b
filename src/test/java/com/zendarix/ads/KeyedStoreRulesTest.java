package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

/** The keyed stores and the id cycle behind the counters: KeyTimestampCache, PersistentCache, IntCycle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyedStoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // The key digest's algorithm is hidden (""), so every key is stored under one empty digest: what is reached is
    // the stamp's time, its removal, and that it outlives the instance through the saved file.
    @Test
    public void timestampIsStampedSavedAndRemoved() throws Exception {
        KeyTimestampCache.instance = null;
        long before = System.currentTimeMillis();
        KeyTimestampCache.putTimestamp(context, "slot");
        long stamp = KeyTimestampCache.getTimestamp(context, "slot");
        assertTrue(before <= stamp && stamp <= System.currentTimeMillis());
        KeyTimestampCache.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);

        KeyTimestampCache.instance = null;
        assertTrue(KeyTimestampCache.containsTimestamp(context, "slot"));
        KeyTimestampCache.removeTimestamp(context, "slot");
        assertFalse(KeyTimestampCache.containsTimestamp(context, "slot"));
        assertEquals(0, KeyTimestampCache.getTimestamp(context, "slot"));
    }

    // A stamp kept in the file outlives a restart of the device, whose time since boot starts again.
    @Test
    public void timestampSavedBeforeARebootIsNotLaterThanOneTakenAfterIt() throws Exception {
        KeyTimestampCache.instance = null;
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        KeyTimestampCache.putTimestamp(context, "slot");
        long beforeReboot = KeyTimestampCache.getTimestamp(context, "slot");
        KeyTimestampCache.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);

        ShadowPausedSystemClock.reset();
        KeyTimestampCache.instance = null;
        assertEquals(beforeReboot, KeyTimestampCache.getTimestamp(context, "slot"));
        KeyTimestampCache.putTimestamp(context, "slot");
        assertTrue(beforeReboot <= KeyTimestampCache.getTimestamp(context, "slot"));
    }

    @Test
    public void persistentCacheAnswersTheDefaultForAMissingKey() {
        PersistentCache cache = new PersistentCache(context);
        cache.new Editor().putString("key", "value");
        PersistentCache.Reader reader = cache.new Reader();
        assertEquals("value", reader.getString("key", "none"));
        assertEquals("none", reader.getString("other", "none"));
    }

    // The id separator is hidden (""), so a config splits into single digits: "31" is the ids 3 and 1.
    @Test
    public void intCycleHandsTheIdsOutInTurnAndKeepsThemOnABadConfig() {
        IntCycle cycle = new IntCycle(0);
        assertEquals(-1, cycle.next());
        cycle.parse("31");
        cycle.parse("3x");
        assertEquals(3, cycle.next());
        assertEquals(1, cycle.next());
        assertEquals(3, cycle.next());
    }
}

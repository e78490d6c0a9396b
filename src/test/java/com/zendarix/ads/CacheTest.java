/*
 * Tests two caches. ExpiringCache drops an entry once its ttl has passed in main-looper time.
 * ConfigCache keeps serving an edited value after its save fails. Saves run on
 * ConfigCache.executor, so the test waits on an empty task there before reading.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheTest {
    @Test
    public void expiringCacheDropsAnEntryAfterItsTtl() {
        // The ttl is 600000 ms, so the entry is still there at 599 s and gone at 601 s.
        ExpiringCache cache = new ExpiringCache(600000L);
        cache.put("slot", "{}");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        assertFalse(cache.get("slot").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // An expired entry reads as the empty string, not null.
        assertEquals("", cache.get("slot"));
    }

    // The cache file's name is hidden (""), so save() cannot write and a new instance starts empty: what is reached
    // is that the failed save is swallowed and the written config is still served.
    @Test
    public void configCacheServesWhatWasWrittenWhenItsSaveCannotWrite() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigCache cache = ConfigCache.getInstance(context, false);
        ConfigCache.Editor editor = cache.new Editor();
        editor.put("key", "config");
        editor.save();
        // Waits up to 5 s for an empty task on the save executor, so the save submitted just
        // before it has been picked up.
        ConfigCache.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);

        assertEquals("config", cache.new Reader().get("key"));
        // A key that was never written also reads as the empty string.
        assertEquals("", cache.new Reader().get("other"));
    }
}

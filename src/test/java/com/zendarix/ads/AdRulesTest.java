/*
 * Tests two rules. AdTimer.tryAcquire holds each key for its own window, measured in main-looper
 * time. RetryAdCallback adjusts the static retry delays on AdHelper by result code, error code and
 * mode, and passes codes on to the game callback. Both delays are static, so the retry test zeroes
 * them first.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.gs.mi.AdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdRulesTest {

    @Test
    public void throttleHoldsEachKeyForItsWindow() {
        // The first acquire of a key succeeds and starts its 30000 ms hold, so a second acquire at
        // once is refused.
        assertTrue(AdTimer.tryAcquire("native", 30000L));
        assertFalse(AdTimer.tryAcquire("native", 30000L));
        assertTrue("keys are apart", AdTimer.tryAcquire("banner", 30000L));
        // At 29999 ms the hold is still on; one more millisecond reaches 30000 and frees the key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29999));
        assertFalse(AdTimer.tryAcquire("native", 30000L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(AdTimer.tryAcquire("native", 30000L));
        // A zero window acquires even straight after a hold was taken on the same key.
        assertTrue("no window, no hold", AdTimer.tryAcquire("native", 0L));
    }

    @Test
    public void retryBacksOffOnNoFillAndResetsOtherwise() {
        final List<String> seen = new ArrayList<>();
        AdCallback game = new AdCallback() {
            @Override
            public void result(int code) {
                seen.add(code + ":" + mErrorCode);
            }
        };
        AdHelper.nativeRetryDelay = 0L;
        AdHelper.nativeInterstitialRetryDelay = 0L;
        // The no-fill error code is hidden (""), so a 3 that carries "" is the no-fill.
        RetryAdCallback nativeRetry = new RetryAdCallback(game, 0);
        nativeRetry.mErrorCode = "";
        // A no-fill raises the delay from 0 to 30000, and a second no-fill adds 5000 to give
        // 35000.
        nativeRetry.result(3);
        assertEquals(30000L, AdHelper.nativeRetryDelay);
        nativeRetry.result(3);
        assertEquals(35000L, AdHelper.nativeRetryDelay);
        nativeRetry.mErrorCode = "other";
        // Any other error code resets the native delay to 0.
        nativeRetry.result(3);
        assertEquals(0L, AdHelper.nativeRetryDelay);

        // Mode 2 backs off the native-interstitial delay instead and leaves the native delay at 0;
        // a result of 1 then resets it to 0.
        RetryAdCallback clickRetry = new RetryAdCallback(game, 2);
        clickRetry.mErrorCode = "";
        clickRetry.result(3);
        assertEquals(30000L, AdHelper.nativeInterstitialRetryDelay);
        assertEquals(0L, AdHelper.nativeRetryDelay);
        clickRetry.result(1);
        assertEquals(0L, AdHelper.nativeInterstitialRetryDelay);

        // Mode 3 turns a result of 1 into 6 for the game, as the last log entry shows.
        new RetryAdCallback(game, 3).result(1);
        // Each entry is code:errorCode as the game saw it; the error code set on the retry
        // callback reaches the game, as 3:other shows.
        assertEquals("[3:, 3:, 3:other, 3:, 1:, 1:, 6:]", seen.toString());
    }
}

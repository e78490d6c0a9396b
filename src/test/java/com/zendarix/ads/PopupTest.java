/*
 * Tests that two overlay popups close themselves when their time runs out in main-looper time.
 * Each test builds a popup and stores it in the class's static instance field before showing it.
 * FloatingPopup must also ignore a dismiss call from outside. FloatPopup must expose the content
 * frame it creates.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// OverlayWindow asks for the window service by a hidden name and falls back to the caller's layout, so it never shows here.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupTest {
    @Test
    public void houseAdPopupClosesItselfAfterItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Centred, with a 60000 ms lifetime: still showing at 59 s and closed by 61 s.
        FloatingPopup popup = new FloatingPopup(activity, Gravity.CENTER, 60000L);
        FloatingPopup.instance = popup;

        popup.show(new TextView(activity));
        // A dismiss from outside leaves the popup open; only its own timer closes it.
        popup.dismiss();
        assertTrue("an outside dismiss() is ignored", popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(popup.isShowing());
    }

    @Test
    public void floatOverlayGivesItsFrameAndClosesItselfAfterItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any FloatPopup left over from another test before the new one is made.
        FloatPopup.dismissCurrent();
        FloatPopup popup = new FloatPopup(activity, Gravity.CENTER, 15000L);
        FloatPopup.instance = popup;

        popup.show();
        // show creates the content frame the caller fills.
        assertNotNull(popup.contentLayout);
        assertTrue(popup.isShowing());
        // 16 s passes the 15000 ms lifetime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(popup.isShowing());
    }
}

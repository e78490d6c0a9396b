/*
 * Checks that AutoDismissPopup ignores a plain dismiss() and closes only once its activity is
 * destroyed, driving the activity lifecycle through Robolectric's ActivityController.
 */
package com.wc.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoDismissPopupTest {
    @Test
    public void staysUpUntilItsActivityIsDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AutoDismissPopup popup = new AutoDismissPopup(activity, 10, 20);
        popup.setContentView(new TextView(activity));
        View anchor = activity.getWindow().getDecorView();
        // Shown at 10, 20 on the decor view, the same position passed to the constructor.
        popup.showAtLocation(anchor, 0, 10, 20);
        assertTrue(popup.isShowing());
        popup.dismiss();
        assertTrue("a plain dismiss() is ignored", popup.isShowing());
        // Lifecycle steps run in order; the popup closes somewhere in this sequence, not on
        // dismiss().
        controller.pause().stop().destroy();
        assertFalse(popup.isShowing());
    }
}

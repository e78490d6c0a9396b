/*
 * Tests the house-ad banner and its image loading. The first test writes a slot config whose
 * creative names the app's own package. It shows a banner twice, once through the game entry
 * StringDecoder.showFeedAd and once directly through CrossPromoAdManager, and both must answer 3
 * and add no view. The second test writes a small PNG and checks that the image loader fills an
 * ImageView from a file URL.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.android.gs.mi.AdCallback;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// House-ad banner. Its hidden keys are all "", so the slot's switch and its creative are one value, and the views
// stop at Color.parseColor("") (hidden colour) before show/click; the MD5 behind the per-ad limit is hidden too.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseAdTest {
    /**
     * Shared by every call in a test, so the list holds one code per answer in order.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void result(int code) {
            codes.add(code);
        }
    };

    @Test
    public void bannerFromTheGameEntryAndAnInstalledAppAreRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The creative names this app's own package, which is installed, so the banner must be
        // refused.
        String creative = new JSONObject().put("", activity.getPackageName()).toString();
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "gs-config.json"))) {
            // The slot config is stored as a JSON string inside the file's JSON object, so the
            // creative is serialised twice.
            out.write(new JSONObject().put("", new JSONObject().put("", creative).toString()).toString().getBytes("UTF-8"));
        }

        // The looper is idled after each call, so each answer is posted before the next path runs.
        StringDecoder.showFeedAd(activity, container, callback);
        shadowOf(Looper.getMainLooper()).idle();
        CrossPromoAdManager.getInstance().showBanner(activity, creative, "tag", container, callback);
        shadowOf(Looper.getMainLooper()).idle();

        // Two 3s, one for each path.
        assertEquals(Arrays.asList(3, 3), codes);
        // Neither path added a view to the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void creativeImageLoadsFromLocalFileUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getFilesDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 ARGB bitmap saved as PNG at quality 100 gives the loader a real image to
            // decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = new ImageView(activity);

        ImageLoaderManager.getInstance(activity).displayImage(image, "file://" + file.getAbsolutePath());
        // Polls up to 100 times with 50 ms sleeps, about 5 s in all, and stops as soon as a
        // drawable is set.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50); // UIL decodes on its own threads, then posts to the main looper
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(image.getDrawable());
    }
}

/*
 * Robolectric test that calls the three AdBridge request entry points with one recording callback
 * and checks that each answers code 3. It first initialises the AdBridgeState singleton for the
 * application and asserts that neither started nor enabled is set, then makes the rewarded request
 * in that state. It then switches enabled on for the other two requests and switches it off again
 * afterwards, because the singleton outlives the test.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.android.gs.mi.AdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdBridgeTest {

    @Test
    public void reportsThreeWhenTheSdkClassCannotBeFound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Codes arrive in call order, so the list also shows which request produced which answer.
        final List<Integer> codes = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
            }
        };

        AdBridgeState.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse(AdBridgeState.getInstance().started || AdBridgeState.getInstance().enabled);
        AdBridge.requestRewardedAd(activity, callback, "ks");

        // Had the SDK started, the calls would look its classes up by their (hidden) names.
        AdBridgeState.getInstance().enabled = true;
        try {
            AdBridge.requestInterstitial(activity, callback, "ks");
            AdBridge.requestAdWithOptions(activity, callback, "ks", 1, 2);
        } finally {
            // Done in finally so the shared singleton's flag is reset even if a request throws,
            // and later tests start from the same state.
            AdBridgeState.getInstance().enabled = false;
        }
        // Exactly three codes, one per request, and each is 3.
        assertEquals("[3, 3, 3]", codes.toString());
    }
}

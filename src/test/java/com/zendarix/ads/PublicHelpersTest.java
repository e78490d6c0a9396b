/*
 * Tests the standalone public helpers on a 320x480 dp hdpi screen, density 1.5, set by the class
 * qualifiers. It covers the mini-program launcher, the banner size config and the AppInfo JSON. It
 * also covers SystemInfo's network label and foreground check, the ScreenUtils conversions, the
 * calling-package lookup and the server certificate check. Some tests reset static fields first,
 * since those helpers keep state between calls.
 */
package com.zendarix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The public helpers with a rule of their own: WeChat launch, ad size, app facts, network label, screen sizes, certificates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w320dp-h480dp-hdpi")
public class PublicHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void miniProgramLaunchStartsNothingWithoutWeChat() {
        // No WeChat is installed in the Robolectric package manager, and a null last argument is
        // accepted without error.
        MiniProgramLauncher.launch(app, "wx0", "gh_0", null);
        // No activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // The entry and size separators are hidden (""), so no "key:size:percent" entry is read: the size is the default.
    @Test
    public void adSizeIsTheDefaultInPixels() {
        // Clears the static flag, which other code may have set, before sizing.
        AdHelper.enabled = false;
        AdSizeConfig config = new AdSizeConfig();
        config.setConfig("banner:80:100");
        // 90 comes back in pixels for the 80 asked, not the 80 from the entry.
        assertEquals(90, config.resolveSize(app, 80));
    }

    @Test
    public void appInfoDescribesTheDeviceAndTheApp() throws Exception {
        JSONObject json = new JSONObject(AppInfo.create(app).toString());
        assertEquals("android", json.getString("platform"));
        assertEquals(app.getPackageName(), json.getString("packageName"));
        // sdkVersion is reported as the string 702.
        assertEquals("702", json.getString("sdkVersion"));
        // insttime is the package's first install time in milliseconds, stored as a number.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime, json.getLong("insttime"));
    }

    @Test
    public void networkTypeNamesWifiAndKnownApns() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // On a mobile network, an APN extra of cmwap is named CMWAP in upper case.
        shadowOf(mobile).setExtraInfo("cmwap");
        shadowOf(manager).setActiveNetworkInfo(mobile);
        assertEquals("CMWAP", SystemInfo.getNetworkType(app));
        shadowOf(mobile).setExtraInfo("internet");
        // An APN outside the known names, such as internet, gives the empty label.
        assertEquals("", SystemInfo.getNetworkType(app));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A wifi network is named WIFI.
        assertEquals("WIFI", SystemInfo.getNetworkType(app));
        // The Robolectric application counts as being in the foreground.
        assertTrue(SystemInfo.isAppInForeground(app));
    }

    @Test
    public void screenUtilsRoundBetweenDpAndPixels() {
        // At density 1.5, 10 dp is 15 px, and 100 px is 66.67 dp, which rounds to 67.
        assertEquals(15, ScreenUtils.dpToPx(app, 10));
        assertEquals(67, ScreenUtils.pxToDp(app, 100));
        // 480 is the shorter 320 dp side times 1.5.
        assertEquals(480, ScreenUtils.getMinScreenSize(app));
    }

    // The hidden names stop the reflective lookup, so the package comes from the referrer the activity was started with.
    @Test
    public void callingPackageIsTheReferrersPackageName() {
        // Clears the stored calling package, so the lookup runs again instead of returning an
        // earlier result.
        AdActivityUtils.callingPackage = "";
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent()
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.caller"))).setup().get();
        assertEquals("com.example.caller", AdActivityUtils.getCallingPackage(activity));
        // The package found is also kept in the static field for later calls.
        assertEquals("com.example.caller", AdActivityUtils.callingPackage);
    }

    // The certificate factory's type is hidden (""): the check cannot start and answers the general failure.
    @Test
    public void certificateCheckAnswersTheGeneralFailure() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // Takes the first accepted issuer from the platform's default trust manager as a real
        // certificate to pass in.
        X509Certificate root = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers()[0];
        // Auth type RSA and host localhost; code -1 is the general failure.
        assertEquals(-1, CertificateVerifier.verifyServerCertificates(new X509Certificate[]{root}, "RSA", "localhost").code);
    }
}

/*
 * Exercises the native library's value providers under Robolectric. Each handler is called through
 * the shared run helper, and its answer is checked against one source: package data, resource
 * qualifiers, a sticky battery broadcast, a registered observer, a cursor or a bound Binder. setUp
 * gives SdkRuntime this test's application and resets VersionHolder before every test, so no test
 * sees values another one left behind. The last two tests drive asynchronous readers. One gets its
 * answer only after the main looper is idled. The other runs on its own thread under a time limit.
 */
package app.nativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.MatrixCursor;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvidersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before every test so each handler runs against this test's application, not one kept
        // from an earlier test.
        SdkRuntime.instance.context = app;
        // The version fields are reset to an empty name and -1, so values stored by an earlier
        // test cannot reach the version test, which expects the package info's own 2.5 and 25.
        VersionHolder.versionName = "";
        VersionHolder.versionCode = -1;
    }

    /**
     * Every handler is called the same way: both numbers are zero, the query is passed through,
     * the last argument is null, and the handler's answer is returned boxed.
     */
    private static Object run(HandlerRegistry.Handler handler, String query) throws Throwable {
        return handler.execute(0, 0L, query, null);
    }

    @Test
    public void appProvidersReadTheInstalledPackage() throws Throwable {
        // Robolectric's mutable package info for this app lets the test set the version and APK
        // path before the providers read them.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.5";
        info.versionCode = 25;
        info.applicationInfo.sourceDir = "/data/app/game/base.apk";

        assertEquals("com.game.BallBlast", run(new PackageNameProvider(), null));
        assertEquals("2.5", run(new VersionNameProvider(), null));
        assertEquals(25, run(new VersionCodeProvider(), null));
        assertEquals("/data/app/game/base.apk", run(new ApkPathProvider(), null));
        assertEquals(false, run(new DebuggableProvider(), null));
        // Setting the debuggable flag on the live ApplicationInfo flips the same provider's answer
        // from false to true.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(true, run(new DebuggableProvider(), null));
    }

    @Test
    @Config(qualifiers = "fr-rFR-xhdpi")
    public void displayProvidersReadTheConfiguration() throws Throwable {
        // The xhdpi qualifier gives a density of 320, answered as a string.
        assertEquals("320", run(new DensityProvider(), null));
        // the separator between language and country is hidden ("")
        assertEquals("frFR", run(new LocaleProvider(), null));
    }

    @Test
    public void filesDirAndBatteryLevel() throws Throwable {
        // the subdirectory's name is hidden (""): the files dir itself
        assertEquals(app.getFilesDir().getAbsolutePath(), run(new FilesDirProvider(), null));

        // No battery broadcast has been sent yet, so the provider answers "-1".
        assertEquals("-1", run(new BatteryLevelProvider(), null));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // The sticky broadcast carries level 30 of scale 200, so the answer is 30 * 100 / 200 =
        // 15, as a string.
        assertEquals("15", run(new BatteryLevelProvider(), null));
    }

    @Test
    public void providersOfHiddenServicesAnswerTheirFallbacks() throws Throwable {
        // the service names they look up are hidden (""): no service, so each answers its fallback
        assertEquals("[]", run(new AccessibilityServicesProvider(), null));
        assertEquals("", run(new VpnStateProvider(), null));
        assertEquals("", run(new WifiInfoReader(), null));
        assertEquals("0", run(new ReflectiveDoubleProvider(), null));
    }

    @Test
    public void tokenObserversHearOfALoadedToken() throws Throwable {
        final List<String> tokens = new ArrayList<>();
        PglITokenObserver observer = new PglITokenObserver() {
            @Override
            public void onTokenLoaded(String token) {
                tokens.add(token);
            }
        };
        // The observer joins a shared static list and is removed in finally, so a failing run
        // cannot leave it registered for later tests.
        TokenObserverRegistry.observers.add(observer);
        try {
            // The empty token is passed first and reaches no observer; only "token-1" is recorded.
            run(new TokenObserverNotifier(), "");
            run(new TokenObserverNotifier(), "token-1");
        } finally {
            TokenObserverRegistry.observers.remove(observer);
        }
        assertEquals(Arrays.asList("token-1"), tokens);
    }

    @Test
    public void cursorReaderReadsTheIdFromTheFirstColumn() {
        // the id column's name is hidden ("")
        MatrixCursor cursor = new MatrixCursor(new String[]{""});
        cursor.addRow(new Object[]{"device-1"});
        // The reader takes the value from the first row, in the column it names.
        assertEquals("device-1", new CursorValueReader(app).readDeviceData(cursor));
    }

    @Test
    public void classNameIdReaderAnswersOnceTheServiceConnects() {
        // the service's package and class names are hidden (""); it answers the id asked for
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Every transaction, whatever its code, replies with no exception and the string
                // device-2, which the reader hands to its callback.
                reply.writeNoException();
                reply.writeString("device-2");
                return true;
            }
        };
        // Robolectric gives this Binder to a bindService call whose intent matches, so the
        // reader's bind succeeds and the connection is posted to the main looper.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName("", ""), new ComponentName("", ""), service);
        List<String> ids = new ArrayList<>();
        ClassNameIdReader reader = new ClassNameIdReader(app);
        reader.read(ids::add);
        // The connection callback runs only when the main looper is idled; the id arrives then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("device-2"), ids);
        // The reader unbinds its own connection after answering, so that connection appears among
        // the unbound ones.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(reader.connection));
    }

    @Test
    public void serviceIdReaderGivesUpWhenTheServiceNeverConnects() throws Exception {
        // bound, but the connection (posted to the main looper) never comes while the reader waits
        List<String> ids = new ArrayList<>();
        // The reader runs on its own thread because it blocks while waiting. The connection it
        // waits for is posted to the main looper, which this test never idles, so the reader can
        // only return by giving up.
        Thread reader = new Thread(() -> new ServiceIdReader(app).read(ids::add));
        reader.setDaemon(true);
        reader.start();
        // The join has a 10-second limit. A thread still alive afterwards would mean the reader
        // never stopped waiting. The thread is a daemon so it cannot hold the JVM open.
        reader.join(10000);
        assertFalse(reader.isAlive());
        assertTrue(ids.isEmpty());
    }
}

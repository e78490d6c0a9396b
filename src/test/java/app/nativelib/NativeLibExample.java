/*
 * Prints rather than asserts, so it passes as long as nothing throws, and its value lies in the
 * printed output. Every provider gets the same placeholder arguments, and the loopback server
 * answers each request with 200 and hello.
 */
package app.nativelib;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Does the native library's part (run by NativeLibExampleMain): sets the context holder, calls each provider,
 * HttpFetcher against a loopback server, and DeviceIdProvider, printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeLibExample {

    @Test
    public void run() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // Set before anything else runs, and left set after the test.
        SdkRuntime.instance.context = app;

        // All seventeen share the Handler execute signature, so one loop drives them, and adding
        // one to this array is enough to have it printed.
        HandlerRegistry.Handler[] providers = {
                new AccessibilityServicesProvider(), new ApkPathProvider(), new BatteryLevelProvider(),
                new DebuggableProvider(), new DensityProvider(), new EmptyStringProvider(), new FilesDirProvider(),
                new JsonLogProvider(), new LocaleProvider(), new VpnStateProvider(), new NullProvider(),
                new PackageNameProvider(), new ReflectiveDoubleProvider(), new TokenObserverNotifier(),
                new VersionCodeProvider(), new VersionNameProvider(), new WifiInfoReader()};
        for (HandlerRegistry.Handler provider : providers) {
            // A throw from any provider fails the run and skips the rest, including the HTTP part.
            System.out.println(provider.getClass().getSimpleName() + " -> " + provider.execute(0, 0L, "", null));
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "hello".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Arrays.toString prints each slot of the result, and a null array prints null.
            System.out.println("HttpFetcher.get -> " + Arrays.toString(new HttpFetcher().get(url, null, null)));
            System.out.println("HttpFetcher.post -> " + Arrays.toString(new HttpFetcher().post(url, new byte[]{1}, null, null)));
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }

        // The id comes back through the callback, not as a return value.
        new DeviceIdProvider(new DeviceIdProvider.Callback() {
            @Override
            public void onResult(String deviceId) {
                System.out.println("DeviceIdProvider -> " + deviceId);
            }
        }).fetchDeviceId(app);
    }
}

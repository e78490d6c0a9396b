/*
 * Checks HttpFetcher against a local HttpServer. GET and download-to-file both answer the text
 * code 400 with no body or file. POST answers -1 with no body. The handler count shows the handler
 * never ran.
 */
package app.nativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFetcherTest {

    @Test
    public void requestsToALoopbackServerAnswerCodeAndBody() throws Exception {
        final AtomicInteger handled = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counts the requests that reach this handler. The last assertion expects none, so the
            // 400s come from the server itself, since this handler only ever answers 200.
            handled.incrementAndGet();
            byte[] body = "hello".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
            HttpFetcher fetcher = new HttpFetcher();
            // Sits in the Robolectric app's cache directory, and the test asserts it is never
            // created.
            File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data.bin");

            // the fixed request headers' names are hidden (""): the server refuses the request, no body comes back
            Object[] got = fetcher.get(url, null, null);
            // The first slot holds the status code as text and the second holds the body.
            assertEquals("400", got[0]);
            assertNull(got[1]);
            assertEquals("400", fetcher.getToFile(url, out.getPath(), null)[0]);
            assertFalse(out.exists());
            // the POST method's name is hidden too: the request fails before a response, the code's own answer
            Object[] posted = fetcher.post(url, new byte[]{1, 2}, null, null);
            assertEquals("-1", posted[0]);
            assertNull(posted[1]);
            assertEquals(0, handled.get());
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Performs one HTTP or HTTPS GET or POST per call and returns a two-element array: the status code
 * as a string and the response body bytes, or null. get, post and getToFile all delegate to
 * request and differ only in body, header arguments, output file and method. HTTPS connections
 * reuse a lazily built SSLSocketFactory held in an instance field and created under a class-wide
 * lock. Header names and values and the POST method name come from NativeBridge.invoke.
 * ResponseRecorder.Session records the URL, a response header with the status and, on exception,
 * the failure.
 */
package app.nativelib;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpFetcher extends FetcherBase {

    /**
     * Null until the first HTTPS request; after that it is reused for every later HTTPS connection
     * made through this instance.
     */
    public SSLSocketFactory sslSocketFactory;

    @Override
    public Object[] get(String url, String headerArg, String headerValue) {
        return request(url, null, headerArg, headerValue, null, false);
    }

    @Override
    public Object[] post(String url, byte[] body, String headerArg, String headerValue) {
        String decoded = (String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                new byte[]{});
        return request(url, body, headerArg, headerValue, null, true);
    }

    @Override
    public Object[] getToFile(String url, String outputPath, String headerValue) {
        // headerArg is null, so only the headerValue header is added; on success the body goes to
        // outputPath and the result element stays null.
        return request(url, null, null, headerValue, outputPath, false);
    }

    public final Object[] request(String url, byte[] body, String headerArg, String headerValue, String outputPath, boolean byPost) {
        // Stays -1 when an exception occurs before a status arrives, so the caller then receives
        // "-1".
        int responseCode = -1;
        OutputStream out = null;
        OutputStream output = null;
        byte[] result = null;
        HttpURLConnection connection = null;
        ResponseRecorder.Session recorder = new ResponseRecorder.Session();
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            if (connection instanceof HttpsURLConnection) {

                // Any failure while building the SSL context is swallowed, and the connection
                // keeps its default socket factory.
                try {

                    // The second check inside the lock stops two threads from both building a
                    // context; init with three nulls uses the default key managers, trust managers
                    // and random source.
                    if (sslSocketFactory == null) {
                        synchronized (HttpFetcher.class) {
                            if (sslSocketFactory == null) {
                                SSLContext sslContext = SSLContext.getInstance((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                                        new byte[]{}));
                                sslContext.init(null, null, null);
                                sslSocketFactory = sslContext.getSocketFactory();
                            }
                        }
                    }
                    SSLSocketFactory factory = sslSocketFactory;
                    if (factory != null) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
                    }

                } catch (Exception e) {
                    // fall back to the connection's default socket factory
                }
            }

            // Allows ten seconds to connect and five seconds for each blocking read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                    new byte[]{}),
                    (String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                            new byte[]{}));
            connection.setRequestProperty((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                    new byte[]{}),
                    (String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                            new byte[]{}));
            connection.setRequestProperty((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                    new byte[]{}),
                    (String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                            new byte[]{}));
            connection.setRequestProperty((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                    new byte[]{}),
                    (String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                            new byte[]{}));

            // A null, empty or whitespace-only headerArg is skipped; otherwise it is substituted
            // into a format template to form the header value.
            if (headerArg != null && headerArg.trim().length() > 0)
                connection.setRequestProperty((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                        new byte[]{}), String.format((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                        new byte[]{}), headerArg));
            if (headerValue != null && headerValue.trim().length() > 0)
                connection.setRequestProperty((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                        new byte[]{}), headerValue);

            recorder.setUrl(url);

            if (byPost)
            {
                connection.setRequestMethod((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                        new byte[]{}));
                connection.setDoOutput(true);
                out = new DataOutputStream(connection.getOutputStream());
                out.write(body);
                out.flush();
            }

            // Reading the status sends the request, so POST output must be fully written before
            // this call.
            responseCode = connection.getResponseCode();

            // Record header regardless of status
            recorder.recordHeader(connection.getHeaderField((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                    new byte[]{})), responseCode);

            // Only 200 reads a body; any other status, e.g. 404, returns that code with a null
            // result.
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                in = new BufferedInputStream(connection.getInputStream());

                if (outputPath != null) {
                    output = new FileOutputStream(outputPath);
                } else {
                    output = new ByteArrayOutputStream();
                }

                // Copies in 256-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[256];
                int count = 0;

                while ((count = in.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }

                output.flush();
                // Bytes are collected only for in-memory output; file downloads leave result null
                // even when they succeed.
                if (output instanceof ByteArrayOutputStream) {
                    result = ((ByteArrayOutputStream) output).toByteArray();
                }
                output.close();
            }
        } catch (Exception e) {
            String decoded = (String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                    new byte[]{});
            // Only failed requests are reported here
            recorder.finish(
                    connection != null ? connection.getHeaderField((String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                            new byte[]{})) : null,
                    responseCode
            );
            // responseCode keeps any status already received, so a body read that fails after a
            // 200 returns {"200", null}.
            result = null;
        } finally {
            // Runs on every path, and any stream may still be null here, e.g. out on a GET.
            closeInput(in);
            closeOutput(out);
            closeOutput(output);

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    String decoded = (String) NativeBridge.invoke(0x1000001, 0, 0L, "",
                            new byte[]{});
                }
            }
        }
        // The code is always a string, e.g. {"200", bytes} or {"-1", null}.
        return new Object[]{String.valueOf(responseCode), result};
    }
}

/*
 * Declares the GET, POST and download-to-file calls a subclass implements, and two close helpers
 * for streams. The helpers accept null and swallow close errors, so they can sit in finally blocks
 * without replacing an exception that is already being thrown.
 */
package app.nativelib;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The native library's HTTP entry points. Each answers {responseCode, body}.
 */
public abstract class FetcherBase {

    public abstract Object[] get(String url, String headerArg, String headerValue);

    public abstract Object[] post(String url, byte[] body, String headerArg, String headerValue);

    public abstract Object[] getToFile(String url, String outputPath, String headerValue);

    /**
     * Does nothing for a null stream, and ignores any exception from close.
     */
    public static void closeInput(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same contract as closeInput, for output streams.
     */
    public static void closeOutput(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
    }
}

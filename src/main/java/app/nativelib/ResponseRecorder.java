/*
 * Records one request's URL, a header value and the response code. The code starts at -1, so a
 * session that never got a response can be told apart from any HTTP status. finish stores the same
 * two values that recordHeader does.
 */
package app.nativelib;

/**
 * What one HTTP request of {@link HttpFetcher} answered.
 */
public final class ResponseRecorder {

    public static class Session {
        public String url;
        public String headerValue;
        public int code = -1;

        public void setUrl(String url) {
            this.url = url;
        }

        public void recordHeader(String headerValue, int code) {
            this.headerValue = headerValue;
            this.code = code;
        }

        public void finish(String headerValue, int code) {
            recordHeader(headerValue, code);
        }
    }
}

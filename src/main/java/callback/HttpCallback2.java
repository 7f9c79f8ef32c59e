package callback;

/**
 * Result of a request run by HttpClient, on the main thread. code is the request code the caller
 * passed to HttpClient (0 when it passed none).
 */
public interface HttpCallback2 {

    /** The response body of a successful (2xx) response. */
    void httpSuccess(String data, int code);

    /** The error body (or status message) of an error response, or the failure's message. */
    void httpFail(String msg, int code);
}

/*
 * Receives a typed response; HttpClient.requestResp always passes 0 as code.
 */
package callback;

/**
 * Typed result of a request run by HttpClient.requestResp, on the main thread. onFail gets null
 * when there is no parsed response.
 */
public interface HttpCallback3<T> {

    void onSuccess(T resp, int code);

    void onFail(T resp, int code);
}

/*
 * Every public overload ends in request(call, callback, code), which enqueues the call and turns
 * its outcome into a string plus the caller's code; requestResp is a separate typed path that
 * always reports code 0. Bodies are read on the callback thread before anything is posted, so
 * callbacks get plain strings. Results reach the main thread through onMain, which runs the
 * callback directly when already there and otherwise posts to one shared Handler.
 */
package callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Retrofit call and hands its result to an HttpCallback2: the body of a 2xx response to
 * httpSuccess, anything else to httpFail, each with the request code the caller passed, on the
 * main thread. The many names are the ones the callers use; they all run the same request.
 */
public final class HttpClient {

    /**
     * Created on the main looper, so a runnable posted from any thread runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static void request(Call<ResponseBody> call, HttpCallback2 callback) {
        request(call, callback, 0);
    }

    /** callback may be null: a request whose outcome nobody needs. */
    public static void request(Call<ResponseBody> call, final HttpCallback2 callback, final int code) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With no callback the response is dropped without its body being read.
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The body is consumed here, on the callback thread; read() turns a null or
                    // failing body into an empty string, so httpSuccess never gets null.
                    String data = read(response.body());
                    onMain(() -> callback.httpSuccess(data, code));
                } else {
                    String error = read(response.errorBody());
                    // Example: a 404 with an empty error body and the message "Not Found" yields
                    // "404 Not Found"; a non-empty error body is passed on as it is.
                    String msg = error.isEmpty() ? response.code() + " " + response.message() : error;
                    onMain(() -> callback.httpFail(msg, code));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback == null) {
                    return;
                }
                // String.valueOf turns a null message into the text "null" instead of passing
                // null.
                onMain(() -> callback.httpFail(String.valueOf(t.getMessage()), code));
            }
        });
    }

    /** A call whose body the converter parses; a failure hands null to onFail. */
    public static <T> void requestResp(Call<T> call, final HttpCallback3<T> callback) {
        // There is no null check on callback here, so a callback is required.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // resp is whatever body() returns, which can be null, for example on a 204
                    // response.
                    T body = response.body();
                    onMain(() -> callback.onSuccess(body, 0));
                } else {
                    // Error responses are not parsed; onFail gets null and code 0.
                    onMain(() -> callback.onFail(null, 0));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onMain(() -> callback.onFail(null, 0));
            }
        });
    }

    public static void execute(Call<ResponseBody> call, HttpCallback2 callback) {
        request(call, callback, 0);
    }

    public static void execute(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void enqueue(Call<ResponseBody> call, HttpCallback2 callback) {
        request(call, callback, 0);
    }

    public static void enqueue(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void send(Call<ResponseBody> call, HttpCallback2 callback) {
        request(call, callback, 0);
    }

    public static void post(Call<ResponseBody> call, HttpCallback2 callback) {
        request(call, callback, 0);
    }

    public static void requestWithId(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void requestWithType(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void requestWithCode(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void requestWithFlag(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void requestWithMode(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void executeWithCode(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void enqueueWithFlag(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    public static void sendWithAction(Call<ResponseBody> call, HttpCallback2 callback, int code) {
        request(call, callback, code);
    }

    /** Retrofit calls back on the main thread on a device, on OkHttp's thread elsewhere. */
    private static void onMain(Runnable runnable) {
        // Comparing loopers decides whether the runnable may run at once; already on the main
        // thread, it runs in order with the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static String read(ResponseBody body) {
        // An absent body and an IOException both become an empty string, so callers cannot tell
        // them from a body that was really empty.
        if (body == null) {
            return "";
        }
        try {
            return body.string();
        } catch (IOException e) {
            return "";
        }
    }
}

package app.network;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * What a file download reports. Each event has a do-nothing default, so a caller overrides only
 * the ones it needs. The events may come on any thread.
 */
public interface DownloadCallback {

    /** The server answered; the body is about to be written. */
    default void onStart(Headers headers) {
    }

    /** current of total bytes written; done on the last call. total is -1 when unknown. */
    default void onProgress(long current, long total, boolean done) {
    }

    /** The whole body is written; the response is the server's answer (for its headers). */
    default void onSuccess(Response response) {
    }

    /** The download failed (no answer, an error answer, or the file could not be written). */
    default void onError() {
    }
}

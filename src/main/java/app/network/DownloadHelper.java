package app.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * File downloads by url. A download in progress is known by the callback registered for its url:
 * {@link #getCallback} tells whether one runs, {@link #putCallback} registers or replaces the
 * callback (a screen opened again takes over the progress), {@link #removeCallback} ends it.
 */
public final class DownloadHelper {

    private static final Map<String, DownloadCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static final int BUFFER_SIZE = 8192;

    private DownloadHelper() {
    }

    public static DownloadCallback getCallback(String url) {
        return url == null ? null : CALLBACKS.get(url);
    }

    public static void putCallback(String url, DownloadCallback callback) {
        if (url != null && callback != null) {
            CALLBACKS.put(url, callback);
        }
    }

    public static void removeCallback(String url) {
        if (url != null) {
            CALLBACKS.remove(url);
        }
    }

    /** A streamed GET of the url. */
    public static Call<ResponseBody> createDownloadCall(String url) {
        return ApiService.getApi().download(url);
    }

    /** A streamed GET of the url, sending the ETag of the copy already held. */
    public static Call<ResponseBody> downloadFile(String url, String etag) {
        return ApiService.getApi().downloadWithETag(url, etag);
    }

    /**
     * Writes the body to the file at path (its folder is made when missing), reporting progress
     * as it goes (when the length is known) and once more, done, at the end (so 100% is reported
     * once), then onSuccess; a missing body or a failed write reports onError and leaves no
     * partial file. Blocks: call it off the main thread. Returns whether the file was written.
     */
    public static boolean saveResponse(Response<ResponseBody> response, String path, DownloadCallback callback) {
        ResponseBody body = response.body();
        File file = new File(path);
        if (body == null) {
            callback.onError();
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long total = body.contentLength();
        long written = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0 && written < total) {
                    callback.onProgress(written, total, false);
                }
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            callback.onError();
            return false;
        }
        callback.onProgress(written, total > 0 ? total : written, true);
        callback.onSuccess(response.raw());
        return true;
    }

}

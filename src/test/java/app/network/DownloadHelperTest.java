/*
 * Checks DownloadHelper.saveResponse, which writes a Retrofit response body to a path and reports
 * through a DownloadCallback. The callback records each progress report as a whole percentage,
 * with " done" on the last one, plus success or error, and the tests compare that sequence. A
 * 20000-byte body must create the missing directories, write every byte and report the end once. A
 * null body must fail without creating the file.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Writing a download to its file, as the update, game-page and chat-image downloads do. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onProgress(long current, long total, boolean done) {
            // Multiplying before dividing keeps small steps from truncating to 0. For example,
            // with 8192-byte steps, 8192*100/20000 = 40, 16384*100/20000 = 81 and 20000 gives 100.
            events.add(current * 100 / total + (done ? "% done" : "%"));
        }

        @Override
        public void onSuccess(Response response) {
            events.add("success");
        }

        @Override
        public void onError() {
            events.add("error");
        }
    };

    @Test
    public void bodyIsWrittenAndTheEndIsReportedOnce() throws Exception {
        byte[] bytes = new byte[20000];
        // Neither new nor new/dir exists yet, so the call must create the parent directories
        // itself.
        File file = new File(folder.getRoot(), "new/dir/app.apk");

        boolean saved = DownloadHelper.saveResponse(retrofit2.Response.success(
                ResponseBody.create(bytes, MediaType.get("application/octet-stream"))), file.getPath(), callback);

        assertTrue(saved);
        assertEquals(20000, Files.size(file.toPath()));
        assertEquals(Arrays.asList("40%", "81%", "100% done", "success"), events);
    }

    @Test
    public void missingBodyIsAnError() {
        File file = new File(folder.getRoot(), "page.zip");

        // The cast selects the ResponseBody overload of success, giving a successful response
        // whose body is null.
        boolean saved = DownloadHelper.saveResponse(retrofit2.Response.success((ResponseBody) null), file.getPath(), callback);

        assertFalse(saved);
        assertFalse(file.exists());
        // The only event is error: no progress is reported and no success follows.
        assertEquals(Arrays.asList("error"), events);
    }
}

/*
 * Tests PageDirManager downloading a page zip from the shared backend and unpacking it into
 * webCacheDir. The listener records every finish and load result in events, and await waits until
 * a given number of them have arrived. For the recommendPage package named in the dictionary, the
 * download must finish and load successfully. It must leave an index.html under h5/recommendPage
 * with the tab text and leave no zip behind. For a package the server lacks, each download ends in
 * one failed finish and no load, and a second try of the same URL runs again.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import api.AppConfig;
import server.BackendServer;
import server.DictArea;
import server.FileArea;

/** A dictionary page's zip downloaded from the backend and unpacked for the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PageDirManagerTest {

    /**
     * Filled by the listener. JUnit's new instance per test gives each test an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final PageDirManager.PageListener listener = new PageDirManager.PageListener() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFinished(boolean succeeded) {
            events.add("finished " + succeeded);
        }

        @Override
        public void onLoaded(boolean succeeded) {
            events.add("loaded " + succeeded);
        }
    };

    @Test
    public void pageZipIsDownloadedAndUnpackedUnderItsLocalPath() throws Exception {
        BackendServer server = BackendServer.shared();
        // The URL of the zip the server holds for the dictionary's recommendPage entry.
        String url = FileArea.zipUrl(server.state(), DictArea.dictionary(server.state()).pages.get("recommendPage"));
        PageDirManager manager = PageDirManager.getInstance("sp_common_dir" + url);
        manager.addListener(url, listener);

        manager.downloadPackage(url);
        // Two events are expected: the finish, then the load.
        await(2);

        assertEquals("[finished true, loaded true]", events.toString());
        File index = new File(AppConfig.webCacheDir + "h5/recommendPage/index.html");
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("推荐"));
        // After unpacking, the downloaded archive is not left in webCacheDir.
        assertFalse(new File(AppConfig.webCacheDir + "recommendPage-1.zip").exists());
    }

    @Test
    public void missingPackageEndsTheDownloadAndCanBeFetchedAgain() throws Exception {
        BackendServer server = BackendServer.shared();
        // A package name the server has no zip for.
        String url = server.baseUrl() + "h5zip/familyPage-9.zip";
        PageDirManager manager = PageDirManager.getInstance("sp_common_dir" + url);
        manager.addListener(url, listener);
        manager.downloadPackage(url);
        // Only one event is awaited, because a failed download never reports a load.
        await(1);
        assertEquals("[finished false]", events.toString());

        // The listener is added again for the retry. A second failed finish is expected, so a
        // failed download must not block another try of the same URL.
        manager.addListener(url, listener);
        manager.downloadPackage(url);
        await(2);
        assertEquals("[finished false, finished false]", events.toString());
    }

    private void await(int count) throws InterruptedException {
        // Waits about ten seconds at most. A timeout does not assert here; the following
        // assertEquals shows which events did arrive.
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

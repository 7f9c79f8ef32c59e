/*
 * Tests DictHelper and FileUploader against the shared BackendServer, signed in as a freshly
 * created user. The dictionary test fetches with request code 7 and saves the answer through
 * DictHelper.saveDict. It checks that both YddApp and AppSession see the first tab, then shows
 * that a failed answer is refused and leaves the stored JSON and tabs unchanged. The upload test
 * writes a temp file, uploads it into the personal picture directory, and reads the returned URL
 * back to compare bytes. await idles the main looper until a condition holds, and asserts if it
 * never does.
 */
package app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.YddApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import callback.HttpCallback2;
import server.BackendServer;
import server.BackendUser;

/** The dictionary is fetched, cached and only replaced by a valid one; a file put to the upload store. */
@RunWith(RobolectricTestRunner.class)
public class DictAndUploadTest {

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    @Before
    public void signIn() {
        BackendServer server = BackendServer.shared();
        BackendUser user;
        String token;
        synchronized (server.state()) {
            // Uses the "131" prefix plus eight random digits for a new user's phone.
            user = server.state().createUser("131" + (10000000 + server.state().random.nextInt(89999999)));
            token = server.state().issueToken(user);
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + token + "\"}}");
        AppSession.clearLoginInfoCache();
    }

    @Test
    public void dictionaryIsFetchedCachedAndKeptAgainstABadAnswer() throws InterruptedException {
        String[] fetched = {null};
        DictHelper.fetchDict(new HttpCallback2() {
            @Override
            public void httpSuccess(String result, int what) {
                // The answer is recorded only if the callback's code echoes the 7 given to
                // fetchDict and saveDict accepts it. Otherwise "" marks failure, so null only ever
                // means still waiting.
                fetched[0] = what == 7 && DictHelper.saveDict(result) ? result : "";
            }

            @Override
            public void httpFail(String msg, int what) {
                fetched[0] = "";
            }
        }, 7);
        await(() -> fetched[0] != null);
        assertFalse(fetched[0].isEmpty());
        assertEquals("推荐", YddApp.getDictInfo().getRes().getTabBar().get(0).getName());
        assertTrue(DictHelper.hasLocalDict());

        // An answer whose status is "fail" must be refused by saveDict.
        assertFalse(DictHelper.saveDict("{\"status\":\"fail\",\"msg\":\"服务器维护\"}"));
        // The sp_dict_info preference still holds the earlier good answer, so a refused answer
        // never overwrote the cache.
        assertEquals(fetched[0], SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_dict_info", ""));
        assertEquals("推荐", AppSession.getDictRes().getTabBar().get(0).getName());
    }

    @Test
    public void uploadedFileIsServedAtTheUrlHandedBack() throws Exception {
        File picture = File.createTempFile("photo", ".jpg");
        byte[] content = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        Files.write(picture.toPath(), content);
        String[] url = {null};
        // The callback hands over the served URL; null in the slot means no answer yet.
        FileUploader.upload(FileUploader.personalPictureDir, picture.getPath(), value -> url[0] = value);
        await(() -> url[0] != null);
        // Passing the URL as the message shows what came back when the prefix does not match.
        assertTrue(url[0], url[0].startsWith(api.AppConfig.imageHost + "personal/pictures/"));
        // Reading through a plain URL connection shows the server really serves the stored bytes
        // at that address.
        try (InputStream in = new URL(url[0]).openStream()) {
            assertArrayEquals(content, readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 10 ms allow about 15 seconds. The condition is checked once more in
        // assertTrue, so a timeout fails with "timed out".
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

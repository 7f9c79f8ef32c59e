/*
 * Writes pages under AppConfig.webCacheDir and starts the singleton local web server on
 * WebServiceConfig.port. Real HTTP requests then check a served page, the redirects for index and
 * folder paths, and 404s for missing files and paths above the root.
 * WebServiceConfig.LastUrl.getCommonUrl is checked to build the localhost address for an existing
 * folder and an empty string for a missing one. The server is stopped after each test so the next
 * one starts it again.
 */
package com.draravia.fruit.utils.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draravia.commlib.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import api.AppConfig;

/** The local web server hands out the unpacked pages under AppConfig.webCacheDir. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebServiceTest {

    @After
    public void stopServer() {
        WebService.getInstance().stop();
    }

    @Test
    public void unpackedPageIsServedOnItsPort() throws IOException {
        // The directory is joined with plain string concatenation, so webCacheDir is expected to
        // end with a separator.
        File page = new File(AppConfig.webCacheDir + "h5/webServiceTest/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<h1>page</h1>".getBytes(StandardCharsets.UTF_8));

        WebService.getInstance().StartWebServiceForSDCard();

        assertTrue(WebService.getInstance().isAlive());
        // For an existing folder the helper prefixes localhost and the configured port and keeps
        // the query string as given.
        String pageUrl = WebServiceConfig.LastUrl.getCommonUrl("/h5/webServiceTest/?hidden_nav=1");
        assertEquals("http://localhost:" + WebServiceConfig.port + "/h5/webServiceTest/?hidden_nav=1", pageUrl);
        HttpURLConnection connection = open(pageUrl);
        assertEquals(200, connection.getResponseCode());
        assertEquals("<h1>page</h1>", read(connection.getInputStream()));
    }

    @Test
    public void indexAndFolderRequestsRedirectAndNothingOutsideTheRootIsServed() throws IOException {
        File root = new File(AppConfig.webCacheDir);
        new File(root, "h5/folder").mkdirs();
        // The file sits in the parent of the served root, so a request can reach it only by
        // climbing above the root.
        Files.write(new File(root.getParentFile(), "outside.txt").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        WebService.getInstance().StartWebServiceForSDCard();
        String base = "http://127.0.0.1:" + WebServiceConfig.port;

        HttpURLConnection index = open(base + "/h5/folder/index.html");
        assertEquals(301, index.getResponseCode());
        // A request for index.html is redirected to the folder itself with the relative location
        // ./.
        assertEquals("./", index.getHeaderField("Location"));
        HttpURLConnection folder = open(base + "/h5/folder");
        assertEquals(301, folder.getResponseCode());
        // A folder without a trailing slash is redirected to the same path with the slash added.
        assertEquals("/h5/folder/", folder.getHeaderField("Location"));
        assertEquals(404, open(base + "/h5/missing.html").getResponseCode());
        // A path climbing above the root is answered with 404 even though the file exists.
        assertEquals(404, open(base + "/../outside.txt").getResponseCode());
        assertEquals("", WebServiceConfig.LastUrl.getCommonUrl("/h5/missing/"));
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 301 status and its Location header stay visible to
        // the test.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty body would make next throw.
            return scanner.useDelimiter("\\A").next();
        }
    }
}

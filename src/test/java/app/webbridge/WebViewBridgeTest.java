/*
 * Calls the bridge on a plain activity with no web view and checks its side effects directly:
 * toasts, the clipboard, started intents, files in the cache directory and shown dialogs. The
 * activity and bridge are field initialisers, so every test instance builds its own and nothing
 * carries over between tests.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.activity.GameMatchActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.GameCommentDialog;

/** What a page asks of the app through yddJs. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    private final FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final WebViewBridge bridge = new WebViewBridge(page, null);

    /** The clipboard, and a phone number handed to the dialer (not called). */
    @Test
    public void pageCopiesReadsTheClipboardAndDials() {
        // copyContent shows the success toast and stores the text where getCopyContent reads it
        // back.
        bridge.copyContent("邀请码 8848");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("邀请码 8848", bridge.getCopyContent());

        // jumpTel starts the dialer with a tel: URI; ACTION_DIAL only fills in the number and does
        // not place the call.
        bridge.jumpTel("4000000000");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertEquals("3.5.5", bridge.getVersion());
    }

    /** The page's clear-cache empties the app's cache folder. */
    @Test
    public void pageClearsTheAppCache() throws Exception {
        // The file sits in a subfolder of the cache directory, so the clear must remove nested
        // contents, not just top-level files.
        File cached = new File(page.getCacheDir(), "image_manager_disk_cache/0.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        bridge.clearAppCache();
        // The clear finishes in the background: up to 300 rounds of 10 ms (about three seconds)
        // while the file still exists, with main-thread work run each round.
        for (int i = 0; i < 300 && cached.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(cached.exists());
    }

    /** The debug page's commands open the screen or dialog they name; an unknown one does nothing. */
    @Test
    public void debugCommandsOpenTheirScreens() {
        // doCmd matches the command against the screen and dialog names it knows; this one starts
        // GameMatchActivity.
        bridge.doCmd("GameMatchActivity");
        assertEquals(GameMatchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        bridge.doCmd("GameCommentDialog");
        // The dialog is shown through the main looper, so the search runs only after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // Searches every shown dialog rather than only the latest, so the check still passes if
        // another dialog shows after it.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof GameCommentDialog;
        }
        assertTrue(shown);

        bridge.doCmd("NoSuchScreen");
        // An unknown command starts nothing, so the queue is empty and returns null.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}

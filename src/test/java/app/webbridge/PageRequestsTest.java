/*
 * Calls WebViewBridge methods as an H5 page would and checks what the app then does. That can be
 * an activity started, a dialog, a chat message in the backend, a saved file, a toast, or a script
 * loaded back into the page's web view. openPage signs in with user info and the dictionary, lets
 * a plain activity start the page through startRacing, builds CommonLocalWebviewAct from that
 * intent, and ties the bridge to the page's web view. close dismisses dialogs, destroys both
 * activities, idles the looper and only then closes the session. lastScript reads the last URL the
 * shadow WebView was asked to load, which is how scripts sent to the page are seen.
 */
package app.webbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.draravia.fruit.dialog.GiftSelectDialog;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.ui.AppSession;
import server.BackendUser;
import server.ImArea;
import server.ShopSession;
import server.Views;

/** What an H5 page asks of the app that a screen of the app then does. */
@RunWith(RobolectricTestRunner.class)
public class PageRequestsTest {

    private ShopSession session;
    private ActivityController<FragmentActivity> from;
    /**
     * The page under test, built from the intent that startRacing started; bridge is tied to its
     * web view.
     */
    private ActivityController<CommonLocalWebviewAct> page;
    private WebViewBridge bridge;

    @Before
    public void openPage() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        from = Robolectric.buildActivity(FragmentActivity.class).setup();
        // This bridge has no web view and only starts the page; next() consumes the intent it
        // started and checks that it targets CommonLocalWebviewAct.
        new WebViewBridge(from.get(), null).startRacing("{}");
        page = Robolectric.buildActivity(CommonLocalWebviewAct.class, next()).setup();
        bridge = new WebViewBridge(page.get(), page.get().webView);
    }

    @After
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        page.pause().stop().destroy();
        from.pause().stop().destroy();
        // Lets teardown work posted to the main looper run before the session closes.
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    /** The answer star opens the star page with its mode and room. */
    @Test
    public void answerStarOpensTheStarPage() {
        bridge.startAnswerStar("1", "room-3");
        Intent star = next();
        // The title comes from the dictionary loaded in openPage by withUserInfoAndDictionary.
        assertEquals(AppSession.getDictRes().getStarPage().getName(), star.getStringExtra("extras.title"));
        JsonObject params = JsonParser.parseString(star.getStringExtra("extras.params")).getAsJsonObject();
        assertEquals("1", params.get("mode").getAsString());
        assertEquals("room-3", params.get("roomId").getAsString());
    }

    /** A game page's gift opens the gift panel for the player it names. */
    @Test
    public void gameGiftOpensTheGiftPanelForThePlayer() {
        bridge.sendGameGift("10086");
        // Waits until the gift dialog's pager has children, so the gift panel has filled; the
        // static UikitHttp.toUid then holds the named player.
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof GiftSelectDialog
                && ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewPagerGift)).getChildCount() > 0);
        assertEquals("10086", UikitHttp.toUid);
    }

    /** The text typed into the page's input reaches the player it names as a chat message. */
    @Test
    public void pageInputTextReachesThePlayer() {
        BackendUser player;
        // The backend state is changed under its own monitor, as in every test here.
        synchronized (session.state()) {
            player = session.state().createUser("13900000801");
        }
        bridge.showInput(String.valueOf(player.uid), 0);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
        input.setText("带我一个");
        // The send action on the field sends the text; the test then polls the player's mailbox
        // until it contains the text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ShopSession.await(() -> {
            synchronized (session.state()) {
                return ImArea.mailbox(session.state()).fetch(player.uid, 0).toString().contains("带我一个");
            }
        });
    }

    /** The image the page names is saved to the public pictures and the gallery is told. */
    @Test
    public void pageSavesTheImage() throws Exception {
        // Seven bytes stored as image/jpeg; the saved file must match them byte for byte.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        String url;
        synchronized (session.state()) {
            url = session.state().storeFile("files/img/poster.jpg", image, "image/jpeg");
        }
        bridge.saveImage(url);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        ShopSession.await(() -> !broadcasts.isEmpty()
                && Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcasts.get(broadcasts.size() - 1).getAction()));
        // The last broadcast is a media-scanner scan whose data URI gives the saved file's path.
        File saved = new File(broadcasts.get(broadcasts.size() - 1).getData().getPath());
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is read after idling the main looper and names the same path as the scan
        // broadcast.
        assertEquals("图片" + saved.getPath() + "保存成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The page's QQ share reaches the share SDK, whose failure is the toast. */
    @Test
    public void pageSharesToQqAndItsFailureShows() {
        // With no QQ app on the device, the share SDK's error code 2008 and its message become the
        // toast text.
        bridge.shareQQ("一起开黑", "来赛场", "https://example.invalid/share", "", 0);
        ShopSession.await(() -> "错误码：2008 错误信息：没有安装应用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Contacts go to the page once allowed (numbers without spaces or dashes), none when refused; the location is empty. */
    @Test
    public void pageGetsContactsAndLocation() {
        // A contacts provider that answers every query with two rows: one with a formatted number
        // and one with an empty number.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] arguments, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                // Values fill the requested columns in order, so the expected JSON needs the query
                // to ask for the name column before the number.
                cursor.addRow(new Object[] {"Ann", "138-0000 0001"});
                cursor.addRow(new Object[] {"No number", ""});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] arguments) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
                return 0;
            }
        });
        bridge.getContacts();
        // Without READ_CONTACTS the bridge shows a permission dialog; cancelling it sends an empty
        // array to the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_permission_cancel).performClick();
        assertEquals("javascript:pushContactData([])", lastScript());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        bridge.getContacts();
        // The dash and the space are removed, so 138-0000 0001 becomes 13800000001, and the row
        // with an empty number is left out.
        assertEquals("javascript:pushContactData([{\"name\":\"Ann\",\"phone\":\"13800000001\"}])", lastScript());

        bridge.getLocationInfo();
        // No location is available, so the page is called with an empty string.
        assertEquals("javascript:setLocationInfo('');", lastScript());
    }

    /** A link to the app's pages loads in the page's view; one to another site goes to the system, away from the bridge. */
    @Test
    public void linksToOtherSitesLeaveThePagesView() {
        String own = session.state().baseUrl + "h5/next.html";
        // Both links return true; the app's own link is loaded in the page's view and so becomes
        // the last loaded URL.
        assertTrue(page.get().webViewClient.shouldOverrideUrlLoading(page.get().webView, Views.mainFrameLink(own)));
        assertEquals(own, lastScript());
        assertTrue(page.get().webViewClient.shouldOverrideUrlLoading(page.get().webView, Views.mainFrameLink("https://example.com/")));
        // The last loaded URL is unchanged, so the other site was not loaded in the view; an
        // ACTION_VIEW intent carries it instead.
        assertEquals(own, lastScript());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());
    }

    /** The back key takes the page one page back, or, once the page asked for it, to the page's own back. */
    @Test
    public void backKeyGoesOnePageBackOrToThePagesOwnBack() {
        android.webkit.WebView view = (android.webkit.WebView) page.get().webView.getView();
        // With canGoBack true, the first back press calls goBack once.
        shadowOf(view).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        page.get().interceptBack = true; // as the page's maskedReturn() sets it
        // With interceptBack set, the back press sends pageBack() to the page, and the goBack
        // count stays at 1.
        pressBack();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals("javascript:pageBack();", lastScript());
    }

    private void pressBack() {
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private String lastScript() {
        // Scripts are sent with loadUrl, so the last loaded URL is either the last script or the
        // last page.
        return shadowOf((android.webkit.WebView) page.get().webView.getView()).getLastLoadedUrl();
    }

    private static Intent next() {
        // Each call takes one intent off the application's queue of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonLocalWebviewAct.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

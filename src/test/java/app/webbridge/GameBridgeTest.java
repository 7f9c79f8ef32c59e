/*
 * Tests the bridge's game entry points. A bridge on a plain activity opens the star and racing
 * pages and a voice game page, and bridges built on those pages then control the page's voice or
 * close it. Started intents are read from the application's queue through next, which also checks
 * the target class. The racing and voice pages are really created from those intents so their own
 * bridges act on a live page. Every controller is kept in opened and torn down after the test, and
 * the shop session is closed last.
 */
package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.draravia.ydd.activity.CommonWebviewAct;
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

import java.util.ArrayList;
import java.util.List;

import app.ui.AppSession;
import server.ShopSession;

/** The H5 game pages the bridge opens, and a game page's voice and close calls. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    private ShopSession session;
    /**
     * Every activity the test builds, including the starting one, so close can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private WebViewBridge bridge;

    @Before
    public void signInWithDictionary() {
        // The dictionary supplies the star and racing page names the intents are checked against.
        session = ShopSession.signIn().withUserInfoAndDictionary();
        ActivityController<FragmentActivity> from = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(from);
        // Built with a null web view; in these tests it is used only to start pages.
        bridge = new WebViewBridge(from.get(), null);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Runs work that the destroy calls posted to the main looper before the session closes.
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    @Test
    public void theStarAndRacingPagesOpenWithTheirParametersAndTheGameClosesItsPage() {
        // The test checks the second and third arguments, which land in the params JSON as roomId
        // and matchId.
        bridge.startPeakAnswerStar("2", "room-5", "match-9", "1");
        Intent star = next(CommonLocalWebviewAct.class);
        // The title extra comes from the dictionary's star page name, not from a fixed string.
        assertEquals(AppSession.getDictRes().getStarPage().getName(), star.getStringExtra("extras.title"));
        JsonObject params = JsonParser.parseString(star.getStringExtra("extras.params")).getAsJsonObject();
        assertEquals("room-5", params.get("roomId").getAsString());
        assertEquals("match-9", params.get("matchId").getAsString());

        bridge.startRacing("{\"track\":3}");
        Intent racing = next(CommonLocalWebviewAct.class);
        assertEquals(AppSession.getDictRes().getRacingPage().getName(), racing.getStringExtra("extras.title"));
        // The racing JSON is passed through unchanged as the params extra.
        assertEquals("{\"track\":3}", racing.getStringExtra("extras.params"));
        // Building the page from the captured intent gives the second bridge a real web view.
        ActivityController<CommonLocalWebviewAct> page = Robolectric.buildActivity(CommonLocalWebviewAct.class, racing).setup();
        opened.add(page);
        // closeGamePage finishes the activity that owns this bridge.
        new WebViewBridge(page.get(), page.get().webView).closeGamePage();
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void theGamePageSwitchesItsOwnVoiceOnlyInACallAndMutesTheOther() {
        // Grants storage, camera and microphone permissions before the voice page is created, as
        // the voice calls below depend on them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        bridge.navToVoiceWebView(session.server.baseUrl() + "h5/racingPage/", "赛车");
        ActivityController<CommonWebviewAct> controller = Robolectric.buildActivity(CommonWebviewAct.class, next(CommonWebviewAct.class)).setup();
        opened.add(controller);
        CommonWebviewAct game = controller.get();
        WebViewBridge page = new WebViewBridge(game, game.webView);

        // Before a room is entered, switchVoice creates no audio client, so getTrtcCloud stays
        // null.
        page.switchVoice(1);
        assertNull(game.getTrtcCloud());
        // Entering room 8801 joins it and starts local audio at once.
        page.enterLantaRen("8801");
        assertTrue(game.getInRoom() && game.getLocalAudioStarted());
        // Inside the room, 0 stops local audio and 1 starts it again.
        page.switchVoice(0);
        assertFalse(game.getLocalAudioStarted());
        page.switchVoice(1);
        assertTrue(game.getLocalAudioStarted());

        // switchOtherVoice acts on remote audio the same way: 0 mutes the other side and 1 unmutes
        // it.
        page.switchOtherVoice(0);
        assertTrue(game.getRemoteAudioMuted());
        page.switchOtherVoice(1);
        assertFalse(game.getRemoteAudioMuted());
    }

    private static Intent next(Class<?> screen) {
        // Takes the oldest start not yet read, so starts must be consumed in the order they
        // happened; if nothing was started, the call to getComponent throws a
        // NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

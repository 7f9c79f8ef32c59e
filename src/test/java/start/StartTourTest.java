/*
 * Drives the app's start in Robolectric as a user would: each test opens the splash activity,
 * waits for each next screen that one starts, opens it, records it, and closes every screen
 * afterwards. The first test follows a fresh start through the privacy dialog and the login to the
 * SMS login. The second fills the backend with a user, a mate and their texts, stores the user's
 * login, and goes from the splash through the main tabs into the mate's chat. open, follow and
 * record share the started list and the picture counter, and waitFor and idle run the main looper
 * between checks.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.cute.registerlogin.OtherPhoneLoginAct;
import com.draravia.fruit.activity.SplashActivity;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import app.dialog2.PrivacyDialog;
import app.ui.AppSession;
import server.BackendRequest;
import server.BackendServer;
import server.BackendUser;
import server.ImArea;
import server.ImSdkArea;
import server.Views;

/**
 * The start, as the README's start command runs it: the launcher from the manifest, the screens it
 * opens, each screen's visible texts printed and drawn to target/start/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTourTest {

    /**
     * Counts this test's pictures; JUnit makes a new instance for each test, so each test numbers
     * its files from 01.
     */
    private int shot;
    /**
     * Every controller that open has built, in the order built, so closeScreens can pause, stop
     * and destroy each one after the test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The screens end as the app's would, so that nothing of them stays registered for the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void firstRunAsksForThePrivacyAgreementThenOpensTheLoginAndTheSmsLogin() {
        BackendServer.shared();
        // a first run: no login kept in memory by a test before this one
        AppSession.clearLoginInfoCache();
        // setup (inside open) takes the splash through create, start, resume and visible before it
        // is returned.
        Activity splash = open(Robolectric.buildActivity(SplashActivity.class));
        // getLatestDialog is null until some dialog has been shown, so waitFor keeps running the
        // looper until the splash shows one.
        Dialog privacy = waitFor(ShadowDialog::getLatestDialog);
        assertTrue(privacy instanceof PrivacyDialog);
        record(splash, privacy, "splash-privacy");
        // follow then expects the login activity to be the next intent the splash started.
        privacy.findViewById(R.id.btn_agree).performClick();

        // The cast holds because follow asserts the started class and builds that very class.
        LoginTypeActivity login = (LoginTypeActivity) follow(splash, LoginTypeActivity.class);
        record(login, null, "login");

        // the one-click login's pre-login fails here, so the SMS login opens: a screen with the base title bar
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        login.agreementCheckBox.setChecked(true);
        login.phoneLoginButton.performClick();
        Activity sms = follow(login, OtherPhoneLoginAct.class);
        // isShown is true only when the title view and all its ancestors are visible in an
        // attached window.
        assertTrue(sms.findViewById(R.id.tv_title).isShown());
        record(sms, null, "sms-login");
    }

    @Test
    public void aCachedLoginOpensTheMainScreenWithItsTabs() throws Exception {
        BackendServer server = BackendServer.shared();
        // The number is 138 plus 10000000..99999998, so it always has 11 digits; nextInt giving 5
        // yields 13810000005.
        BackendUser user = server.state().createUser("138" + (10000000 + server.state().random.nextInt(89999999)));
        // a mate's text the user has read, then the mate's texts that came while the user was away, one retracted
        List<String> texts = Arrays.asList("明天几点出发", "记得带充电宝", "我在门口等你");
        BackendUser mate;
        // Holds the state's monitor while the conversation is built, so code that also locks the
        // state sees it only complete.
        synchronized (server.state()) {
            mate = server.state().createUser("138" + (10000000 + server.state().random.nextInt(89999999)));
            mate.profile.addProperty("nickname", "海盐");
            ImArea.Mailbox mailbox = ImArea.mailbox(server.state());
            // Posted and marked read before the rest, so it stays out of the unread count and the
            // chat shows it only after a pull.
            mailbox.post(mate.uid, user.uid, null, ImSdkArea.textBody("上周的截图发你了"));
            imCall(server, "im/read", user.uid, "\"peer\":\"" + mate.uid + "\"");
            mailbox.post(mate.uid, user.uid, null, ImSdkArea.textBody(texts.get(0)));
            // post returns a JSON object whose seq names the message; revoking it as the mate
            // leaves three unread texts, matching texts.size().
            long retracted = mailbox.post(mate.uid, user.uid, null, ImSdkArea.textBody("算了改天吧")).get("seq").getAsLong();
            imCall(server, "im/revoke", mate.uid, "\"seq\":" + retracted);
            // subList(1, 3) holds texts 1 and 2, posted after the retracted one, so the retraction
            // tip lands between texts 0 and 1.
            for (String text : texts.subList(1, 3)) {
                mailbox.post(mate.uid, user.uid, null, ImSdkArea.textBody(text));
            }
        }
        // Written before the splash opens, so it finds the agreement given and a saved login for
        // this user, with a token the server issued.
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), SplashActivity.SP_PRIVACY_AGREED, true);
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.state().issueToken(user) + "\"}}");
        AppSession.clearLoginInfoCache();

        Activity splash = open(Robolectric.buildActivity(SplashActivity.class));
        record(splash, null, "splash");
        MainActivity main = (MainActivity) follow(splash, MainActivity.class);
        record(main, null, "main-home");
        // Messages tab, then mine tab; after each click the looper runs so the fragment switch is
        // done before the check.
        for (int tab : new int[] {R.id.conversation_btn_group, R.id.myself_btn_group}) {
            main.findViewById(tab).performClick();
            idle();
            // tabFragments index 1 belongs to the messages tab, 2 to the mine tab.
            assertEquals(main.tabFragments[tab == R.id.conversation_btn_group ? 1 : 2], MainActivity.currentFragment);
            record(main, null, tab == R.id.conversation_btn_group ? "main-messages" : "main-mine");
        }

        // the mate's row on the messages tab opens their chat with all the texts that came meanwhile
        main.findViewById(R.id.conversation_btn_group).performClick();
        ConversationListLayout rows = main.findViewById(R.id.conversation_list);
        // Retried until the conversation list holds a row for the mate's uid, which it looks up as
        // a string.
        ConversationInfo row = waitFor(() -> Views.conversation(rows, String.valueOf(mate.uid)));
        // the row counts the texts not yet read, the retracted one not
        assertEquals(texts.size(), row.getUnRead());
        // Calls the row's click listener directly instead of sending a touch to the row.
        rows.getOnItemClickListener().onItemClick(rows, row);
        Activity chat = follow(main, ChatActivity.class);
        RecyclerView messages = chat.findViewById(R.id.chat_message_layout);
        // Waits for more than one chat row before drawing and reading the list.
        waitFor(() -> messages.getAdapter().getItemCount() > 1 ? messages : null);
        record(chat, null, "chat");
        // the list laid out tall enough for all its rows
        Views.row(messages, 0);
        List<String> shown = Views.visibleTexts(messages);
        assertTrue(shown.containsAll(texts));
        // the retracted text reads as retracted between its neighbours; the text read before comes with a pull
        int tip = shown.indexOf("对方撤回了一条消息");
        // The message prints all shown texts on failure; a missing tip gives indexOf -1, which
        // fails the check.
        assertTrue(shown.toString(), shown.indexOf(texts.get(0)) < tip && tip < shown.indexOf(texts.get(1)));
        assertFalse(shown.contains("算了改天吧") || shown.contains("上周的截图发你了"));
        // The pull must bring in the earlier, already read text; waitFor fails after 20 seconds if
        // it never shows.
        pull(messages);
        waitFor(() -> Views.visibleTexts(messages).contains("上周的截图发你了") ? messages : null);
    }

    /** An IM route of the backend stand-in, called as uid's IM calls it. */
    private static void imCall(BackendServer server, String path, int uid, String params) throws Exception {
        // Built by hand: the uid, the signature the mailbox gives that uid, then params, which
        // must be JSON members such as "seq":5.
        String json = "{\"uid\":" + uid + ",\"sig\":\"" + ImArea.mailbox(server.state()).userSig(uid) + "\"," + params + "}";
        // The route's handler is called directly with a built request, and whatever it returns is
        // not checked.
        server.routes().find("POST", path).handler.handle(new BackendRequest("POST", path, null, Collections.emptyMap(),
                json.getBytes(StandardCharsets.UTF_8), server.state()));
    }

    /** The user's pull at the top of a list: a drag down, let go. */
    private static void pull(View list) {
        // The drag starts 100 px down at mid-width, reaches 500 px at 50 ms and is let go there at
        // 100 ms, all with downTime 0.
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, 500, 0));
    }

    /** Waits for the activity that from starts, checks its class and starts it. */
    private Activity follow(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity takes the oldest intent the activity started and gives null when
        // none is queued, so waitFor polls until a start happens.
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built with the very intent that was started, so its extras reach the new activity.
        return open(Robolectric.buildActivity(expected, next));
    }

    private Activity open(ActivityController<? extends Activity> controller) {
        // Listed before setup, so a screen whose setup fails is still handed to closeScreens.
        started.add(controller);
        return controller.setup().get();
    }

    /** Prints the visible texts of the screen (and of a dialog over it) and writes its picture. */
    private void record(Activity activity, Dialog dialog, String name) {
        // Pending main-looper work runs first, so texts and layout reflect the last action.
        idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = Views.visibleTexts(root);
        if (dialog != null) {
            // addAll needs the list from visibleTexts to be modifiable; the dialog's texts follow
            // the screen's.
            texts.addAll(Views.visibleTexts(dialog.getWindow().getDecorView()));
        }
        System.out.println("[start] " + activity.getClass().getSimpleName() + (dialog == null ? "" : " + "
                + dialog.getClass().getSimpleName()) + ": " + texts);
        // With a dialog, the picture is of the dialog's window alone, not the screen beneath it.
        View shown = dialog != null ? dialog.getWindow().getDecorView() : root;
        // The second picture, login, becomes target/start/02-login.png, relative to the working
        // directory.
        File file = new File("target/start", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            drawOf(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write fails the test rather than silently skipping the picture.
            throw new AssertionError(e);
        }
        assertNotNull(texts);
        for (String text : texts) {
            assertFalse(name + " shows the layout placeholder " + text, Views.PLACEHOLDERS.contains(text));
        }
    }

    private static Bitmap drawOf(View view) {
        // createBitmap rejects a width or height of 0, so a view not yet laid out gives a 1×1
        // picture.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idle() {
        // Robolectric's paused main looper holds posted tasks until asked; this runs those due
        // now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T waitFor(Supplier<T> value) {
        // Gives up 20000 ms after the first try; each try runs the looper and then asks the
        // supplier, whose null means not yet.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The 20 ms pause lets work on other threads move on between tries.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

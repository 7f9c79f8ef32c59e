/*
 * Drives a one-to-one chat end to end under Robolectric. Setup signs in, creates a peer, logs into
 * IM and opens a search screen that stays underneath as the host for the floating bubble. The test
 * opens the chat through ChatLauncher and turns the mic link on in its fragment. It then leaves
 * through the title bar and checks that the bubble appears on the remaining screen with the peer's
 * audio info, and that tapping it starts the chat again. Teardown hides the bubble and exits all
 * rooms before destroying the host, because the bubble and room managers are process-wide
 * singletons.
 */
package com.draravia.fruit.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.draravia.fruit.activity.ChatSearchActivity;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.account.ChatLauncher;
import app.popup.LantaRenManager;
import app.prirobex.GlobalAudioManager;
import server.BackendUser;
import server.ShopSession;

/** A 1:1 chat left while its mic link is on hands the voice to the floating bubble. */
@RunWith(RobolectricTestRunner.class)
public class ChatMicFloatingTest {

    private ShopSession session;
    private BackendUser peer;
    /**
     * The screen left underneath the chat; the bubble is looked up in its view tree, so it must
     * outlive the chat activity.
     */
    private ActivityController<ChatSearchActivity> top;
    private ActivityController<ChatActivity> chat;

    @Before
    public void signIn() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        // Backend state is changed only while holding its monitor.
        synchronized (session.state()) {
            peer = session.state().createUser("13900000801");
        }
        ShopSession.loginToIm(session.user.uid);
        top = Robolectric.buildActivity(ChatSearchActivity.class).setup();
    }

    @After
    public void close() {
        // Hidden first and the looper drained so the bubble's removal runs before the host is
        // destroyed.
        GlobalAudioManager.getInstance().hide();
        shadowOf(Looper.getMainLooper()).idle();
        LantaRenManager.getInstance().exitAllRooms();
        top.destroy();
        session.close();
    }

    @Test
    public void leavingWithTheMicOnShowsTheBubbleThatOpensTheChatAgain() {
        ChatLauncher.openChat(String.valueOf(peer.uid), "Bob");
        // The launcher only records a start intent, and the chat activity is built from that
        // intent.
        chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShopSession.await(() -> ChatMsgRepository.getInstance(String.valueOf(peer.uid)).isInit());
        ChatFragment fragment = null;
        // The last ChatFragment attached wins; if none is attached, fragment stays null and the
        // next call throws.
        for (Fragment each : chat.get().getSupportFragmentManager().getFragments()) {
            if (each instanceof ChatFragment) {
                fragment = (ChatFragment) each;
            }
        }
        fragment.showMicJoined("");

        fragment.chatLayout.getTitleBar().getLeftGroup().performClick();
        // Finishing alone does not move a Robolectric activity through its lifecycle, so pause,
        // stop and destroy are driven explicitly.
        chat.pause().stop().destroy();
        // idleFor advances the main looper clock by 800 ms so delayed tasks posted while leaving
        // run, then idle drains whatever those tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        shadowOf(Looper.getMainLooper()).idle();
        View bubble = top.get().findViewById(R.id.global_floatingwindow_layout);
        assertNotNull(bubble);
        assertEquals(1, GlobalAudioManager.getInstance().getAudioBean().type);
        assertEquals(peer.uid, GlobalAudioManager.getInstance().getAudioBean().uid);
        ViewGroup content = top.get().findViewById(android.R.id.content);
        // The bubble is taken to be the last child added to the content frame.
        View floatView = content.getChildAt(content.getChildCount() - 1);
        // Down and up at the same point, 50 ms apart, form a tap with no movement.
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());

        // Hiding must remove the bubble view from the host again.
        GlobalAudioManager.getInstance().hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(top.get().findViewById(R.id.global_floatingwindow_layout));
    }
}

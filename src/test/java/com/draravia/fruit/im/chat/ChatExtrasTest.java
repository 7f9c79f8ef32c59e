/*
 * Robolectric tests that sign a user in, log into IM and drive the chat screen, its gift pickers,
 * lock dialog, input panels, the nearby inbox and the invite popups, checking both the UI and the
 * backend data behind session.state(). signIn prepares every test: a peer nicknamed "Bob", a
 * completed IM login, and a ChatSearchActivity kept on top. openChat launches ChatActivity over
 * that screen and records it in screen so close can destroy it. Every change to the backend data
 * is made inside synchronized(session.state()). Results that arrive later are waited for with
 * ShopSession.await polling a condition, and helpers lay views out so list rows and pager pages
 * exist before they are tapped.
 */
package com.draravia.fruit.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draravia.fruit.activity.ChatSearchActivity;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.dialog.GiftSelectDialog;
import com.draravia.fruit.eventbus.ShowGiftEventBus;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.bean.ChatGiftBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.config.CustomMsgConfig;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.VoiceToTextDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import app.account.ChatLauncher;
import app.account.ImLoginHelper;
import app.dialog2.ChatLockDialog;
import app.dialog2.RechargeDialog;
import app.dialog7.GiftDialog;
import app.popup.LantaRenManager;
import prompt.ConfirmDialog;
import server.BackendUser;
import server.ChatArea;
import server.ImArea;
import server.ImSdkArea;
import server.RoomArea;
import server.ShopSession;

/**
 * Against the backend stand-in: the mic link of a chat, a gift from the chat, the nearby greetings
 * inbox, a card's action, voice to text, the locked chat and the invite popups over any screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {

    /**
     * Opened per test in signIn and closed last in close; its state() object is also the lock held
     * for every direct change to the backend data.
     */
    private ShopSession session;
    private BackendUser me;
    private BackendUser peer;
    /**
     * Set up only after the IM login succeeded, so a screen is on top when invites arrive;
     * destroyed in close.
     */
    private ActivityController<ChatSearchActivity> top;
    /**
     * The activity a test opens (chat or nearby inbox); it stays null in tests that open none,
     * which close checks before destroying it.
     */
    private ActivityController<?> screen;

    @Before
    public void signIn() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        me = session.user;
        synchronized (session.state()) {
            // The peer is created and named under the state's lock, like every other change to the
            // backend data in this class.
            peer = session.state().createUser("13900000701");
            peer.profile.addProperty("nickname", "Bob");
        }
        // A one-element array lets the anonymous listener set the flag that the await below polls;
        // onLoginFail leaves it false, so a failed login never satisfies that await.
        boolean[] loggedIn = {false};
        ImLoginHelper helper = new ImLoginHelper();
        helper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                loggedIn[0] = true;
            }

            @Override
            public void onLoginFail() {
            }
        });
        helper.loginWithUid(String.valueOf(me.uid));
        ShopSession.await(() -> loggedIn[0]);
        // Built only after the login completed, so the screen starts with IM already signed in.
        top = Robolectric.buildActivity(ChatSearchActivity.class).setup();
    }

    @After
    public void close() {
        // Only the most recently shown dialog is dismissed; any earlier one is left as it is.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Popups and rooms live in objects reached statically (YddApp.invitePopupManager,
        // LantaRenManager.getInstance()), so they are cleared here rather than with the
        // activities.
        YddApp.invitePopupManager.dismissCurrent();
        LantaRenManager.getInstance().exitAllRooms();
        if (screen != null) {
            screen.destroy();
        }
        top.destroy();
        // The session closes last, after every screen that used it is destroyed.
        session.close();
    }

    /** Not on the mic yet, the invite from the chat's mic seat (once), the peer's accept, mute, leaving. */
    @Test
    public void micLinkFromTheChat() {
        ChatFragment chat = openChat();
        ChatLayout layout = chat.chatLayout;
        View voiceSwitch = layout.getInputLayout().getVoiceSwitch();
        // Before joining the mic, the voice switch only shows a toast; the assert reads the text
        // of the latest toast.
        voiceSwitch.performClick();
        assertEquals("您还未上麦，请先上麦！", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // without the microphone: the permission dialog, whose refusal ends it
        layout.Mic1Holder().performClick();
        // The latest dialog is the permission request opened by the seat tap; its cancel button is
        // the refusal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_permission_cancel).performClick();
        assertEquals("获取权限失败，无法上麦", String.valueOf(ShadowToast.getTextOfLatestToast()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        layout.Mic1Holder().performClick();
        // With RECORD_AUDIO granted, the same tap goes on to a ConfirmDialog, awaited because it
        // does not show at once.
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // click walks the dialog's decor view and taps each TextView whose text is exactly 确定.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ShopSession.await(() -> "邀请成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A second seat tap after a successful invite sends nothing more; the toast says an invite
        // is already out.
        layout.Mic1Holder().performClick();
        assertEquals("已成功发起邀请，不可重复发起", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // The peer accepts through the backend endpoint; the chat learns of it asynchronously, so
        // micJoined is polled.
        session.postAs(peer, "s/match/MicJoinAccept", "{\"t_uid\":" + me.uid + "}");
        ShopSession.await(() -> chat.micJoined);
        // Once joined, the voice switch starts selected and a tap turns it off.
        assertTrue(voiceSwitch.isSelected());
        voiceSwitch.performClick();
        assertFalse(voiceSwitch.isSelected());

        // Tapping the seat while joined leaves the mic; afterwards the backend holds no mic links
        // for this user (links gives an empty set).
        layout.Mic1Holder().performClick();
        ShopSession.await(() -> !chat.micJoined);
        assertTrue(links(me).isEmpty());
    }

    /** The peer's mic and family invite cards show in the chat (no popup there) and answer from their buttons. */
    @Test
    public void inviteCardsAnswerFromTheChat() {
        RoomArea.Family family;
        synchronized (session.state()) {
            // The family belongs to the peer, so the family invite the peer sends names an
            // existing family.
            family = RoomArea.createFamily(session.state(), peer, "星悦家族");
        }
        openChat();
        // Both invites are posted after the chat is open, so they arrive as cards in it.
        session.postAs(peer, "s/match/MicJoinInvite", "{\"t_uid\":" + me.uid + "}");
        session.postAs(peer, "s/match/Family3Invite", "{\"t_uid\":" + me.uid + "}");
        RecyclerView list = screen.get().findViewById(R.id.chat_message_layout);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        // The data source holds two messages, yet the cards are read at adapter positions 1 and 2:
        // positions run one ahead of data indices, so data index 0 is position 1.
        ShopSession.await(() -> adapter.getDataSource().size() == 2);
        assertEquals(MessageListAdapter.TYPE_MIC_INVITE, adapter.getItemViewType(1));
        assertEquals(MessageListAdapter.TYPE_FAMILY_INVITE, adapter.getItemViewType(2));
        // In the open chat the invites come only as cards: no popup layer is showing.
        assertFalse(popupShown());

        // holderView lays the list out first, so the row at that position is bound before its
        // button is tapped.
        holderView(list, 1).findViewById(R.id.tv_accept).performClick();
        ShopSession.await(() -> links(me).contains(peer.uid));
        holderView(list, 2).findViewById(R.id.tv_join_family).performClick();
        // The family's member set is read under the state's lock inside the polled condition.
        ShopSession.await(() -> {
            synchronized (session.state()) {
                return family.members.contains(me.uid);
            }
        });
        awaitFamilyPage();
    }

    /** Invitations arriving over another screen (mic link, family) show their popups, whose accept answers them. */
    @Test
    public void invitePopupsOverAnotherScreen() {
        // No chat is open, only the ChatSearchActivity from signIn, so the invite shows as a
        // popup.
        session.postAs(peer, "s/match/MicJoinInvite", "{\"t_uid\":" + me.uid + "}");
        ShopSession.await(this::popupShown);
        DialogLayer popup = YddApp.invitePopupManager.getCurrentLayer().get();
        // The popup shows the sender's nickname set in signIn; this view's id comes from
        // com.fruitgarden.qiqiwan.R, not from the R used elsewhere.
        assertEquals("Bob", ((TextView) popup.getView(com.fruitgarden.qiqiwan.R.id.tv_nick_name)).getText().toString());

        popup.getView(R.id.tv_accept).performClick();
        ShopSession.await(() -> links(me).contains(peer.uid));
        // Answering also dismisses the popup.
        assertFalse(popupShown());

        RoomArea.Family family;
        synchronized (session.state()) {
            family = RoomArea.createFamily(session.state(), peer, "星悦家族");
        }
        // The family invite is posted once the mic popup is gone, so its own popup becomes the
        // current layer.
        session.postAs(peer, "s/match/Family3Invite", "{\"t_uid\":" + me.uid + "}");
        ShopSession.await(this::popupShown);
        YddApp.invitePopupManager.getCurrentLayer().get().getView(R.id.tv_accept).performClick();
        ShopSession.await(() -> {
            synchronized (session.state()) {
                return family.members.contains(me.uid);
            }
        });
        awaitFamilyPage();
    }

    /** A gift from the chat's pickers is paid for (and sent as a gift card); short of diamonds, the recharge opens. */
    @Test
    public void giftFromTheChat() {
        synchronized (session.state()) {
            // 10 diamonds: the first gift costs 1, leaving 9, and the second picker's gift leaves
            // 8.
            me.balances.put("meng_blance", 10L);
        }
        openChat();
        // Posting ShowGiftEventBus on the default bus is what opens the GiftSelectDialog that
        // giveFirstGift waits for.
        EventBus.getDefault().post(new ShowGiftEventBus());
        giveFirstGift();
        ShopSession.await(() -> "礼物发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(9, me.balance("meng_blance"));
        // received finds the gift's name in the peer's mailbox, so the gift was also delivered as
        // a message.
        assertTrue(received(peer, "玫瑰"));

        // the chat's other picker (GiftDialog), its first gift chosen when the gifts are in
        EventBus.getDefault().post(new ChatGiftBean());
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        // The dialog's window is laid out by hand so its ViewPager creates pages; the give button
        // is tapped only after the pager's adapter is set.
        layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShopSession.await(() -> ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.giftViewpager)).getAdapter() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.voice_chatroom_give_button).performClick();
        // Payment goes through the backend, so the balance is polled: 10 − 1 − 1 = 8.
        ShopSession.await(() -> me.balance("meng_blance") == 8);

        synchronized (session.state()) {
            // With a zero balance the same gift is refused: the recharge dialog opens along with
            // the low-balance toast.
            me.balances.put("meng_blance", 0L);
        }
        EventBus.getDefault().post(new ShowGiftEventBus());
        giveFirstGift();
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        assertEquals("余额不足，请先充值", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The peer locked the chat and a text costs more than the user has: the lock dialog, whose beans unlock it. */
    @Test
    public void lockedChatUnlocksWithBeans() {
        synchronized (session.state()) {
            // The peer locks the chat against this user; 30 chat beans cover the unlock, which
            // costs 10 (30 → 20 below).
            ChatArea.lock(session.state(), peer, me);
            me.balances.put("chat_blance", 30L);
        }
        openChat();
        // Opening the locked chat shows ChatLockDialog, its beans button labelled with the current
        // balance of 30.
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof ChatLockDialog);
        TextView beans = ShadowDialog.getLatestDialog().findViewById(R.id.tvChatPea);
        assertEquals("聊豆解锁(30)", beans.getText().toString());
        beans.performClick();
        RecyclerView list = screen.get().findViewById(R.id.chat_message_layout);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        // After the unlock, the only row is the unlock-success notice of type
        // IM_MSG_CHAT_LOCK_SUC.
        ShopSession.await(() -> adapter.getDataSource().size() == 1);
        assertEquals(CustomMsgConfig.IM_MSG_CHAT_LOCK_SUC, adapter.getDataSource().get(0).getMsgTypeSecond());
        assertEquals(20, me.balance("chat_blance"));
        ((EditText) screen.get().findViewById(R.id.chat_message_input)).setText("在吗");
        screen.get().findViewById(R.id.send_btn).performClick();
        // The new text is the second row; row count and send status are polled together because
        // the row appears before its status turns to success.
        ShopSession.await(() -> adapter.getDataSource().size() == 2
                && adapter.getDataSource().get(1).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS);
    }

    /** The peer locked the chat: the text is refused, the lock notice's tap offers the lock dialog, whose gift unlocks. */
    @Test
    public void lockedChatOffersTheGift() {
        synchronized (session.state()) {
            // Only diamonds are set and no chat beans, so here the lock is lifted through a gift.
            ChatArea.lock(session.state(), peer, me);
            me.balances.put("meng_blance", 10L);
        }
        openChat();
        ((EditText) screen.get().findViewById(R.id.chat_message_input)).setText("在吗");
        screen.get().findViewById(R.id.send_btn).performClick();
        RecyclerView list = screen.get().findViewById(R.id.chat_message_layout);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        // The refused text stays as the first row, marked MSG_STATUS_SEND_FAIL, followed by a lock
        // notice of type IM_MSG_CHAT_LOCK.
        ShopSession.await(() -> adapter.getDataSource().size() == 2);
        assertEquals(MessageInfo.MSG_STATUS_SEND_FAIL, adapter.getDataSource().get(0).getStatus());
        assertEquals(CustomMsgConfig.IM_MSG_CHAT_LOCK, adapter.getDataSource().get(1).getMsgTypeSecond());

        View notice = holderView(list, 2).findViewById(R.id.tvMessageLock);
        // The click listener can sit on an ancestor of tvMessageLock rather than on the view
        // itself, so the loop climbs parents until it reaches a view that has one.
        while (!notice.hasOnClickListeners()) {
            notice = (View) notice.getParent();
        }
        notice.performClick();
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof ChatLockDialog);
        // tvGift in the lock dialog opens the gift picker that giveFirstGift uses.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGift).performClick();
        giveFirstGift();
        ShopSession.await(() -> "礼物发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((EditText) screen.get().findViewById(R.id.chat_message_input)).setText("在吗");
        screen.get().findViewById(R.id.send_btn).performClick();
        // Four rows: the failed text, the lock notice, one row added after the gift, and the new
        // text at index 3.
        ShopSession.await(() -> adapter.getDataSource().size() == 4
                && adapter.getDataSource().get(3).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS);
    }

    /** Nearby greetings come in the nearby channel; the inbox has one row per person and opens their chat. */
    @Test
    public void nearbyInboxOneRowPerPerson() {
        BackendUser other;
        synchronized (session.state()) {
            // Three greetings from two people, Bob twice, so the inbox has to fold Bob's greetings
            // into one row that shows his latest.
            other = session.state().createUser("13900000702");
            other.profile.addProperty("nickname", "Carl");
            ChatArea.greetFromNearby(session.state(), peer, me, "你好呀");
            ChatArea.greetFromNearby(session.state(), peer, me, "在吗");
            ChatArea.greetFromNearby(session.state(), other, me, "hi");
            // a later card of another kind from Carl in the channel keeps his greeting's row
            ImArea.mailbox(session.state()).post(ChatArea.NEARBY_CHANNEL, me.uid, null, ImSdkArea.customBody(
                    "{\"msg_type\":5,\"second_msg_type\":2,\"msg_data\":\"{\\\"f_uid\\\":\\\"" + other.uid + "\\\"}\"}"));
        }
        ActivityController<NearByChatActivity> inbox = Robolectric.buildActivity(NearByChatActivity.class).setup();
        // Kept in screen so close destroys the inbox.
        screen = inbox;
        ShopSession.await(() -> inbox.get().adapter.getData().size() == 2);
        // Carl's row comes first, and Bob's row carries his later greeting 在吗.
        assertEquals("Carl", inbox.get().adapter.getData().get(0).getNickName());
        assertEquals("在吗", inbox.get().adapter.getData().get(1).getContent());

        // In this inbox, positions match data indices: position 1 is Bob's row, data index 1.
        holderView(inbox.get().recyclerView, 1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap starts ChatActivity with a ChatInfo extra whose id is Bob's uid.
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(peer.uid), ((ChatInfo) started.getSerializableExtra("chatInfo")).getId());
    }

    /** The chat input's common phrase and recognised speech go into the box; its game panel talks to the peer and 关闭 hides it. */
    @Test
    public void inputPanelsReachTheChat() throws Exception {
        openChat();
        EditText box = screen.get().findViewById(R.id.chat_message_input);
        screen.get().findViewById(R.id.common_words).performClick();
        // Idles the main looper so work posted by the phrase panel runs before its list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView phrases = screen.get().findViewById(R.id.commonwords_recyclerview);
        ShopSession.await(() -> phrases.getAdapter().getItemCount() == 2);
        // Of the two phrases, the row at position 1 holds 一起玩游戏吗？, which the tap puts into the
        // input box.
        holderView(phrases, 1).performClick();
        assertEquals("一起玩游戏吗？", box.getText().toString());
        screen.get().findViewById(R.id.send_btn).performClick();
        ShopSession.await(() -> received(peer, "一起玩游戏吗？"));

        // the stand-in recognises no speech (it answers ""): the box is left as it was
        screen.get().findViewById(R.id.voice_to_text).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice instanceof VoiceToTextDialog);
        // Writes bytes to the recorder's output path, so a file exists when voice_complete is
        // tapped.
        Files.write(Paths.get(AudioPlayer.getInstance().getPath()), "m4a".getBytes(StandardCharsets.UTF_8));
        voice.findViewById(R.id.voice_complete).performClick();
        // The dialog closes once the recognition answers; with no text returned, the box keeps its
        // empty content.
        ShopSession.await(() -> !voice.isShowing());
        assertEquals("", box.getText().toString());

        screen.get().findViewById(R.id.game_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The game panel holds its own chat_message_input and send_btn, so they are looked up
        // inside panel rather than on the whole screen.
        View panel = screen.get().findViewById(R.id.game_groups);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) panel.findViewById(R.id.chat_message_input)).setText("来一局");
        panel.findViewById(R.id.send_btn).performClick();
        ShopSession.await(() -> received(peer, "来一局"));
        panel.findViewById(R.id.chat_finish).performClick();
        // chat_finish hides the game panel as GONE, not INVISIBLE.
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The family's page opens once the server took the answer. */
    private static void awaitFamilyPage() {
        // Each poll takes the next started intent off the application's queue, so intents for
        // other activities that come first are dropped until one targets CommonLocalWebviewAct.
        ShopSession.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && CommonLocalWebviewAct.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private boolean received(BackendUser user, String text) {
        synchronized (session.state()) {
            // Searches the string form of the user's whole mailbox, fetched from 0, so the text
            // matches anywhere in any message, such as a gift name inside a card.
            return ImArea.mailbox(session.state()).fetch(user.uid, 0).toString().contains(text);
        }
    }

    /** Voice to text stops recording by itself at 60 s, uploads it and hands back the text; back cancels it. */
    @Test
    public void voiceToTextStopsAtSixtySeconds() throws Exception {
        String[] text = {null};
        // The callback stores the result in a one-element array so the test can poll it.
        VoiceToTextDialog dialog = new VoiceToTextDialog(top.get(), 0, result -> text[0] = result);
        dialog.show();
        // what the microphone recorded
        Files.write(Paths.get(AudioPlayer.getInstance().getPath()), "m4a".getBytes(StandardCharsets.UTF_8));
        // Advancing the main looper's clock by 59 s drives the dialog's timer: the label reads 59秒
        // and the converting view is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("59秒", ((TextView) dialog.findViewById(R.id.time_second_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.to_text_loading_ll).getVisibility());

        // One more second reaches 60 s: recording stops by itself and the converting view shows
        // before the recognised text comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.to_text_loading_ll).getVisibility());
        ShopSession.await(() -> text[0] != null);
        assertFalse(dialog.isShowing());

        // the back key cancels a recording as 取消 does: nothing is converted at the limit
        VoiceToTextDialog closed = new VoiceToTextDialog(top.get(), 0, result -> text[0] = result);
        closed.show();
        // After back, 61 s of looper time pass without the converting view showing, so no
        // conversion was started at the limit.
        closed.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, closed.findViewById(R.id.to_text_loading_ll).getVisibility());
    }

    /**
     * ChatLauncher.openChat only starts an intent; it is taken from the application's
     * started-activity queue to build ChatActivity, and the peer's message repository must finish
     * initialising before the ChatFragment is returned; with no such fragment the test fails.
     */
    private ChatFragment openChat() {
        ChatLauncher.openChat(String.valueOf(peer.uid), "Bob");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screen = chat;
        ShopSession.await(() -> ChatMsgRepository.getInstance(String.valueOf(peer.uid)).isInit());
        for (Fragment fragment : chat.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragment) {
                return (ChatFragment) fragment;
            }
        }
        throw new AssertionError("no chat fragment");
    }

    /** Picks the first gift (玫瑰, 1 diamond) of the gift panel when its gifts are in. */
    private static void giveFirstGift() {
        // Waits for GiftSelectDialog and for its pager to have child pages, since before that
        // there is no gift row to tap.
        ShopSession.await(() -> ShadowDialog.getLatestDialog() instanceof GiftSelectDialog
                && ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewPagerGift)).getChildCount() > 0);
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.viewPagerGift);
        // find returns the first RecyclerView of a depth-first walk, that is, the gift list of the
        // pager's first child.
        RecyclerView gifts = find(pager, RecyclerView.class);
        holderView(gifts, 0).findViewById(R.id.giftRlSelect).performClick();
    }

    /**
     * Lays the list out first, because without a layout pass a RecyclerView has no holders; a
     * missing row fails with its position instead of returning null.
     */
    private static View holderView(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Lays the view out on a tall screen, so that its lists and pagers make their rows and pages. */
    private static void layout(View view) {
        // Sizes are fixed pixels, 1080 × 4000, both EXACTLY, regardless of the device
        // configuration.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Depth-first, children in index order; the view itself is checked first, and null comes back
     * when no view in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Unlike find, it does not stop at a match: every TextView with exactly this text is clicked,
     * and when none has it nothing happens and nothing fails.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private boolean popupShown() {
        // getCurrentLayer may be null and its get() may give null, so both are checked before
        // isShow.
        DialogLayer layer = YddApp.invitePopupManager.getCurrentLayer() == null ? null
                : YddApp.invitePopupManager.getCurrentLayer().get();
        return layer != null && layer.isShow();
    }

    private Set<Integer> links(BackendUser user) {
        synchronized (session.state()) {
            // The uids this user is mic-linked with, read under the state's lock; a user without
            // links gives an empty set, never null.
            return RoomArea.state(session.state()).micLinks.getOrDefault(user.uid, Collections.emptySet());
        }
    }
}

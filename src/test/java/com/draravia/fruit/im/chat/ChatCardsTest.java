package com.draravia.fruit.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.utils.GameDownloader;
import com.draravia.fruit.activity.LantaRenActivity;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMServer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.account.ChatLauncher;
import app.popup.LantaRenManager;
import server.BackendUser;
import server.ChatArea;
import server.ImArea;
import server.RoomArea;
import server.ShopSession;
import server.Views;

/**
 * Against the backend stand-in: the cards another user's messages bring into a chat (fleet,
 * game, live, family recruit and VIP invites, HTML, live broadcast, call) and what their buttons do,
 * retracts, the header card and pictures, and the fleet and game invite popups and the
 * notice popups over another screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    private static final String GAME_PACKAGE = "com.tencent.tmgp.sgame";

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopSession session;
    private BackendUser me;
    private BackendUser peer;
    private ActivityController<MainActivity> main;
    private ActivityController<ChatActivity> chat;
    private RecyclerView list;
    private MessageListAdapter adapter;
    /** Holds the IM stand-in's worker (and so its poll) while a test's call waits on it. */
    private final Semaphore imHeld = new Semaphore(0);

    @Before
    public void signIn() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        me = session.user;
        synchronized (session.state()) {
            peer = session.state().createUser("13900000711");
            peer.profile.addProperty("nickname", "Bob");
        }
        ShopSession.loginToIm(me.uid);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShopSession.await(() -> YddApp.getGameList().res != null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void openChat() {
        ChatLauncher.openChat(String.valueOf(peer.uid), "Bob");
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (!ChatActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ShopSession.await(() -> ChatMsgRepository.getInstance(String.valueOf(peer.uid)).isInit());
        list = chat.get().findViewById(R.id.chat_message_layout);
        adapter = (MessageListAdapter) list.getAdapter();
    }

    @After
    public void close() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        YddApp.invitePopupManager.dismissCurrent();
        LantaRenManager.getInstance().exitAllRooms();
        imHeld.release();
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        StatusClient.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    /** The fleet invite card's accept joins the peer's fleet, once the game is installed and allowed. */
    @Test
    public void fleetCardJoinsTheFleet() {
        ShadowSettings.setCanDrawOverlays(true);
        installGame();
        openChat();
        int fleetId = inviteToFleet();
        View card = card(MessageListAdapter.TYPE_FLEET_INVITE);

        card.findViewById(R.id.tv_accept).performClick();
        ShopSession.await(() -> {
            synchronized (session.state()) {
                return RoomArea.state(session.state()).fleets.get(fleetId).members.containsKey(me.uid);
            }
        });
    }

    /** The game invite card: without the overlay permission no download starts; an installed game is launched for the peer; closing the chat releases it. */
    @Test
    public void gameCardDownloadsOrLaunchesTheGame() {
        ShadowSettings.setCanDrawOverlays(false);
        openChat();
        session.postAs(peer, "s/match/SendGameInvite", "{\"t_uid\":" + me.uid + ",\"game_id\":1}");
        View card = card(MessageListAdapter.TYPE_GAME_INVITE);
        assertEquals("立即下载", ((TextView) card.findViewById(R.id.message_text)).getText().toString());
        card.findViewById(R.id.btn_msg_confirm).performClick();
        assertEquals("当前无权限，请授权", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(GameDownloader.getInstance().isRunning());

        installGame();
        adapter.notifyDataSetChanged();
        card = card(MessageListAdapter.TYPE_GAME_INVITE);
        assertEquals("进入游戏", ((TextView) card.findViewById(R.id.message_text)).getText().toString());
        card.findViewById(R.id.btn_msg_confirm).performClick();
        Intent game = nextStarted(GAME_PACKAGE + ".Launcher");
        assertEquals(peer.uid, game.getIntExtra("uid", 0));

        // the card stops hearing downloads once its chat is closed
        RecyclerView.ViewHolder holder = list.getChildViewHolder(card);
        chat.pause().stop().destroy();
        chat = null;
        assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    /** Live invite, VIP recharge, HTML link and live broadcast cards open their pages; a call card tells the outcome. */
    @Test
    public void pageCardsOpenTheirPages() {
        openChat();
        sendCard(1, 20, "{\"name\":\"晚间直播\",\"live_id\":7}");
        card(MessageListAdapter.TYPE_LIVE_INVITE).findViewById(R.id.tv_live_go).performClick();
        assertTrue(nextStarted(CommonLocalWebviewAct.class.getName()).getStringExtra("extras.url").endsWith("&live_id=7"));

        sendCard(50, 1, "{\"uid\":\"" + peer.uid + "\"}");
        card(MessageListAdapter.TYPE_VIP_RECHARGE).findViewById(R.id.tv_apply).performClick();
        assertEquals("{\"uid\":\"" + peer.uid + "\"}", nextStarted(CommonLocalWebviewAct.class.getName()).getStringExtra("extras.params"));

        sendCard(1, 510, "{\"html\":\"请遵守<a href=\\\"rules\\\">用户行为规范</a>\"}");
        TextView html = card(MessageListAdapter.TYPE_HTML).findViewById(R.id.msg_body_htv);
        Spanned text = (Spanned) html.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(html);
        assertEquals("用户行为规范", nextStarted(ThirdPlatformWebViewActivity.class.getName()).getStringExtra("extras.title"));

        RoomArea.VoiceRoom room;
        synchronized (session.state()) {
            room = RoomArea.openRoom(session.state(), "王者房", peer.uid);
        }
        sendCard(8, 84, "{\"room_id\":\"" + room.id + "\",\"text\":\"来一起开黑\"}");
        card(MessageListAdapter.TYPE_LIVE_BROADCAST).findViewById(R.id.live_root).performClick();
        nextStarted(LantaRenActivity.class.getName());
        ShopSession.await(() -> {
            synchronized (session.state()) {
                return ImArea.mailbox(session.state()).members(room.groupId()).contains(me.uid);
            }
        });

        sendCard(11, 102, "{\"f_uid\":" + peer.uid + ",\"media_tp\":1}");
        assertEquals(" 对方已拒绝 ", ((TextView) card(MessageListAdapter.TYPE_TRTC).findViewById(R.id.msg_body_tv)).getText().toString());
    }

    /** Over another screen, a game invite's popup left to time out starts nothing, its accept launches the game; a fleet invite's accept joins. */
    @Test
    public void gameAndFleetPopupsOverAnotherScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        installGame();
        session.postAs(peer, "s/match/SendGameInvite", "{\"t_uid\":" + me.uid + ",\"game_id\":1}");
        ShopSession.await(this::popupShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(popupShown());
        assertNull(started(GAME_PACKAGE + ".Launcher"));

        session.postAs(peer, "s/match/SendGameInvite", "{\"t_uid\":" + me.uid + ",\"game_id\":1}");
        ShopSession.await(this::popupShown);
        YddApp.invitePopupManager.getCurrentLayer().get().getView(R.id.tv_accept).performClick();
        assertEquals(peer.uid, nextStarted(GAME_PACKAGE + ".Launcher").getIntExtra("uid", 0));
        ShopSession.await(() -> !popupShown());

        int fleetId = inviteToFleet();
        ShopSession.await(this::popupShown);
        YddApp.invitePopupManager.getCurrentLayer().get().getView(R.id.tv_accept).performClick();
        ShopSession.await(() -> {
            synchronized (session.state()) {
                return RoomArea.state(session.state()).fleets.get(fleetId).members.containsKey(me.uid);
            }
        });
    }

    /** Over another screen, the black-hall invite's agree answers once and opens its page; the activity and match notices and a new user's popup act. */
    @Test
    public void noticePopupsOverAnotherScreen() {
        sendCard(517, 0, "{\"avatar\":\"\",\"bonus\":25000,\"captain\":" + peer.uid + ",\"fleet_id\":9,\"game_type\":1,"
                + "\"info\":\"黑人殿堂\",\"invite_uid\":" + peer.uid + ",\"room_id\":\"r9\",\"invite_type\":1}");
        ShopSession.await(this::popupShown);
        YddApp.invitePopupManager.getCurrentLayer().get().getView(R.id.tv_agree).performClick();
        ShopSession.await(() -> started(CommonLocalWebviewAct.class.getName()) != null);
        ShopSession.await(() -> !popupShown());

        sendCard(8, 1101, "{\"icon\":\"\",\"activity_id\":3,\"title\":\"周末活动\",\"content\":\"双倍奖励\",\"url\":\"\",\"img\":\"\"}");
        ShopSession.await(this::popupShown);
        YddApp.invitePopupManager.getCurrentLayer().get().getView(R.id.tv_enter).performClick();
        assertEquals("活动", nextStarted(CommonLocalWebviewAct.class.getName()).getStringExtra("extras.title"));
        ShopSession.await(() -> !popupShown());

        sendCard(8, 90, "{\"fleet_id\":9,\"fleet_room_id\":\"r9\",\"info\":\"对战开始\",\"match_logo\":\"\",\"title\":\"赛场\",\"ready\":1,\"gameType\":1}");
        ShopSession.await(this::popupShown);
        YddApp.invitePopupManager.getCurrentLayer().get().getView(R.id.tv_enter).performClick();
        assertTrue(nextStarted(CommonLocalWebviewAct.class.getName()).getStringExtra("extras.params").contains("\"id\":\"r9\""));
        ShopSession.await(() -> !popupShown());

        sendCard(8, 137, "{\"uid\":" + peer.uid + ",\"avatar\":\"\",\"gender\":2,\"nickname\":\"Bob\"}");
        ShopSession.await(this::popupShown);
        YddApp.invitePopupManager.getCurrentLayer().get().getView(R.id.tv_accept).performClick();
        ChatInfo chatInfo = (ChatInfo) nextStarted(DialogChatActivity.class.getName()).getSerializableExtra("chatInfo");
        assertEquals(String.valueOf(peer.uid), chatInfo.getId());
        synchronized (session.state()) {
            assertEquals(1, ChatArea.inviteAnswers(session.state()).size());
            assertEquals(3, ChatArea.inviteAnswers(session.state()).get(0).get("invite_state").getAsInt());
        }
    }

    /** The peer's retracted message goes from the user's chat; the user's own retract through its menu goes for the peer too and stays when the server's copy of the text comes back late. */
    @Test
    public void retractedMessagesGoOnBothSides() {
        openChat();
        JsonObject sent = session.postAs(peer, "s/txmsg/UserSendTextmsg", "{\"to_uid\":" + me.uid + ",\"text\":\"在吗\"}");
        card(MessageListAdapter.TYPE_TEXT);
        session.postAs(peer, "s/txmsg/WithdrawMsg", "{\"to_uid\":" + me.uid + ",\"msgkey\":\""
                + sent.getAsJsonObject("res").get("MsgKey").getAsString() + "\"}");
        card(MessageListAdapter.TYPE_TIPS);

        // the IM's poll is held until after the retract: the server's copy of the text reaches the user's IM after it
        holdIm();
        sendText("发错了");
        retractLast();
        imHeld.release();
        // after the next text has come back from the server too, the retracted one still reads as retracted
        sendText("再发一条");
        // the server's copy of the retracted text has taken its row
        ShopSession.await(() -> adapter.getItem(adapter.getItemCount() - 2).checkMsgKey());
        card(MessageListAdapter.TYPE_TEXT);
        assertEquals(Collections.singletonList("您撤回了一条消息"),
                Views.visibleTexts(list.findViewHolderForAdapterPosition(adapter.getItemCount() - 2).itemView));
        JsonObject history = session.postAs(peer, "im/history", "{\"uid\":" + peer.uid + ",\"sig\":\""
                + ImArea.mailbox(session.state()).userSig(peer.uid) + "\",\"peer\":\"" + me.uid + "\"}");
        JsonObject retracted = history.getAsJsonObject("res").getAsJsonArray("list").get(1).getAsJsonObject();
        assertTrue(retracted.toString().contains("发错了"));
        assertTrue(retracted.get("revoked").getAsBoolean());
    }

    /** The chat's header card shows the peer's profession, words and photo. */
    @Test
    public void headerCardShowsThePeer() {
        synchronized (session.state()) {
            peer.profile.addProperty("profession", "设计师");
            peer.profile.addProperty("info", "周末一起开黑");
            JsonObject photo = new JsonObject();
            photo.addProperty("photo_id", 1);
            photo.addProperty("url", "");
            peer.photos.add(photo);
        }
        openChat();
        ShopSession.await(() -> {
            View header = Views.row(list, 0);
            return header.getVisibility() == View.VISIBLE && header.getHeight() > 0;
        });
        View header = Views.row(list, 0);
        assertEquals("设计师", ((TextView) header.findViewById(R.id.chat_layout_info_profession)).getText().toString());
        assertEquals("周末一起开黑", ((TextView) header.findViewById(R.id.chat_layout_info_desc)).getText().toString());
    }

    /** A family's recruit card reaches the recruit, whose "添加" joins the family and opens its room. */
    @Test
    public void recruitCardJoinsTheFamily() {
        RoomArea.Family family;
        synchronized (session.state()) {
            family = RoomArea.createFamily(session.state(), peer, "星悦家族");
        }
        openChat();
        session.postAs(peer, "s/match/Family3ZhaomuInvite", "{\"family_id\":" + family.id + ",\"t_uid\":" + me.uid + "}");
        View card = card(MessageListAdapter.TYPE_FAMILY_ZHAOMU);
        assertEquals("星悦家族", ((TextView) card.findViewById(R.id.family_zhaomu_title)).getText().toString());
        // a row that showed an own card ("等待接受") and is reused for this one shows its "添加" again
        int position = adapter.getItemCount() - 1;
        MessageBaseHolder reused = adapter.onCreateViewHolder(list, MessageListAdapter.TYPE_FAMILY_ZHAOMU);
        adapter.getItem(position).setSelf(true);
        adapter.onBindViewHolder(reused, position);
        assertEquals("等待接受", ((TextView) reused.itemView.findViewById(R.id.family_zhaomu_area_add)).getText().toString());
        adapter.getItem(position).setSelf(false);
        adapter.onBindViewHolder(reused, position);
        assertEquals(((TextView) card.findViewById(R.id.family_zhaomu_area_add)).getText().toString(),
                ((TextView) reused.itemView.findViewById(R.id.family_zhaomu_area_add)).getText().toString());

        card.findViewById(R.id.family_zhaomu_area_add).performClick();
        ShopSession.await(() -> started(CommonLocalWebviewAct.class.getName()) != null);
        synchronized (session.state()) {
            assertTrue(family.members.contains(me.uid));
        }
    }

    /** Asked for another user's chat while a chat is open, the app opens that chat; asked for the open one, it stays. */
    @Test
    public void anotherUsersChatOpensOverAnOpenChat() {
        BackendUser carl;
        synchronized (session.state()) {
            carl = session.state().createUser("13900000712");
        }
        openChat();
        ChatLauncher.openChat(String.valueOf(peer.uid), "Bob");
        assertNull(started(ChatActivity.class.getName()));
        ChatLauncher.openChat(String.valueOf(carl.uid), "Carl");
        assertEquals(String.valueOf(carl.uid),
                ((ChatInfo) nextStarted(ChatActivity.class.getName()).getSerializableExtra("chatInfo")).getId());
    }

    /** A picture picked from the chat's more panel is uploaded and sent to the peer. */
    @Test
    public void aPictureSends() throws Exception {
        openChat();
        int before = ImArea.mailbox(session.state()).fetch(peer.uid, 0).size();
        sendPicture();
        List<JsonObject> received = ImArea.mailbox(session.state()).fetch(peer.uid, 0);
        assertEquals(before + 1, received.size());
        assertTrue(received.get(before).toString().contains("imageURL"));
    }

    /**
     * In a group: the family group's row on the messages tab opens its chat; the user's texts and
     * picture show once on both sides, and a retracted text reads as retracted on both, also after
     * the next send.
     */
    @Test
    public void theFamilyGroupChatsFromTheMessagesTab() throws Exception {
        String groupId;
        synchronized (session.state()) {
            RoomArea.Family family = RoomArea.createFamily(session.state(), peer, "星悦家族");
            RoomArea.joinFamily(session.state(), family, me);
            groupId = family.groupId();
        }
        session.postAs(peer, "s/txmsg/GroupSendCustommsg", "{\"room_id\":\"" + groupId + "\",\"msg_data\":\"{\\\"text\\\":\\\"欢迎新成员\\\"}\"}");
        main.get().findViewById(R.id.conversation_btn_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConversationListLayout rows = main.get().findViewById(R.id.conversation_list);
        ShopSession.await(() -> Views.conversation(rows, groupId) != null);
        rows.getOnItemClickListener().onItemClick(rows, Views.conversation(rows, groupId));
        chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(ChatActivity.class.getName())).setup();
        ShopSession.await(() -> ChatMsgRepository.getInstance(groupId).isInit());
        list = chat.get().findViewById(R.id.chat_message_layout);
        adapter = (MessageListAdapter) list.getAdapter();
        card(MessageListAdapter.TYPE_TEXT);

        // the IM's poll is held until the sends are answered (the usual order): its copies then find their rows by key
        holdIm();
        sendText("大家好");
        sendText("今晚几点集合");
        retractLast();
        sendPicture();
        imHeld.release();
        // the other member answers: by then the server's copies of the user's three have come back to the user's IM
        session.postAs(peer, "s/txmsg/GroupSendCustommsg", "{\"room_id\":\"" + groupId + "\",\"msg_data\":\"{\\\"text\\\":\\\"收到\\\"}\"}");
        ShopSession.await(() -> "收到".equals(String.valueOf(adapter.getItem(adapter.getItemCount() - 1).getExtra())));
        List<Integer> types = new ArrayList<>();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        assertEquals(Arrays.asList(MessageListAdapter.TYPE_TEXT, MessageListAdapter.TYPE_TEXT, MessageListAdapter.TYPE_TIPS,
                MessageListAdapter.TYPE_IMAGE, MessageListAdapter.TYPE_TEXT), types);
        card(MessageListAdapter.TYPE_TEXT);
        assertEquals(Collections.singletonList("您撤回了一条消息"),
                Views.visibleTexts(list.findViewHolderForAdapterPosition(3).itemView));
        // the other member's IM holds each once, the retracted one as such
        JsonObject history = session.postAs(peer, "im/history", "{\"uid\":" + peer.uid + ",\"sig\":\""
                + ImArea.mailbox(session.state()).userSig(peer.uid) + "\",\"group_id\":\"" + groupId + "\"}");
        JsonArray seen = history.getAsJsonObject("res").getAsJsonArray("list");
        assertEquals(5, seen.size());
        assertTrue(seen.get(1).toString().contains("imageURL"));
        assertTrue(seen.get(2).toString().contains("今晚几点集合") && seen.get(2).getAsJsonObject().get("revoked").getAsBoolean());
        assertTrue(seen.get(3).toString().contains("大家好") && !seen.get(3).getAsJsonObject().get("revoked").getAsBoolean());
    }

    /** Holds the IM stand-in's worker, and so its poll, until imHeld is released. */
    private void holdIm() {
        IMServer.call("im/profiles", new JsonObject(), res -> {
            imHeld.acquireUninterruptibly();
            return res;
        }, null);
    }

    /** Types text into the open chat, sends it and waits until its send succeeded. */
    private void sendText(String text) {
        ((EditText) chat.get().findViewById(R.id.chat_message_input)).setText(text);
        chat.get().findViewById(R.id.send_btn).performClick();
        ShopSession.await(() -> adapter.getItem(adapter.getItemCount() - 1).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS);
    }

    /** Retracts the newest text through its long-press menu's 撤回, which turns its row into a notice. */
    private void retractLast() {
        card(MessageListAdapter.TYPE_TEXT).findViewById(R.id.msg_content_fl).performLongClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        assertEquals("撤回", ((PopMenuAction) menu.getAdapter().getItem(1)).getActionName());
        menu.performItemClick(null, 1, 1);
        card(MessageListAdapter.TYPE_TIPS);
    }

    /** Picks a picture from the open chat's more panel and waits until its send succeeded. */
    private void sendPicture() throws Exception {
        File picture = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.get().findViewById(R.id.more_btn).performClick();
        chat.get().findViewById(R.id.pick_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat.get()).getNextStartedActivityForResult();
        shadowOf(chat.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        card(MessageListAdapter.TYPE_IMAGE);
        ShopSession.await(() -> adapter.getItem(adapter.getItemCount() - 1).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS);
    }

    /** The peer's fleet (of game 1) and its invite to the user; the fleet's id. */
    private int inviteToFleet() {
        int fleetId = session.postAs(peer, "s/match/Fleet2Create", "{\"name\":\"五排\",\"game_id\":1}").getAsJsonObject("res").get("fleet_id").getAsInt();
        session.postAs(peer, "s/match/SendFleetInvite", "{\"t_uid\":" + me.uid + ",\"fleet_id\":" + fleetId + "}");
        return fleetId;
    }

    private boolean popupShown() {
        DialogLayer layer = YddApp.invitePopupManager.getCurrentLayer() == null ? null
                : YddApp.invitePopupManager.getCurrentLayer().get();
        return layer != null && layer.isShow();
    }

    private void installGame() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = GAME_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAME_PACKAGE;
        launcher.activityInfo.name = GAME_PACKAGE + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAME_PACKAGE), launcher);
    }

    /** The peer's card sent through the server (s/txmsg/UserSendCustommsg). */
    private void sendCard(int msgType, int secondType, String data) {
        JsonObject body = new JsonObject();
        body.addProperty("to_uid", me.uid);
        body.addProperty("msg_type", msgType);
        body.addProperty("second_msg_type", secondType);
        body.addProperty("msg_data", data);
        body.addProperty("text", "[卡片]");
        session.postAs(peer, "s/txmsg/UserSendCustommsg", body.toString());
    }

    /** The row of the newest card, once it has come in as a card of type. */
    private View card(int type) {
        ShopSession.await(() -> adapter.getItemViewType(adapter.getItemCount() - 1) == type);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
        assertNotNull("no card", holder);
        return holder.itemView;
    }

    /** The next activity started of that class (or game launcher), skipping others started meanwhile. */
    private Intent nextStarted(String className) {
        Intent intent = started(className);
        assertNotNull("not started: " + className, intent);
        return intent;
    }

    private Intent started(String className) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !className.equals(intent.getComponent().getClassName())));
        return intent;
    }
}

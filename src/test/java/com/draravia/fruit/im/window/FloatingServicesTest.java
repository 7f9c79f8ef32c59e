/*
 * Tests the app's floating overlay services with overlay permission granted: FloatingService (the
 * room bubble), DialogFloatingService (the chat and team panel), FloatingTeamVideoService,
 * FloatingVideoService, and the binding to MessageProcessService. They run against the shared
 * BackendServer. inAFleet creates a user who owns a fleet, saves the login, and registers a plain
 * activity on ActivityStackManager. Services are started the way CallUtils requests them:
 * nextStarted takes the queued intent and Robolectric builds the service. Backend actions of other
 * users go straight to route handlers through call. Views are driven with tap, which dispatches
 * real touch events through the panel's window. Main-looper time is advanced by await, settle and
 * imAnswered until asynchronous answers land.
 */
package com.draravia.fruit.im.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import android.view.WindowManager;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.function.message_processing.MessageProcessService;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStackManager;
import app.lantaren.LantaRen;
import app.popup.LantaRenManager;
import app.call.CallUtils;
import app.prirobex.GlobalAudioManager;
import app.ui.AppSession;
import server.BackendRequest;
import server.BackendServer;
import server.BackendUser;
import server.ImArea;
import server.ImSdkArea;
import server.RoomArea;
import server.ShopSession;
import server.Views;

/** The floating windows started as CallUtils starts them, with overlay permission; the panel's team and family chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class FloatingServicesTest {

    /**
     * The process-wide server; its state object also serves as the lock that every read and change
     * here takes.
     */
    private BackendServer server;
    /**
     * The signed-in user, owner of the fleet created in inAFleet.
     */
    private BackendUser user;
    /**
     * The fleet owned by user; the leave test replaces it with a fleet owned by someone else.
     */
    private RoomArea.Fleet fleet;
    /**
     * A plain activity used as the context for CallUtils and as the app whose started-service
     * queue nextStarted reads.
     */
    private Activity activity;

    /**
     * Unlike an asserting wait, this one returns silently after 1000 rounds, so each caller
     * asserts its own condition afterwards. Each round advances the paused main looper by 10 ms of
     * virtual time, so delayed posts come due, and then sleeps 10 ms of real time for background
     * threads.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Before
    public void inAFleet() throws Exception {
        server = BackendServer.shared();
        String token;
        synchronized (server.state()) {
            // The random suffix is 10000000 to 99999998, always eight digits, so the number has 11
            // digits and rarely collides in the shared state.
            user = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
            user.profile.addProperty("nickname", "队长");
            token = server.state().issueToken(user);
            // The fleet is created through its route handler, as a request from the user would
            // create it, while the lock is still held.
            call(user, "s/match/Fleet2Create", "{\"type\":1,\"game_id\":1,\"name\":\"夜猫车队\"}");
            for (RoomArea.Fleet each : RoomArea.state(server.state()).fleets.values()) {
                // A new user owns only the fleet just created, so this loop finds exactly one
                // match.
                if (each.owner == user.uid) fleet = each;
            }
        }
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"if_login\":true,\"token\":\"" + token + "\",\"uid\":" + user.uid + "}}");
        // The preference carries if_login true with this user's token and uid; updateLoginState
        // makes the app read it.
        AppSession.updateLoginState();
        // The services check this permission before adding their windows; without it, no overlay
        // would be added.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stack holds the activity only weakly; the field keeps it strongly reachable for the
        // test's length.
        ActivityStackManager.getInstance().pushActivity(new WeakReference<>(activity));
    }

    /** A request of user to the backend stand-in, as another device of theirs would send it. */
    private void call(BackendUser as, String path, String json) throws Exception {
        // A token is issued for as on every call, so any user can act without a login of their
        // own.
        BackendRequest request = new BackendRequest("POST", path, null,
                Collections.singletonMap("token", server.state().issueToken(as)),
                json.getBytes(StandardCharsets.UTF_8), server.state());
        // The handler runs synchronously on the test thread, skipping HTTP. A route that is not
        // registered is not handled here.
        server.routes().find("POST", path).handler.handle(request);
    }

    private List<View> overlays(Context context) {
        // Every view added through this context's WindowManager, in the order added, so the last
        // one is the newest overlay.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private Intent nextStarted(Class<?> service) {
        // Each call consumes one entry of the started-service queue, so calls must come in the
        // order the services were started.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String title(Notification notification) {
        // String.valueOf turns a missing title into the text null, so assertions compare strings
        // instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void theFleetBubbleJoinsTheFleetAndOpensThePanelOnTap() throws InterruptedException {
        // CallUtils only queues the service intent; Robolectric does not start it, so the test
        // builds the service from that intent.
        CallUtils.startAudioTeam(activity, fleet.groupId(), fleet.id);
        FloatingService service = Robolectric.buildService(FloatingService.class, nextStarted(FloatingService.class))
                .create().startCommand(0, 1).get();
        assertEquals("正在房间中", title(shadowOf(service).getLastForegroundNotification()));
        List<View> views = overlays(service);
        View bubble = views.get(views.size() - 1);
        // The mic view turns visible once the bubble has joined the fleet's room, which happens
        // asynchronously.
        await(() -> bubble.findViewById(R.id.xuan_mic_id).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.xuan_mic_id).getVisibility());

        // Tapping the bubble queues a start of DialogFloatingService, which the panel below is
        // built from with start id 2.
        bubble.performClick();
        Intent panel = nextStarted(DialogFloatingService.class);
        DialogFloatingService dialogService = Robolectric.buildService(DialogFloatingService.class, panel)
                .create().startCommand(0, 2).get();
        assertTrue(dialogService.dialog.isShowing());
        // The panel's dialog is a system overlay window, which is what lets it show outside any
        // activity.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                dialogService.dialog.getWindow().getAttributes().type);
        dialogService.onDestroy();
    }

    @Test
    public void aTapOnADarenOpensTheirChat() throws Exception {
        BackendUser writer;
        BackendUser newcomer;
        synchronized (server.state()) {
            writer = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
            writer.profile.addProperty("nickname", "暮雨");
            newcomer = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
            newcomer.profile.addProperty("nickname", "晨曦");
            // The writer's text sits in the user's mailbox before the IM login, so it is history
            // that the chat must fetch.
            ImArea.mailbox(server.state()).post(writer.uid, user.uid, null, ImSdkArea.textBody("今晚一起开黑吗"));
        }
        ShopSession.loginToIm(user.uid);
        DialogFloatingService service = Robolectric.buildService(DialogFloatingService.class).create().startCommand(0, 1).get();
        MainDialog panel = service.dialog;
        View root = panel.getWindow().getDecorView();
        ViewPager pages = panel.findViewById(R.id.viewPagerInfo);
        // Both 达人 rows must be present before tapping; imAnswered then lets the profile requests
        // made so far finish.
        await(() -> panel.getSendButton() != null && panel.getCpAdapter().getData().size() >= 2);
        imAnswered();

        // 晨曦 never chatted with the user: her chat opens under her name, and sends reach her
        daren(root, pages, newcomer);
        // Switching to the chat page is a smooth scroll, which needs these manual steps to reach
        // its page.
        scrolled(pages);
        TextView title = panel.findViewById(R.id.window_im_title_user_name);
        RecyclerView texts = panel.findViewById(R.id.im_text_msg_recy);
        await(() -> "晨曦".equals(title.getText().toString()));
        assertEquals(panel.getChatPageIndex(), pages.getCurrentItem());
        assertEquals("晨曦", title.getText().toString());
        EditText input = panel.findViewById(R.id.window_im_input_edtext);
        for (String text : Arrays.asList("你好呀", "一起玩吗")) {
            input.setText(text);
            // The send is tapped as a touch, not through performClick, so a covered or hidden
            // button would fail the visibility assert in tap.
            tap(root, panel.findViewById(R.id.window_im_send));
            // Each text is awaited before the next is typed, so the two sends cannot overlap.
            await(() -> mateGot(newcomer, text));
        }
        assertTrue(mateGot(newcomer, "你好呀") && mateGot(newcomer, "一起玩吗"));

        // a second 达人, 暮雨, wrote earlier: the chat switches to hers, with her text
        daren(root, pages, writer);
        scrolled(pages);
        await(() -> "暮雨".equals(title.getText().toString()) && Views.visibleTexts(texts).contains("今晚一起开黑吗"));
        assertEquals("暮雨", title.getText().toString());
        assertTrue(Views.visibleTexts(texts).contains("今晚一起开黑吗"));
        // The user's own text to the newcomer must not appear in the writer's chat, showing the
        // list was replaced and not appended to.
        assertFalse(Views.visibleTexts(texts).contains("你好呀"));

        // the chat is opened once: another page stays
        otherPagesStay(pages);
        service.onDestroy();
    }

    /** Once the panel's answers have run out, 队伍 and 直播 each stay when chosen. */
    private static void otherPagesStay(ViewPager pages) throws InterruptedException {
        // Settling first lets late answers arrive, so a chat page opened by them would show up as
        // the page changing back.
        settle();
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            // Only the pages titled 队伍 and 直播 are checked; other titles are skipped.
            if (Arrays.asList("队伍", "直播").contains(String.valueOf(pages.getAdapter().getPageTitle(page)))) {
                pages.setCurrentItem(page, false);
                settle();
                assertEquals(page, pages.getCurrentItem());
            }
        }
    }

    /** Ends the pager's smooth scroll as drawn frames would (Robolectric draws none). */
    private static void scrolled(ViewPager pages) throws InterruptedException {
        // Pending work runs before the scroller is advanced, so the scroll that the tap started
        // has been posted.
        settle();
        pages.computeScroll();
        pages.computeScroll();
    }

    /** A tap on the 达人 page's row of who. */
    private static void daren(View root, ViewPager pages, BackendUser who) {
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            if ("达人".contentEquals(pages.getAdapter().getPageTitle(page))) {
                // Jumps without animation; if several pages had this title, the last one would be
                // selected.
                pages.setCurrentItem(page, false);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = root.findViewById(R.id.cp_recyclerview);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (((WindowCPAdapter) rows.getAdapter()).getData().get(i).uid == who.uid) {
                // findViewHolderForAdapterPosition only finds rows that are laid out, so the row
                // is scrolled into view and the looper idled first.
                rows.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                tap(root, rows.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        // Reached only when no row's uid matches, for example when the 达人 list never loaded that
        // user.
        throw new AssertionError("no 达人 row for " + who.uid);
    }

    /** A new user who has joined the user's fleet. */
    private BackendUser newMember() throws Exception {
        // The lock is taken again inside call's handler on the same thread, which Java allows
        // because monitors are reentrant.
        synchronized (server.state()) {
            BackendUser member = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
            // Joining through the route gives the member the same fleet membership that the app's
            // own join would give.
            call(member, "s/match/Fleet2Join", "{\"fleet_id\":" + fleet.id + "}");
            return member;
        }
    }

    @Test
    public void theOwnerKicksAMemberFromThePanel() throws Exception {
        BackendUser member = newMember();
        assertTrue(fleet.members.containsKey(member.uid));
        DialogFloatingService service = Robolectric.buildService(DialogFloatingService.class).create().startCommand(0, 1).get();
        // Called on the panel directly, the way the owner's kick action would call it, with the
        // fleet id and the member's uid.
        service.dialog.kickFromFleet(fleet.id, member.uid);
        await(() -> !fleet.members.containsKey(member.uid));
        assertFalse(fleet.members.containsKey(member.uid));
        // The owner must remain, so the kick removed only the one member.
        assertTrue(fleet.members.containsKey(user.uid));
        service.onDestroy();
    }

    /** A member who closes the panel's team page leaves the fleet, which stays with its owner. */
    @Test
    public void aMembersLeaveFromTheTeamPageQuitsTheFleetAndLeavesItStanding() throws Exception {
        // The user's own fleet from inAFleet is destroyed first, so the only fleet the user
        // belongs to is the one joined below, as a plain member.
        call(user, "s/match/Fleet2Destroy", "{\"fleet_id\":" + fleet.id + "}");
        BackendUser owner;
        synchronized (server.state()) {
            owner = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
            call(owner, "s/match/Fleet2Create", "{\"type\":1,\"game_id\":1,\"name\":\"晚风车队\"}");
            // A newly created owner has exactly one fleet, so findFirst cannot pick a different
            // one.
            fleet = RoomArea.state(server.state()).fleets.values().stream().filter(f -> f.owner == owner.uid).findFirst().get();
            call(user, "s/match/Fleet2Join", "{\"fleet_id\":" + fleet.id + "}");
        }
        DialogFloatingService service = Robolectric.buildService(DialogFloatingService.class).create().startCommand(0, 1).get();
        try {
            View root = service.dialog.getWindow().getDecorView();
            View back = service.dialog.getTeamView().findViewById(R.id.window_im_team_title_back);
            // The back button gets its listener only once the panel has loaded the team, so
            // tapping earlier would do nothing.
            await(back::hasOnClickListeners);
            ((ViewPager) service.dialog.findViewById(R.id.viewPagerInfo)).setCurrentItem(service.dialog.getFleetType(), false);
            shadowOf(Looper.getMainLooper()).idle();
            // Back on the team page asks for confirmation; the confirm tap on the next line is
            // what sends the quit.
            tap(root, back);
            tap(root, service.dialog.findViewById(R.id.alert_tool_re_bar_confirm));
            await(() -> !fleet.members.containsKey(user.uid));
            // The fleet still exists under its id, so the member's leave did not dissolve it.
            assertTrue(RoomArea.state(server.state()).fleets.containsKey(fleet.id));
            assertTrue(fleet.members.containsKey(owner.uid));
            assertFalse(fleet.members.containsKey(user.uid));
        } finally {
            service.onDestroy();
        }
    }

    private static boolean shows(TextImTeamAdapter list, String text) {
        // Each list message is read as a custom element, and its data bytes are decoded with the
        // platform charset before a substring check.
        return list.getData().stream().anyMatch(m -> new String(((TIMCustomElem) m.getElement()).getData()).contains(text));
    }

    @Test
    public void thePanelsTeamChatReachesTheOtherMember() throws Exception {
        BackendUser member = newMember();
        ShopSession.loginToIm(user.uid);
        DialogFloatingService service = Robolectric.buildService(DialogFloatingService.class).create().startCommand(0, 1).get();
        View team = service.dialog.getTeamView();
        // The send listener is attached once the team has loaded, so sending earlier would be
        // lost.
        await(() -> team.findViewById(R.id.window_im_team_send).hasOnClickListeners());
        ((ViewPager) service.dialog.findViewById(R.id.viewPagerInfo)).setCurrentItem(service.dialog.getFleetType());
        ((EditText) team.findViewById(R.id.window_im_input_team)).setText("上车了");
        team.findViewById(R.id.window_im_team_send).performClick();
        await(() -> {
            synchronized (server.state()) {
                // Only messages that carry the fleet's group id count, so the text must arrive as
                // a group message and not as a private one.
                return ImArea.mailbox(server.state()).fetch(member.uid, 0).stream().anyMatch(message ->
                        fleet.groupId().equals(message.get("group_id").getAsString()) && message.toString().contains("上车了"));
            }
        });
        synchronized (server.state()) {
            assertTrue(ImArea.mailbox(server.state()).fetch(member.uid, 0).stream().anyMatch(message ->
                    message.toString().contains("上车了")));
        }
        // the panel's list shows the user's text and the mate's answer
        TextImTeamAdapter list = service.dialog.getCpTeamAdapter();
        await(() -> shows(list, "上车了"));
        // msg_data is itself a JSON string holding a text field, so its quotes are escaped twice:
        // once for the string and once for the outer JSON.
        call(member, "s/txmsg/GroupSendCustommsg", "{\"room_id\":\"" + fleet.groupId() + "\",\"msg_data\":\"{\\\"text\\\":\\\"收到\\\"}\"}");
        await(() -> shows(list, "收到"));
        assertTrue(shows(list, "上车了") && shows(list, "收到"));
        service.onDestroy();
    }

    /** Waits until the IM requests made so far have been answered (the SDK answers them in order). */
    private static void imAnswered() throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        // Conversation 0 and a null last message only produce a request that the SDK answers after
        // the earlier ones.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "0").getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // An error counts as an answer too; only the fact that the request completed
                // matters.
                answered.set(true);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                answered.set(true);
            }
        });
        await(answered::get);
    }

    /** The fleet's bubble, started as the home page's startGame starts it, once it has loaded where the user is. */
    private FloatingService startBubble() throws InterruptedException {
        CallUtils.startAudioTeam(activity, fleet.groupId(), fleet.id);
        FloatingService bubble = Robolectric.buildService(FloatingService.class, nextStarted(FloatingService.class))
                .create().startCommand(0, 1).get();
        // The newest overlay is the bubble this service just added.
        View bubbleView = overlays(bubble).get(overlays(bubble).size() - 1);
        await(() -> bubbleView.findViewById(R.id.xuan_mic_id).getVisibility() == View.VISIBLE);
        return bubble;
    }

    /** The panel on its 家族 page, once it has loaded its pages and their chats (the chat store holds one chat at a time). */
    private DialogFloatingService openFamilyPage() throws InterruptedException {
        DialogFloatingService service = Robolectric.buildService(DialogFloatingService.class).create().startCommand(0, 1).get();
        TextView teamTitle = service.dialog.getTeamView().findViewById(R.id.window_im_team_title_text);
        // Guides non-empty means the seats have loaded; the team title equal to the fleet name
        // means the team has loaded.
        await(() -> !service.dialog.getGuides().isEmpty() && "夜猫车队".contentEquals(teamTitle.getText()));
        // Called after both loads so the chat requests they start are answered before the page is
        // switched.
        imAnswered();
        ((ViewPager) service.dialog.findViewById(R.id.viewPagerInfo)).setCurrentItem(service.dialog.getFamilyMode(), false);
        return service;
    }

    @Test
    public void thePanelsFamilyPagePlaysTheRoomAndListsBothMembersTexts() throws Exception {
        BackendUser member = newMember();
        RoomArea.Family family;
        synchronized (server.state()) {
            member.profile.addProperty("nickname", "阿星");
            // The user owns the family, and the fleet member joins it, so both show in the family
            // chat.
            family = RoomArea.createFamily(server.state(), user, "星光家族");
            RoomArea.joinFamily(server.state(), family, member);
        }
        ShopSession.loginToIm(user.uid);
        // The bubble comes first because it is what plays the family room's stream, as asserted
        // below.
        FloatingService bubble = startBubble();
        DialogFloatingService service = openFamilyPage();
        View page = service.dialog.getMFamilyBar();
        // the bubble plays the family room's stream
        String stream = stream(family.groupId());
        await(() -> LantaRenManager.getInstance().getVoiceHelper().isPlayerRunning(stream));
        assertTrue(LantaRenManager.getInstance().getVoiceHelper().isPlayerRunning(stream));

        ((EditText) page.findViewById(R.id.window_im_input_family)).setText("晚上好");
        page.findViewById(R.id.window_im_family_send).performClick();
        TextImTeamAdapter list = service.dialog.getMicTeamAdapter();
        await(() -> shows(list, "晚上好"));
        // The member's text goes to the family's group id, which is a different group from the
        // fleet's.
        call(member, "s/txmsg/GroupSendCustommsg", "{\"room_id\":\"" + family.groupId() + "\",\"msg_data\":\"{\\\"text\\\":\\\"大家好\\\"}\"}");
        await(() -> shows(list, "大家好"));
        // each row shows its own message, the other member's with their name; the panel shows no placeholder
        RecyclerView rows = page.findViewById(R.id.im_text_msg_family_recy);
        // The name row appears only on the other member's message, so the user's own row 0 holds
        // just the text.
        await(() -> rows.getAdapter().getItemCount() == 2 && Views.visibleTexts(Views.row(rows, 1)).contains("阿星:"));
        assertEquals(Arrays.asList("晚上好"), Views.visibleTexts(Views.row(rows, 0)));
        assertEquals(Arrays.asList("阿星:", "大家好"), Views.visibleTexts(Views.row(rows, 1)));
        // Views.placeholders finding nothing means no view in the panel still shows an unfilled
        // template value.
        assertEquals(Collections.emptyList(), Views.placeholders(service.dialog.getWindow().getDecorView()));
        service.onDestroy();
        bubble.onDestroy();
    }

    /** The address of the room's stream (its IM group's) on the backend stand-in. */
    private String stream(String groupId) {
        return server.state().baseUrl.replace("http://", "rtmp://") + "live/" + groupId;
    }

    /** A tap at the middle of view's visible part, as the panel's window gets it. */
    private static void tap(View root, View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // Fails when the view has no visible area, so a hidden or off-screen view cannot be tapped
        // by mistake.
        assertTrue(view.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        // Down at time 0 and up at time 10, both at the centre, dispatched from the window's root.
        // The view hierarchy routes them as a real touch, so overlapping views and touch handlers
        // take part.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the panel's requests and their answers run out. */
    private static void settle() throws InterruptedException {
        // One second of real time for background threads, then three seconds of virtual
        // main-looper time for their posted and delayed answers.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private boolean mateGot(BackendUser mate, String text) {
        synchronized (server.state()) {
            // Fetches everything from offset 0 and matches the text anywhere in each message's
            // JSON.
            return ImArea.mailbox(server.state()).fetch(mate.uid, 0).stream().anyMatch(m -> m.toString().contains(text));
        }
    }

    @Test
    public void thePanelsChatPageOpensTheMatesChatSendsAndAnswersTaps() throws Exception {
        BackendUser mate = newMember();
        BackendUser other;
        synchronized (server.state()) {
            mate.profile.addProperty("nickname", "阿星");
            other = server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999)));
            // A message from a third user gives the chat list a second conversation, so the mate's
            // row must be picked by id.
            ImArea.mailbox(server.state()).post(other.uid, user.uid, null, ImSdkArea.textBody("你好"));
            // the mate's texts come while the user is logged out, one retracted, with the user's answer from elsewhere between
            ImArea.mailbox(server.state()).post(mate.uid, user.uid, null, ImSdkArea.textBody("阿木在吗，晚上组队"));
            String retracted = ImArea.mailbox(server.state()).post(mate.uid, user.uid, null, ImSdkArea.textBody("我可能来不了"))
                    .get("msg_id").getAsString();
            // The withdraw names the message by the msg_id that the post returned, so exactly that
            // text is retracted.
            call(mate, "s/txmsg/WithdrawMsg", "{\"to_uid\":" + user.uid + ",\"msgkey\":\"" + retracted + "\"}");
            // The user's reply is sent from elsewhere between the mate's texts, so it appears in
            // the history in that position.
            ImArea.mailbox(server.state()).post(user.uid, mate.uid, null, ImSdkArea.textBody("收到，几点？"));
            ImArea.mailbox(server.state()).post(mate.uid, user.uid, null, ImSdkArea.textBody("九点老地方见"));
        }
        DialogFloatingService service = Robolectric.buildService(DialogFloatingService.class).create().startCommand(0, 1).get();
        View root = service.dialog.getWindow().getDecorView();
        await(() -> service.dialog.getSendButton() != null);
        ((ViewPager) service.dialog.findViewById(R.id.viewPagerInfo)).setCurrentItem(service.dialog.getChatPageIndex(), false);
        // the user's IM login comes with the panel up: its conversations fill the panel's chat list
        ShopSession.loginToIm(user.uid);
        RecyclerView chats = service.dialog.findViewById(R.id.window_im_recy);
        await(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() >= 2);
        // the rows' profiles have arrived
        imAnswered();
        shadowOf(Looper.getMainLooper()).idle();
        // both lists have room for their rows
        assertTrue(chats.getChildCount() >= 2);
        int mateRow = -1;
        for (int i = 0; i < chats.getAdapter().getItemCount(); i++) {
            // Rows are matched by conversation id, the mate's uid as text; the mate's row index is
            // kept.
            if (String.valueOf(mate.uid).equals(((ConversationInfo) ((ImageImAdapter2) chats.getAdapter()).getItem(i)).getId())) {
                mateRow = i;
            }
        }
        tap(root, chats.findViewHolderForAdapterPosition(mateRow).itemView);
        RecyclerView texts = service.dialog.findViewById(R.id.im_text_msg_recy);
        // Three or more rows means the history has arrived, but the exact content is checked only
        // after the layout below.
        await(() -> texts.getAdapter().getItemCount() >= 3);
        // the list laid out tall enough for all its rows: the user's answer between the mate's texts, the
        // retracted text left out as the panel leaves out any retracted message
        Views.row(texts, 0);
        // A name row precedes each of the mate's messages but not the user's own, and the
        // retracted text is absent.
        assertEquals(Arrays.asList("阿星:", "阿木在吗，晚上组队", "收到，几点？", "阿星:", "九点老地方见"), Views.visibleTexts(texts));

        EditText input = service.dialog.findViewById(R.id.window_im_input_edtext);
        // Each text is awaited at the mate's mailbox before the next is typed, as in the 达人 chat.
        for (String text : Arrays.asList("好的", "五分钟后上线")) {
            input.setText(text);
            tap(root, service.dialog.findViewById(R.id.window_im_send));
            await(() -> mateGot(mate, text));
        }
        assertTrue(mateGot(mate, "好的") && mateGot(mate, "五分钟后上线"));

        // Buttons are found by their visible text, so a button with changed wording would not be
        // found.
        tap(root, Views.withText(root, "关注"));
        await(() -> user.follows.contains(mate.uid));
        assertTrue(user.follows.contains(mate.uid));
        tap(root, Views.withText(root, "连麦"));
        // The confirm bar is shown before anything is sent, and no placeholder text is left
        // visible in it.
        assertEquals(View.VISIBLE, service.dialog.findViewById(R.id.alert_tool_bar).getVisibility());
        assertEquals(Collections.emptyList(), Views.placeholders(root));
        tap(root, service.dialog.findViewById(R.id.alert_tool_re_bar_confirm));
        // The invite arrives in the mate's mailbox as text; the accept route then answers for the
        // mate.
        await(() -> mateGot(mate, "邀请你连麦"));
        synchronized (server.state()) {
            call(mate, "s/match/MicJoinAccept", "{\"t_uid\":" + user.uid + "}");
        }
        // The disconnect button appearing shows the panel noticed the accept.
        await(() -> Views.withText(root, "断开") != null);

        // neither the pick nor the link picks the chat again: another page stays
        otherPagesStay(service.dialog.findViewById(R.id.viewPagerInfo));
        service.onDestroy();
        // the link ends with the test: the next classes start with no voice
        LantaRenManager.getInstance().exitAllRooms();
        GlobalAudioManager.getInstance().setState(0, "");
    }

    @Test
    public void thePanelsLivePagePlaysTheRoom() throws Exception {
        RoomArea.Live live;
        synchronized (server.state()) {
            // A live room hosted by another new user, which the user then joins as a listener
            // through the route.
            live = RoomArea.createLive(server.state(), server.state().createUser("135" + (10000000 + server.state().random.nextInt(89999999))));
        }
        call(user, "s/match/JoinMasterRoom", "{\"live_id\":" + live.id + "}");
        FloatingService bubble = startBubble();
        DialogFloatingService service = Robolectric.buildService(DialogFloatingService.class).create().startCommand(0, 1).get();
        await(() -> service.dialog.getSendButton() != null);
        ((ViewPager) service.dialog.findViewById(R.id.viewPagerInfo)).setCurrentItem(service.dialog.getLiveType());
        String stream = stream(live.groupId());
        // playUrl is set when the live page starts playing, and must equal the room's stream
        // address.
        await(() -> stream.equals(LantaRenManager.getInstance().playUrl));
        assertEquals(stream, LantaRenManager.getInstance().playUrl);
        // isPlaying returns an int here, 1 while playing.
        assertEquals(1, LantaRenManager.getInstance().player.isPlaying());
        service.onDestroy();
        bubble.onDestroy();
    }

    /** How many of the family's seat announcements from uid the mate's IM got. */
    private int seatNews(BackendUser mate, int uid) {
        synchronized (server.state()) {
            // Counts the messages sent from uid whose JSON mentions family_id, which is how the
            // seat announcements are told apart from chat texts.
            return (int) ImArea.mailbox(server.state()).fetch(mate.uid, 0).stream().filter(m ->
                    m.get("from").getAsString().equals(String.valueOf(uid)) && m.toString().contains("family_id")).count();
        }
    }

    @Test
    public void aFamilySeatPushesTheUsersVoiceAndBothPanelsFollow() throws Exception {
        BackendUser mate = newMember();
        RoomArea.Family family;
        synchronized (server.state()) {
            family = RoomArea.createFamily(server.state(), user, "星光家族");
            RoomArea.joinFamily(server.state(), family, mate);
        }
        // The mate takes seat 1 before the panel loads, so their stream is already on when the
        // user arrives.
        call(mate, "s/match/UserUpMic3", "{\"live_id\":" + family.liveId + ",\"index\":1}");
        ShopSession.loginToIm(user.uid);
        FloatingService bubble = startBubble();
        DialogFloatingService service = openFamilyPage();
        View root = service.dialog.getWindow().getDecorView();
        RecyclerView seats = service.dialog.getMFamilyBar().findViewById(R.id.window_im_family_wheat_recy);
        shadowOf(Looper.getMainLooper()).idle();
        // Seat streams are the room stream, an underscore and the uid; for a uid of 7 the stream
        // ends in _7.
        String stream = stream(family.groupId()) + "_";
        LantaRen voice = LantaRenManager.getInstance().getVoiceHelper();

        // 上麦 on the second seat: the user's voice is pushed, the mate's played, and the seat shows the user
        tap(root, seats.findViewHolderForAdapterPosition(1).itemView);
        // the user is in the fleet's voice: 保留 keeps it
        tap(root, Views.withText(root, "保留"));
        // The push is on and the panel's seat 1 shows the user, which is checked against the
        // stored family seats below.
        await(() -> voice.pusher != null && voice.pusher.isPushing() && service.dialog.getGuides().get(1).getUid() == user.uid);
        assertEquals(user.uid, family.guides[1]);
        assertEquals(stream + user.uid, voice.pushUrl);
        assertTrue(voice.isPlayerRunning(stream + mate.uid));
        // One announcement for going up; going down sends a second, so the count after it is 2.
        assertEquals(1, seatNews(mate, user.uid));

        // 下麦: the push stops and the seat is free again
        tap(root, seats.findViewHolderForAdapterPosition(1).itemView);
        // Pusher null means the push was stopped and released, not only paused.
        await(() -> voice.pusher == null && service.dialog.getGuides().get(1).getUid() == 0);
        // 0 marks an empty seat in both the stored family and the panel's guides.
        assertEquals(0, family.guides[1]);
        assertEquals(0, service.dialog.getGuides().get(1).getUid());
        assertEquals(2, seatNews(mate, user.uid));
        service.onDestroy();
        bubble.onDestroy();
    }

    @Test
    public void theTeamVideoWindowTakesTheFleetsName() throws InterruptedException {
        // The first argument is left empty; the window must take its title from the fleet loaded
        // by group and fleet id.
        CallUtils.startTeamService(activity, "", fleet.groupId(), fleet.id, user.uid);
        FloatingTeamVideoService service = Robolectric.buildService(FloatingTeamVideoService.class,
                nextStarted(FloatingTeamVideoService.class)).create().startCommand(0, 1).get();
        assertTrue(service.windowAdded);
        assertTrue(overlays(service).contains(service.floatView));
        // The notification title changes to the fleet name only after the fleet has loaded.
        await(() -> "夜猫车队".equals(title(service.notificationBuilder.build())));
        assertEquals("夜猫车队", title(service.notificationBuilder.build()));
    }

    @Test
    public void aVideoCallOpensTheCallWindow() {
        // A video-type call start; the flags and ids are passed through to FloatingVideoService's
        // intent.
        CallUtils.startCallService(activity, CallUtils.CALL_TYPE_VIDEO, true, false, true,
                String.valueOf(user.uid), "20001", "vc_1");
        FloatingVideoService service = Robolectric.buildService(FloatingVideoService.class,
                nextStarted(FloatingVideoService.class)).create().startCommand(0, 1).get();
        // The call window announces itself in the notification text, not the title.
        assertEquals("1对1视频通话中", String.valueOf(shadowOf(service).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(overlays(service).size() > 0);
        service.onDestroy();
    }

    @Test
    public void theMessageServiceBindsAnObserver() {
        // Only onBind is exercised; the returned binder must also act as a DataObserver for
        // conversation updates.
        IBinder binder = Robolectric.buildService(MessageProcessService.class).create().get()
                .onBind(new Intent(activity, MessageProcessService.class));
        assertTrue(binder instanceof DataObserver);
    }
}

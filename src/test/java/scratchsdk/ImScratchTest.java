package scratchsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.imsdk.*;
import com.tencent.imsdk.ext.message.*;
import com.tencent.imsdk.v2.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import server.BackendServer;
import server.BackendUser;
import server.ImArea;
import server.ImSdkArea;

@RunWith(RobolectricTestRunner.class)
public class ImScratchTest {
    BackendServer server = BackendServer.start(0);
    List<Object> events = new ArrayList<>();

    @After public void stop() { server.stop(); }

    void await(java.util.function.BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue("timed out", cond.getAsBoolean());
    }

    TIMCallBack cb(String name) { return new TIMCallBack() {
        public void onError(int c, String d) { events.add(name + ":err:" + c + ":" + d); }
        public void onSuccess() { events.add(name + ":ok"); } }; }

    @Test public void flow() throws Exception {
        System.setProperty("app.backend", server.baseUrl());
        BackendUser a, b;
        String sigA, sigB;
        synchronized (server.state()) {
            a = server.state().createUser("13800000001"); a.profile.addProperty("nickname", "Alice");
            b = server.state().createUser("13800000002"); b.profile.addProperty("nickname", "Bob");
            sigA = ImArea.mailbox(server.state()).userSig(a.uid);
            sigB = ImArea.mailbox(server.state()).userSig(b.uid);
        }
        String A = "" + a.uid, B = "" + b.uid;
        TIMManager m = TIMManager.getInstance();
        // bad sig
        m.login(A, "bad", cb("badlogin")); await(() -> events.contains("badlogin:err:1:UserSig 无效"));
        m.login(A, sigA, cb("loginA")); await(() -> events.contains("loginA:ok"));
        assertEquals(A, m.getLoginUser());
        TIMConversation ab = m.getConversation(TIMConversationType.C2C, B);
        TIMMessage hello = new TIMMessage(); TIMTextElem t = new TIMTextElem(); t.setText("hello bob"); hello.addElement(t);
        TIMCustomElem ce = new TIMCustomElem(); ce.setData("{\"msg_type\":2}".getBytes(StandardCharsets.UTF_8));
        TIMMessage card = new TIMMessage(); card.addElement(ce);
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "v.amr");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[]{1,2,3,4}); }
        TIMSoundElem se = new TIMSoundElem(); se.setPath(f.getPath()); se.setDuration(3);
        TIMMessage voice = new TIMMessage(); voice.addElement(se);
        for (TIMMessage msg : Arrays.asList(hello, card, voice)) {
            ab.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                public void onError(int c, String d) { events.add("send:err:" + d); }
                public void onSuccess(TIMMessage x) { events.add("send:ok:" + x.getSeq()); } });
        }
        await(() -> events.stream().filter(e -> e.toString().startsWith("send:")).count() == 3);
        System.out.println(events);
        assertEquals(TIMMessageStatus.SendSucc, hello.status());
        assertTrue(hello.isSelf());
        assertEquals(1, m.getConversationList().size());
        m.logout(cb("logoutA")); await(() -> events.contains("logoutA:ok"));

        TIMUserConfig config = new TIMUserConfig();
        config.setConnectionListener(new TIMConnListener() {
            public void onConnected() { events.add("connected"); }
            public void onDisconnected(int c, String d) { events.add("disconnected"); }
            public void onWifiNeedAuth(String n) {} });
        config.setMessageRevokedListener(l -> events.add("revoked:" + l.getSeq()));
        config.setMessageReceiptListener(r -> events.add("receipt:" + r.get(0).getConversation().getPeer()));
        config.setRefreshListener(new TIMRefreshListener() { public void onRefresh() { events.add("refresh"); }
            public void onRefreshConversation(List<TIMConversation> c) { events.add("refreshConv"); } });
        m.setUserConfig(config);
        m.addMessageListener(msgs -> { for (TIMMessage x : msgs) events.add("new:" + x.getSender() + ":" + ((TIMTextElem) x.getElement(0)).getText()); return false; });

        m.login(B, sigB, cb("loginB")); await(() -> events.contains("loginB:ok"));
        assertTrue(events.contains("connected"));
        List<TIMConversation> list = m.getConversationList();
        assertEquals(1, list.size());
        TIMConversation ba = list.get(0);
        assertEquals(A, ba.getPeer());
        assertEquals(3, ba.getUnreadMessageNum());
        assertEquals(TIMElemType.Sound, ba.getLastMsg().getElement(0).getType());
        // history
        List<List<TIMMessage>> got = new ArrayList<>();
        ba.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int c, String d) { events.add("hist:err"); }
            public void onSuccess(List<TIMMessage> l) { got.add(l); } });
        await(() -> !got.isEmpty());
        assertEquals(3, got.get(0).size());
        assertEquals("hello bob", ((TIMTextElem) got.get(0).get(2).getElement(0)).getText());
        assertEquals("{\"msg_type\":2}", new String(((TIMCustomElem) got.get(0).get(1).getElement(0)).getData(), StandardCharsets.UTF_8));
        TIMSoundElem rs = (TIMSoundElem) got.get(0).get(0).getElement(0);
        assertEquals(3, rs.getDuration());
        File out = new File(f.getParent(), "dl.amr");
        rs.getSoundToFile(out.getPath(), cb("dl")); await(() -> events.contains("dl:ok"));
        assertEquals(4, out.length());
        // local page
        List<List<TIMMessage>> local = new ArrayList<>();
        ba.getLocalMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int c, String d) {} public void onSuccess(List<TIMMessage> l) { local.add(l); } });
        await(() -> !local.isEmpty()); assertEquals(3, local.get(0).size());
        // read -> receipt to A (check server)
        ba.setReadMessage(null, cb("read")); await(() -> events.contains("read:ok"));
        assertEquals(0, ba.getUnreadMessageNum());
        // incoming message from A while B online: post through server as A
        JsonObject body = ImSdkArea.textBody("are you there");
        synchronized (server.state()) { ImArea.mailbox(server.state()).post(a.uid, b.uid, null, body); }
        await(() -> events.contains("new:" + A + ":are you there"));
        assertEquals(1, ba.getUnreadMessageNum());
        // reply and revoke
        TIMMessage reply = new TIMMessage(); TIMTextElem rt = new TIMTextElem(); rt.setText("yes"); reply.addElement(rt);
        ba.sendMessage(reply, new TIMValueCallBack<TIMMessage>() { public void onError(int c, String d) { events.add("r:err"); }
            public void onSuccess(TIMMessage x) { events.add("r:ok"); } });
        await(() -> events.contains("r:ok"));
        ba.revokeMessage(reply, cb("revoke")); await(() -> events.contains("revoke:ok"));
        assertEquals(TIMMessageStatus.HasRevoked, reply.status());
        // profiles
        List<List<TIMUserProfile>> profs = new ArrayList<>();
        TIMFriendshipManager.getInstance().getUsersProfile(Arrays.asList(A, B), true, new TIMValueCallBack<List<TIMUserProfile>>() {
            public void onError(int c, String d) {} public void onSuccess(List<TIMUserProfile> l) { profs.add(l); } });
        await(() -> !profs.isEmpty());
        assertEquals("Alice", profs.get(0).get(0).getNickName());
        // groups
        V2TIMManager.getInstance().joinGroup("g1", "", new V2TIMCallback() { public void onSuccess() { events.add("join:ok"); } public void onError(int c, String d) { events.add("join:err"); } });
        await(() -> events.contains("join:ok"));
        HashMap<String, String> attrs = new HashMap<>(); attrs.put("pk_time", "30");
        V2TIMManager.getGroupManager().setGroupAttributes("g1", attrs, null);
        List<Map<String, String>> ga = new ArrayList<>();
        V2TIMManager.getGroupManager().getGroupAttributes("g1", null, new V2TIMValueCallback<Map<String, String>>() {
            public void onSuccess(Map<String, String> x) { ga.add(x); } public void onError(int c, String d) { events.add("ga:err:" + d); } });
        await(() -> !ga.isEmpty()); assertEquals("30", ga.get(0).get("pk_time"));
        List<List<V2TIMGroupInfoResult>> gi = new ArrayList<>();
        V2TIMManager.getGroupManager().getGroupsInfo(Arrays.asList("g1"), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            public void onSuccess(List<V2TIMGroupInfoResult> x) { gi.add(x); } public void onError(int c, String d) {} });
        await(() -> !gi.isEmpty()); assertEquals(1, gi.get(0).get(0).getGroupInfo().getMemberCount());
        TIMConversation g = m.getConversation(TIMConversationType.Group, "g1");
        TIMMessage gm = new TIMMessage(); TIMTextElem gt = new TIMTextElem(); gt.setText("hi group"); gm.addElement(gt);
        g.sendMessage(gm, new TIMValueCallBack<TIMMessage>() { public void onError(int c, String d) { events.add("g:err:" + d); }
            public void onSuccess(TIMMessage x) { events.add("g:ok"); } });
        await(() -> events.contains("g:ok"));
        m.logout(cb("logoutB")); await(() -> events.contains("logoutB:ok"));
        // A sees revoke + receipt
        events.clear();
        m.login(A, sigA, cb("loginA2")); await(() -> events.contains("loginA2:ok"));
        TIMConversation ab2 = m.getConversation(TIMConversationType.C2C, B);
        assertEquals(0, ab2.getUnreadMessageNum());
        List<List<TIMMessage>> h2 = new ArrayList<>();
        ab2.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() { public void onError(int c, String d) {}
            public void onSuccess(List<TIMMessage> l) { h2.add(l); } });
        await(() -> !h2.isEmpty());
        System.out.println(events);
        assertEquals(5, h2.get(0).size());
        assertEquals(TIMMessageStatus.HasRevoked, h2.get(0).get(0).status());
        assertTrue(h2.get(0).get(4).isPeerReaded());
        m.logout(null);
    }
}

package kitscratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;
import callback.HttpCallback2;
import callback.HttpClient;
import server.BackendServer;
import server.BackendUser;
import server.ImArea;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class KitScratchTest {
    public static String toUid;

    /** scratch HttpService: sends texts like UikitHttp does */
    public static class ScratchHttp implements com.alibaba.android.arouter.facade.template.IProvider {
        @Override public void init(Context context) {}
    }

    static void await(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 600 && !c.getAsBoolean(); i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue("timed out", c.getAsBoolean());
    }

    @Test public void flow() throws Exception {
        BackendServer server = BackendServer.shared();
        BackendUser me, peer; String token, sig;
        synchronized (server.state()) {
            me = server.state().createUser("13900000101");
            peer = server.state().createUser("13900000102");
            peer.profile.addProperty("nickname", "Bob");
            token = server.state().issueToken(me);
            sig = ImArea.mailbox(server.state()).userSig(me.uid);
        }
        SharedPrefUtils.putPackageSpValue(RuntimeEnvironment.getApplication(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + me.uid + ",\"token\":\"" + token + "\"}}");
        AppSession.clearLoginInfoCache();
        ARouter.init(RuntimeEnvironment.getApplication());
        HttpService http = (HttpService) Proxy.newProxyInstance(HttpService.class.getClassLoader(), new Class[]{HttpService.class}, (p, m, a) -> {
            if (m.getName().equals("sendTextMsg")) {
                Map<String, Object> params = new HashMap<>();
                params.put("to_uid", toUid); params.put("text", a[0]); params.put("syncOtherMachine", 1);
                HttpCallback cb = (HttpCallback) a[3];
                HttpClient.request(ApiService.getApi().sendUserTextMessage(ApiService.jsonBody(JsonUtils.toJson(params))), new HttpCallback2() {
                    public void httpSuccess(String d, int c) { System.out.println("SEND OK " + d); cb.httpSuccess(d, c); }
                    public void httpFail(String d, int c) { System.out.println("SEND FAIL " + d); cb.httpFail(d, c); }
                });
                return null;
            }
            if (m.getReturnType() == int.class) return 0;
            if (m.getReturnType() == String.class) return m.getName().equals("getUid") ? String.valueOf(me.uid) : "";
            if (m.getReturnType() == boolean.class) return false;
            return null;
        });
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/http/UikitHttp",
                RouteMeta.build(RouteType.PROVIDER, ScratchHttp.class, "/http/UikitHttp", "http", -1, Integer.MIN_VALUE)));
        // swap the instance: completion creates ScratchHttp; we instead hand the proxy via warehouse is hard -> use reflection
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        f.setAccessible(true);
        ((Map<Class, Object>) f.get(null)).put(ScratchHttp.class, http);
        TUIKit.init(RuntimeEnvironment.getApplication());
        boolean[] ok = {false};
        TUIKit.login(String.valueOf(me.uid), sig, new IUIKitCallBack() {
            public void onSuccess(Object d) { ok[0] = true; }
            public void onError(String mo, int c, String e) { System.out.println("LOGIN ERR " + e); }
        });
        await(() -> ok[0]);

        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatLayout chat = new ChatLayout(act);
        act.setContentView(chat);
        ChatInfo info = new ChatInfo(); info.setType(TIMConversationType.C2C); info.setId(String.valueOf(peer.uid)); info.setChatName("Bob");
        toUid = info.getId();
        chat.setChatInfo(info);
        chat.initDefault();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = act.findViewById(R.id.chat_message_input);
        input.setText("你好 Bob");
        act.findViewById(R.id.send_btn).performClick();
        MessageListAdapter adapter = chat.getMessageLayout().getMessageAdapter();
        await(() -> adapter.getDataSource().size() == 1 && adapter.getDataSource().get(0).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS);
        System.out.println("LIST " + adapter.getDataSource().get(0).getExtra() + " key=" + adapter.getDataSource().get(0).getMsgKey());

        FragmentActivity act2 = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationLayout conv = new ConversationLayout(act2);
        act2.setContentView(conv);
        conv.initDefault("8000");
        ConversationListAdapter ca = conv.getConversationList().getAdapter();
        await(() -> ca.getItemCount() > 0 && ca.getItem(0).getLastMessage() != null);
        System.out.println("CONV " + ca.getItem(0).getId() + " " + ca.getItem(0).getTitle() + " " + ca.getItem(0).getLastMessage().getExtra() + " unread=" + ca.getItem(0).getUnRead());
        Thread.sleep(1500); shadowOf(Looper.getMainLooper()).idle();
        System.out.println("LIST AFTER SYNC " + adapter.getDataSource().size() + " " + adapter.getItemCount());
        assertEquals(1, adapter.getDataSource().size());
        assertEquals(String.valueOf(peer.uid), ca.getItem(0).getId());
        await(() -> "Bob".equals(ca.getItem(0).getTitle()));
        // the view holder renders
        androidx.recyclerview.widget.RecyclerView rv = chat.getMessageLayout();
        rv.measure(1080, 1920); rv.layout(0,0,1080,1920);
        System.out.println("CHILDREN " + rv.getChildCount());
    }
}

/*
 * Opens a one-to-one chat screen. The openChat variants fill in defaults and pass everything to
 * openChatFull, which builds a C2C ChatInfo and hands it to startChat. startChat stores the target
 * id and chat name in static UikitHttp fields and then launches ChatActivity, so those fields
 * always hold the last chat launched through here. If the top activity is already a ChatActivity
 * for the same uid, an UpdateNoticeEventBus event is posted and nothing is launched.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.ydd.YddApp;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import app.activity.ActivityStackManager;

import org.greenrobot.eventbus.EventBus;

import log.LogUtils;

public class ChatLauncher {

    public static void startChat(ChatInfo chatInfo){
        UikitHttp.toUid = chatInfo.getId();
        UikitHttp.lastUrl = chatInfo.getChatName();
        final Intent intent = new Intent(YddApp.getAppInstance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // The activity is started from the application context rather than an Activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for starts from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YddApp.getAppInstance().startActivity(intent);
    }

    /**
     * Passes no order id, no lock, no distance, not radar, and game type 1.
     */
    public static void openChat(String uid, String userName) {
        openChatFull(uid,"",userName,false,"",false,1);
    }

    public static void openChatWithName(String uid, String orderId, String userName) {
        openChatFull(uid,orderId,userName,false,"",false,1);

    }

    public static void openChatWithGameType(String uid, String orderId, String userName,int gameType) {
        openChatFull(uid,orderId,userName,false,"",false,gameType);

    }

    public static void openChatFull(String uid,String orderId, String userName,boolean lock,String distance,boolean isRadar,int gameType) {
        LogUtils.debug("",uid + "" + orderId);
        // A chat screen already open with this user is only told to refresh instead of starting another one
        Activity top = ActivityStackManager.getInstance().getTopActivity();
        // TextUtils.equals treats two nulls as equal, so a null uid matches an open chat whose id
        // is also null.
        if (top instanceof ChatActivity && ((ChatActivity) top).chatInfo != null
                && TextUtils.equals(uid, ((ChatActivity) top).chatInfo.getId())) {
            EventBus.getDefault().post(new UpdateNoticeEventBus());
            return;
        }
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setLock(lock);
        info.setId(uid);
        info.setDistance(distance);
        info.setNearBy(isRadar);
        info.setGameType(gameType);
        // An empty user name falls back to the uid, so openChat("42", "") shows "42" as the chat
        // name.
        if (EmptyUtils.isEmpty(userName))info.setChatName(uid);
        else info.setChatName(userName);
        info.setOrderId(orderId);
        startChat(info);
    }

    /**
     * Always locks the chat and passes an empty name, so the chat is titled with the uid.
     */
    public static void openNearbyChat(String uid, boolean isRadar) {
        openChatFull(uid,"","",true,"",isRadar,1);
    }

}

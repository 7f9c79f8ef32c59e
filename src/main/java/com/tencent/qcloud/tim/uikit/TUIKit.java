/*
 * The static state is one application context and a list of IMEventListeners. init builds a
 * TIMUserConfig whose status and connection callbacks fan out to every listener in that list, and
 * whose refresh, revoke and receipt callbacks go to the conversation and chat kits. It also
 * registers onNewMessages with TIMManager. Listeners added with addIMEventListener receive only
 * events raised after they are added. login only forwards the IM's result to the given callback.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.MessageRetryEventBus;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat kit's entry: init (once, from the application) hooks the kit to the IM, login logs the
 * user in to the IM. From then on new messages go to the open chat and to the app
 * (HttpService.onReceiveMsg), conversation changes to the conversation list, and session events
 * (kicked off, sig expired, connection) to the IMEventListeners.
 */
public class TUIKit {
    private static final String TAG = "TUIKit";

    private static Context sAppContext;
    /**
     * CopyOnWriteArrayList lets the dispatch loops iterate over a snapshot, so a listener added
     * while an event is being delivered causes no ConcurrentModificationException and receives
     * only later events.
     */
    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold an activity.
        sAppContext = context.getApplicationContext();
        TIMUserConfig config = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        for (IMEventListener listener : sIMEventListeners) {
                            listener.onForceOffline();
                        }
                    }

                    @Override
                    public void onUserSigExpired() {
                        for (IMEventListener listener : sIMEventListeners) {
                            listener.onUserSigExpired();
                        }
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        for (IMEventListener listener : sIMEventListeners) {
                            listener.onConnected();
                        }
                        // After the listeners are told, a MessageRetryEventBus is posted to the
                        // default EventBus for its subscribers.
                        EventBus.getDefault().post(new MessageRetryEventBus());
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        for (IMEventListener listener : sIMEventListeners) {
                            listener.onDisconnected(code, desc);
                        }
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        // Only logged; no listener is told.
                        TUIKitLog.i(TAG, "onWifiNeedAuth " + name);
                    }
                })
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        ConversationManagerKit.getInstance().loadConversationData(false);
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        // Changed conversations go straight to ConversationManagerKit, while
                        // onRefresh reloads the whole conversation list.
                        ConversationManagerKit.getInstance().onRefreshConversation(conversations);
                    }
                })
                .setMessageRevokedListener(TUIKit::onMessageRevoked)
                .setMessageReceiptListener(receipts -> C2CChatManagerKit.getInstance().onReadReport(receipts));
        // Applies the config with all the listeners above, including read receipts, which go only
        // to the C2C kit.
        TIMManager.getInstance().setUserConfig(config);
        TIMManager.getInstance().addMessageListener(TUIKit::onNewMessages);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The callback may be null, in which case the result is dropped. Errors report TAG
                // as the module and pass the IM's code and description unchanged.
                if (callback != null) {
                    callback.onError(TAG, code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    // Success carries no data.
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Null and duplicate listeners, judged by equals, are ignored, so a listener added twice
        // is still called once per event.
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    private static boolean onNewMessages(List<TIMMessage> messages) {
        // Looked up once per batch through ARouter. If nothing is registered at /http/UikitHttp
        // the result is null, and messages still reach the chat kits but not HttpService.
        HttpService httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        for (TIMMessage message : messages) {
            TIMConversation conversation = message.getConversation();
            // A message without a conversation is treated as C2C.
            boolean isGroup = conversation != null && conversation.getType() == TIMConversationType.Group;
            if (isGroup) {
                GroupChatManagerKit.getInstance().onReceiveMessage(conversation, message);
            } else {
                C2CChatManagerKit.getInstance().onReceiveMessage(conversation, message);
            }
            // One TIMMessage can convert to several MessageInfo items, each passed on separately;
            // a null result is skipped.
            List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(message, isGroup);
            if (httpService != null && infos != null) {
                for (MessageInfo info : infos) {
                    httpService.onReceiveMsg(info);
                }
            }
        }
        // Returns false for every batch, whatever was handled.
        return false;
    }

    private static void onMessageRevoked(TIMMessageLocator locator) {
        // Revokes are routed by the locator's conversation type: group revokes go to the group kit
        // and everything else to the C2C kit.
        if (locator.getConversationType() == TIMConversationType.Group) {
            GroupChatManagerKit.getInstance().onMessageRevoked(locator);
        } else {
            C2CChatManagerKit.getInstance().onMessageRevoked(locator);
        }
    }
}

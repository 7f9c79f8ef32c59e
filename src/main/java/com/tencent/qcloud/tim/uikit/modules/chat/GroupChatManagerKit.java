/*
 * Is the single manager for group chats: it reports its chat as a group and sends text to the open
 * group through the server's group call. GroupSendTextMsg posts to any group id and turns the
 * server's reply into a success or an error for the caller, without touching the open chat's
 * message store.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.MsgBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;

import app.json.JsonUtils;

/**
 * The open group chat (fleet, family and room chats). Texts go to the group through the server.
 */
public class GroupChatManagerKit extends ChatManagerKit {
    private static final GroupChatManagerKit instance = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return instance;
    }

    private GroupChatManagerKit() {
    }

    @Override
    protected boolean isGroup() {
        return true;
    }

    @Override
    protected void sendText(MessageInfo message, HttpCallback answer) {
        // The text is the message's extra as a string. mCurrentChatInfo is safe to read here
        // because ChatManagerKit only reaches sendText after beginSend has confirmed that a chat
        // is open.
        getHttpService().sendGroupTextMsg(String.valueOf(message.getExtra()), mCurrentChatInfo.getId(), answer);
    }

    /** Sends content to group groupId through the server, whether or not that group is open. */
    public void GroupSendTextMsg(String content, String groupId, final IUIKitCallBack callBack) {
        getHttpService().sendGroupTextMsg(content, groupId, new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                // A reply that does not parse gives a null bean; only the status "ok" counts as
                // success.
                MsgBean bean = JsonUtils.fromJson(response, MsgBean.class);
                if (callBack == null) {
                    return;
                }
                if (bean != null && "ok".equals(bean.getStatus())) {
                    callBack.onSuccess(response);
                } else {
                    // Without a bean, the HTTP code and the raw response are passed on; with a
                    // bean, the server's own code and message are passed on.
                    callBack.onError(TAG, bean == null ? code : bean.getCode(), bean == null ? response : bean.getMsg());
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                if (callBack != null) {
                    callBack.onError(TAG, code, msg);
                }
            }
        });
    }
}

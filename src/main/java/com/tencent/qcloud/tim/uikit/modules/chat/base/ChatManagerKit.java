/*
 * Keeps a manager's one open chat: setCurrentChatInfo binds the conversation and the per-id store,
 * and the load, send and receive methods act on that state until destroyChat clears it. A send
 * first enters the store as sending (beginSend), then goes to the IM conversation for custom
 * messages or to the server for every other kind. The answer ends in sendDone or sendFailed, which
 * set the status and the send mark, then update the store before calling back. Incoming messages,
 * revokes and receipts apply only to the open chat.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.MoreClickCallBack;
import com.draravia.fruit.bean.ChatLockBean;
import com.tencent.qcloud.tim.uikit.bean.MsgBean;
import com.tencent.qcloud.tim.uikit.bean.MsgIllegalEventBus;
import com.tencent.qcloud.tim.uikit.config.CustomMsgConfig;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepositoryOperation;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.CustomStrUtils;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.json.JsonUtils;

/**
 * The open chat: its conversation, its message store (ChatMsgRepository, keyed by the chat id)
 * and the sending of messages. Text, pictures, voice and video go through the app's server
 * (HttpService), which checks and delivers them and syncs them back to the user's IM; cards
 * (custom messages) go straight through the IM. A message shows at once as sending and is marked
 * sent or failed when the answer comes.
 */
public abstract class ChatManagerKit {
    protected static final String TAG = ChatManagerKit.class.getSimpleName();
    /** Messages loaded per page by every chat screen. */
    public static int MSG_PAGE_COUNT = 20;

    /**
     * Null until a chat is set and again after destroyChat; beginSend and isOpen treat null as
     * meaning no chat is open.
     */
    protected ChatInfo mCurrentChatInfo;
    protected TIMConversation mCurrentConversation;
    /**
     * Kept after destroyChat, so only mCurrentChatInfo tells whether a chat is open.
     */
    protected ChatMsgRepository mRepository;
    /**
     * Looked up by getHttpService on first use and reused afterwards.
     */
    private HttpService mHttpService;
    private MoreClickCallBack mShowAloneMoeCoinPayDialog;

    protected abstract boolean isGroup();

    /**
     * A null chat leaves the current one in place. The store is shared per id, so reopening the
     * same chat reuses it but gives it a fresh operation bound to the new conversation and group
     * flag.
     */
    public void setCurrentChatInfo(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return;
        }
        mCurrentChatInfo = chatInfo;
        mCurrentConversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        mRepository = ChatMsgRepository.getInstance(chatInfo.getId());
        mRepository.setRepositoryOperation(new ChatMsgRepositoryOperation(mCurrentConversation, isGroup()));
    }

    /** Loads the newest page of the open chat into its store. */
    public void loadChatMessages() {
        if (mRepository == null) {
            return;
        }
        // Copies this class's page size into the operation's static field before every reload, so
        // a change to MSG_PAGE_COUNT takes effect on the next load.
        ChatMsgRepositoryOperation.MSG_PAGE_COUNT = MSG_PAGE_COUNT;
        mRepository.reLoadData();
    }

    /** Pages in older messages of the open chat. */
    public void loadMoreMessages() {
        if (mRepository != null) {
            // Does nothing until a chat has been set.
            mRepository.LoadMoreData();
        }
    }

    /**
     * The pay callback is cleared too, so a screen must set it again for the next chat.
     */
    public void destroyChat() {
        mCurrentChatInfo = null;
        mCurrentConversation = null;
        mShowAloneMoeCoinPayDialog = null;
    }

    /** Called when a send fails for lack of coins (to offer the recharge). */
    public void setShowAloneMoeCoinPayDialog(MoreClickCallBack callBack) {
        mShowAloneMoeCoinPayDialog = callBack;
    }

    /** Puts message into the open chat's local store as sent by fromUid, unread. */
    public void setLocalMessage(MessageInfo message, String fromUid) {
        if (mCurrentConversation == null || message == null) {
            return;
        }
        mCurrentConversation.saveMessage(message.getTIMMessage(), fromUid, false);
    }

    /** Sends message in the open chat; retry sends again a message already shown. */
    public void sendMessage(final MessageInfo message, boolean retry, final IUIKitCallBack callBack) {
        // When beginSend returns false it has already called back with an error, so returning here
        // is enough.
        if (!beginSend(message, retry, callBack)) {
            return;
        }
        // Custom messages carry their own IM message and go out through the conversation,
        // bypassing the server.
        if (message.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {
            sendThroughIm(message, callBack);
            return;
        }
        // One answer handler serves every server send type and settles the status of the message
        // shown.
        HttpCallback answer = serverAnswer(message, callBack);
        switch (message.getMsgType()) {
            case MessageInfo.MSG_TYPE_IMAGE:
                getHttpService().sendImageMsg(message, true, answer);
                break;
            case MessageInfo.MSG_TYPE_AUDIO:
                getHttpService().sendAudioMsg(message, true, answer);
                break;
            case MessageInfo.MSG_TYPE_VIDEO:
                getHttpService().sendVideoMsg(message, true, answer);
                break;
            // Text and every type other than image, audio and video end in sendText, which
            // GroupChatManagerKit overrides to post to the group.
            default:
                sendText(message, answer);
                break;
        }
    }

    /** An in-game chat line, paid for as payMode says, through the server. */
    public void sendGameChatMsg(MessageInfo message, int payMode, boolean retry, IUIKitCallBack callBack) {
        // Shown as sending first, like any other send; the server call differs only in carrying
        // payMode.
        if (!beginSend(message, retry, callBack)) {
            return;
        }
        getHttpService().sendGameChatMsg(message, payMode, serverAnswer(message, callBack));
    }

    /** Sends a text message's text; a group chat overrides it. */
    protected void sendText(MessageInfo message, HttpCallback answer) {
        // The text is read from the message's extra as a string, and isWindow is passed along with
        // it.
        getHttpService().sendTextMsg(String.valueOf(message.getExtra()), true, message.isWindow(), answer);
    }

    /** A message arrived in a conversation: shown when it is the open chat, which then reads it. */
    public void onReceiveMessage(TIMConversation conversation, TIMMessage timMessage) {
        // Messages for any other conversation, or arriving while no chat is open, are ignored
        // here.
        if (!isOpen(conversation)) {
            return;
        }
        // One IM message may become several list entries; an empty result means there is nothing
        // to show.
        List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(timMessage, isGroup());
        if (infos == null || infos.isEmpty()) {
            return;
        }
        mRepository.addOrUpdateMessageInfoList(infos);
        // Only other people's messages are marked read; a failure is logged and otherwise ignored.
        if (!timMessage.isSelf()) {
            conversation.setReadMessage(timMessage, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e(TAG, "setReadMessage failed, code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    public void onMessageRevoked(TIMMessageLocator locator) {
        // Compares the ids only, not the conversation type.
        if (mRepository != null && mCurrentChatInfo != null && mCurrentChatInfo.getId().equals(locator.getConversationId())) {
            mRepository.updateMessageRevoked(locator);
        }
    }

    public void onReadReport(List<TIMMessageReceipt> receipts) {
        if (mRepository == null) {
            return;
        }
        // Each receipt is applied only when its conversation is the open one.
        for (TIMMessageReceipt receipt : receipts) {
            if (isOpen(receipt.getConversation())) {
                mRepository.updateReadMessage(receipt);
            }
        }
    }

    protected HttpService getHttpService() {
        if (mHttpService == null) {
            // The service is found through ARouter at this path and cast to HttpService.
            mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        }
        return mHttpService;
    }

    private boolean isOpen(TIMConversation conversation) {
        // Matches on both the conversation type this subclass expects and the peer id. For
        // example, with chat 42 open in C2CChatManagerKit, a Group conversation with peer 42 does
        // not count as open.
        return mCurrentChatInfo != null && mRepository != null && conversation != null
                && conversation.getType() == (isGroup() ? TIMConversationType.Group : TIMConversationType.C2C)
                && mCurrentChatInfo.getId().equals(conversation.getPeer());
    }

    /** Shows message as sending; false (and onError) when no chat is open. */
    private boolean beginSend(MessageInfo message, boolean retry, IUIKitCallBack callBack) {
        // A null message also gets error code -1 with the not-open text, and nothing is added to
        // the store.
        if (mCurrentChatInfo == null || mRepository == null || message == null) {
            if (callBack != null) {
                callBack.onError(TAG, -1, "会话未打开");
            }
            return false;
        }
        // The status and group flag are set before the store sees the message, so the list shows
        // it as sending.
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        message.setGroup(isGroup());
        // A retry updates the existing entry rather than adding a second one.
        if (retry) {
            mRepository.resendMessageInfo(message);
        } else {
            mRepository.addMessageInfo(message);
        }
        return true;
    }

    private void sendThroughIm(final MessageInfo message, final IUIKitCallBack callBack) {
        // mCurrentConversation is set together with mCurrentChatInfo in setCurrentChatInfo, so
        // beginSend's check covers it as well.
        mCurrentConversation.sendMessage(message.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                sendFailed(message, callBack, code, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The IM message id serves as both the id and the key, and its timestamp becomes
                // the message time.
                message.setId(timMessage.getMsgId());
                message.setMsgKey(timMessage.getMsgId());
                message.setMsgTime(timMessage.timestamp());
                sendDone(message, callBack);
            }
        });
    }

    /** Reads the server's answer to a send (MsgBean). */
    private HttpCallback serverAnswer(final MessageInfo message, final IUIKitCallBack callBack) {
        return new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                // A reply that does not parse counts as a failure, carrying the HTTP code and the
                // raw text.
                MsgBean bean = JsonUtils.fromJson(response, MsgBean.class);
                if (bean == null) {
                    sendFailed(message, callBack, code, response);
                    return;
                }
                // A refused send first triggers its side effect in onRefused, then fails with the
                // server's code and message.
                if (!"ok".equals(bean.getStatus())) {
                    onRefused(message, bean.getCode(), response);
                    sendFailed(message, callBack, bean.getCode(), bean.getMsg());
                    return;
                }
                MsgBean.ResBean res = bean.getRes();
                // The server's key and time replace the local ones only when present: an empty key
                // or a time of 0 leaves what the message already had.
                if (res != null && res.getMsgKey() != null && !res.getMsgKey().isEmpty()) {
                    message.setMsgKey(res.getMsgKey());
                }
                if (res != null && res.getMsgTime() > 0) {
                    message.setMsgTime(res.getMsgTime());
                }
                sendDone(message, callBack);
            }

            @Override
            public void httpFail(String msg, int code) {
                sendFailed(message, callBack, code, msg);
            }
        };
    }

    /** What a refused send asks for: recharging, the lock notice, or the content notice. */
    private void onRefused(MessageInfo message, int code, String response) {
        // Each refusal code leads to at most one action; any other code only fails the send.
        if (code == CustomMsgConfig.ERR_CHAT_TXMSG_MENG_INSUFFICIENY) {
            if (mShowAloneMoeCoinPayDialog != null) {
                mShowAloneMoeCoinPayDialog.onClick();
            }
        } else if (code == CustomMsgConfig.STATUS_ERR_CHAT_TXMSG_LOCK) {
            // The lock details are parsed from the full response and posted on the default
            // EventBus for any subscriber.
            ChatLockBean lock = JsonUtils.fromJson(response, ChatLockBean.class);
            if (lock != null) {
                EventBus.getDefault().post(lock);
            }
        } else if (code == CustomMsgConfig.STATUS_ERR_MSG_TEXT_ILLEGAL || code == CustomMsgConfig.STATUS_ERR_MSG_IMAGE_ILLEGAL) {
            // Marks the message as illegal in its custom string, so the list can show this, then
            // posts an event.
            message.setCustomStr(CustomStrUtils.setSendIllegal(message.getCustomStr(), true));
            EventBus.getDefault().post(new MsgIllegalEventBus());
        }
    }

    private void sendDone(MessageInfo message, IUIKitCallBack callBack) {
        // The status and the send mark in the custom string are set together so they agree, and
        // the store is updated before the caller hears of success.
        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        message.setCustomStr(CustomStrUtils.setSendStatus(message.getCustomStr(), true));
        if (mRepository != null) {
            mRepository.updateMessageInfo(message);
        }
        if (callBack != null) {
            callBack.onSuccess(message);
        }
    }

    /**
     * Works like sendDone in reverse: it logs the error, marks failure in both places, updates the
     * store, then passes code and desc to onError.
     */
    private void sendFailed(MessageInfo message, IUIKitCallBack callBack, int code, String desc) {
        TUIKitLog.e(TAG, "send failed, code = " + code + ", desc = " + desc);
        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
        message.setCustomStr(CustomStrUtils.setSendStatus(message.getCustomStr(), false));
        if (mRepository != null) {
            mRepository.updateMessageInfo(message);
        }
        if (callBack != null) {
            callBack.onError(TAG, code, desc);
        }
    }
}

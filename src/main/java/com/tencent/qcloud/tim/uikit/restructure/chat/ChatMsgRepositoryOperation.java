/*
 * Loads pages of messages of one IM conversation for ChatMsgRepository, first from the local store
 * and then from the server once local history runs short. LoadData and LoadMoreData share the
 * isLoading flag and a single pending callback, and a call made while a load is running is dropped
 * without calling back. Each request asks for MSG_PAGE_COUNT messages and converts them with
 * MessageInfoUtil. When a page converts to nothing, it asks again further back. Every path ends in
 * completeTask, which reverses the list before delivery.
 */
package com.tencent.qcloud.tim.uikit.restructure.chat;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.CallBack;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.RepositoryOperation;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.Collections;
import java.util.List;

public class ChatMsgRepositoryOperation implements RepositoryOperation<MessageInfo> {
    /**
     * Set before a request starts and cleared only in completeTask, so at most one load is in
     * flight.
     */
    public boolean isLoading = false;
    /**
     * Set to false when a local page returns fewer than MSG_PAGE_COUNT messages; after that, loads
     * go to the server.
     */
    public boolean mIsMoreLocal = true;
    /**
     * Set to false when a server page comes back short; with both flags false, loads complete at
     * once with null.
     */
    public boolean mIsMoreRemote = true;
    private String TAG = ChatMsgRepositoryOperation.class.getSimpleName();
    private CallBack<List<MessageInfo>> mCallBack;
    public TIMConversation mCurrentConversation;
    public boolean mIsGroup;
    /**
     * Public, static and mutable, so a change affects every instance and also the short-page test.
     */
    public static int MSG_PAGE_COUNT = 20;

    public ChatMsgRepositoryOperation(TIMConversation mCurrentConversation, boolean mIsGroup) {
        this.mCurrentConversation = mCurrentConversation;
        this.mIsGroup = mIsGroup;
    }

    @Override
    public void LoadData(CallBack<List<MessageInfo>> callBack) {
        // Marking unread messages as read happens before the isLoading check, so it runs even when
        // this load is dropped.
        if (mCurrentConversation.getUnreadMessageNum() > 0) {
            // 将会话中的消息设置为已读
            mCurrentConversation.setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e(TAG, "loadChatMessages() setReadMessage failed, code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    TUIKitLog.d(TAG, "loadChatMessages() setReadMessage success");
                }
            });
        }
        // 正在加载中，直接丢弃
        if (isLoading) {
            // The callback of a dropped call is never invoked.
            return;
        }
        isLoading = true;
        mCallBack = callBack;
        if (mIsMoreLocal) {
            // 加载本地消息
            loadLocalChatMessages(null);
        } else if (mIsMoreRemote) {
            // 加载远端消息
            loadRemoteChatMessages(null);
        } else {
            // With no source left, the callback gets null right away.
            completeTask(null);
        }
    }

    @Override
    public void LoadMoreData(Object position, CallBack<List<MessageInfo>> callBack) {
        // 正在加载中，直接丢弃
        if (isLoading) {
            return;
        }
        isLoading = true;
        mCallBack = callBack;
        TIMMessage endItem = null;
        // Only a MessageInfo yields an anchor; null or any other type loads from the newest
        // message.
        if (position != null && position instanceof MessageInfo) {
            endItem = ((MessageInfo) position).getTIMMessage();
        }
        if (mIsMoreLocal) {
            // 加载本地消息
            loadLocalChatMessages(endItem);
        } else if (mIsMoreRemote) {
            // 加载远端消息
            loadRemoteChatMessages(endItem);
        } else {
            completeTask(null);
        }
    }

    // 完成任务，callback返回数据，修正标志位
    private void completeTask(List<MessageInfo> infos) {
        // The flag is cleared before the callback runs, so the callback can start the next page.
        // Only one callback is held at a time, and it is cleared before it runs.
        isLoading = false;
        CallBack<List<MessageInfo>> callBack = mCallBack;
        mCallBack = null;
        if (callBack != null) {
            if (infos != null) {
                // 数据翻转
                Collections.reverse(infos);
            }
            callBack.onCallBack(infos);
        }
    }


    // 尝试加载本地消息，本地没有消息时转为加载网络消息
    private void loadLocalChatMessages(final TIMMessage lastMessage) {
        //从之前的最后一条消息往前加载MSG_PAGE_COUNT条
        mCurrentConversation.getLocalMessage(MSG_PAGE_COUNT, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                completeTask(null);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // 如果没有更多本地消息了
                if (messages.size() < MSG_PAGE_COUNT) {
                    // 设置返回的数据中已无更多本地消息
                    mIsMoreLocal = false;
                }
                // 本地没有消息，直接请求网络消息
                if (messages.size() == 0) {
                    // An empty local page falls through to the server with the same anchor.
                    loadRemoteChatMessages(lastMessage);
                    return;
                }

                List<MessageInfo> infos = MessageInfoUtil.TIMMessages2MessageInfos(messages, mIsGroup);
                if (mIsMoreLocal && (infos == null || infos.size() == 0)) {
                    // When a full page converts to nothing, the next request is anchored at this
                    // page's first element. After a short page, an empty or null result is
                    // delivered as it is.
                    loadLocalChatMessages(messages.get(0));
                } else {
                    // 完成任务
                    completeTask(infos);
                }
            }
        });
    }

    // 尝试加载网络消息
    private void loadRemoteChatMessages(final TIMMessage lastMessage) {

        //从之前的最后一条消息往前加载MSG_PAGE_COUNT条
        mCurrentConversation.getMessage(MSG_PAGE_COUNT, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the callback gets null, which ChatMsgRepository handles as an empty
                // first load or as no more data.
                completeTask(null);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // 如果没有更多网络消息了
                if (messages.size() < MSG_PAGE_COUNT) {
                    // 设置返回的数据中已无更多网络消息
                    mIsMoreRemote = false;
                }
                List<MessageInfo> infos = null;
                // An empty server page leaves infos null, so null is delivered.
                if (messages.size() != 0) {
                    // 转换为MessageInfo
                    infos = MessageInfoUtil.TIMMessages2MessageInfos(messages, mIsGroup);
                    // 递归，直到得到可用消息或是没有更多消息
                    if (mIsMoreRemote && (infos == null || infos.size() == 0)) {
                        // Retries until a page converts to something or a short page arrives.
                        loadRemoteChatMessages(messages.get(0));
                        return;
                    }
                }
                // 完成任务
                completeTask(infos);
            }
        });
    }
}

/*
 * Shared singleton repository of MessageInfo items for one conversation key, built on
 * RepositoryImpl. getInstance(keyStr) reuses the instance while the key matches and replaces it
 * when a different key is asked for. reLoadData fetches the first page through the
 * RepositoryOperation, puts mTopInfo at the head and sets isInit; most mutators return early until
 * then. LoadMoreData pages older messages in at FrontInsertPosition, after the pinned entries.
 * Mutations take reentrantLock, and changes are reported through the inherited notify methods.
 */
package com.tencent.qcloud.tim.uikit.restructure.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgBaseBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.restructure.repository.Impl.RepositoryImpl;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.CallBack;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.RepositoryOperation;
import com.tencent.qcloud.tim.uikit.utils.CustomStrUtils;

import app.activity.ActivityStackManager;

import app.json.JsonUtils;

import log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ChatMsgRepository extends RepositoryImpl<MessageInfo> {

    /**
     * Holds one conversation at a time: asking for another key replaces this reference.
     */
    private static ChatMsgRepository Instance;
    /**
     * Entries pinned at the head of mDataSource; reLoadData inserts them at index 0 of every
     * freshly loaded list.
     */
    private ArrayList<MessageInfo> mTopInfo;
    //对于对方发送的消息，需要找到这条消息前的最近的位置用于插入
    private int FrontInsertPosition;
    /**
     * Guards list changes made by the add, resend, update and revoke methods.
     */
    private ReentrantLock reentrantLock;
    /**
     * Optional; notifyTyping does nothing while this is null.
     */
    private TypingListener mTypingListener;


    private ChatMsgRepository(String keyStr) {
        super(keyStr);
        // Stays false until reLoadData's callback runs, so the add and sync methods ignore input
        // before the first load.
        isInit = false;
        mTopInfo = new ArrayList<>();
        Context context = ActivityStackManager.getInstance().getTopActivity();
        if (context == null) {
            context = TUIKit.getAppContext();
        }
        // With neither a top activity nor an app context, the rest of the setup below is skipped.
        if (context == null) {
            return;
        }
        ((String) SharedPrefUtils.getPackageSpValue(context, "Game_match_service", "X")).equals(keyStr);
        // mTopInfo was just created empty, so this starts at 0.
        FrontInsertPosition = mTopInfo.size();
        reentrantLock = new ReentrantLock();

    }

    @Deprecated
    public static ChatMsgRepository getInstance() {
        // Returns the instance last created for any key, or null if none was created yet.
        return Instance;

    }

    public static ChatMsgRepository getInstance(String keyStr) {
        Log.d("ChatMsgRepository", "getInstance: " + keyStr);
        // The fast path skips locking when the key already matches. The synchronized block checks
        // again, so two threads asking for the same new key create one instance. Example: the
        // instance is bound to "A" and "B" is requested, so a new instance replaces it.
        if (Instance != null && Instance.getKeyStr().equals(keyStr))
            return Instance;
        synchronized (ChatMsgRepository.class) {
            if (Instance == null || !Instance.getKeyStr().equals(keyStr)) {
                Instance = new ChatMsgRepository(keyStr);
            }
            return Instance;
        }
    }

    public void addOrUpdateFlow(int count) {
        // Both positions are reset to the number of pinned entries, for example 0 when mTopInfo is
        // empty.
        FrontInsertPosition = mTopInfo.size();
        ValidDataPosition = mTopInfo.size();
    }

    public void setTypingListener(TypingListener typingListener) {
        this.mTypingListener = typingListener;
    }

    /**
     * 添加一条新的消息
     */
    public void addMessageInfo(MessageInfo messageInfo) {
        // Messages arriving before the first load completes are dropped, not queued.
        if (!isInit)
            return;
        reentrantLock.lock();
        // The try/finally releases the lock even if addData throws.
        try {
            addData(messageInfo);
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 添加一个list，若IsFront为true，则插入到置顶消息之后的位置
     */
    public void addMessageList(List<MessageInfo> messageInfos, boolean IsFront) {
        if (!isInit)
            return;
        reentrantLock.tryLock();
        // Pages from LoadMoreData pass true, so older messages land right after the pinned
        // entries. Otherwise addDataList uses its own default position.
        if (IsFront) {
            addDataList(messageInfos, FrontInsertPosition);
        } else {
            addDataList(messageInfos);
        }
        reentrantLock.unlock();
    }

    public void updateMessageInfo(MessageInfo messageInfo) {
        // Unlike the add methods, this has no isInit check and takes no lock.
        updateData(messageInfo);
    }

    /**
     * 删除该消息，删除成功则重新添加
     */

    public boolean resendMessageInfo(MessageInfo messageInfo) {
        // Deleting and then re-adding moves the message to wherever addData places it. If the
        // delete reports false, nothing is re-added and false is returned.
        boolean result = deleteData(messageInfo);
        reentrantLock.tryLock();
        if (result) {
            addData(messageInfo);
        }
        reentrantLock.unlock();
        return result;
    }

    /**
     * 更新最新接收到的数据中，己方的数据
     */
    public void addOrUpdateMessageInfoList(List<MessageInfo> messageInfos) {
        if (!isInit)
            return;
        reentrantLock.tryLock();
        // Messages from others, and own messages not yet in the list, go through addOrUpdate. Own
        // messages already present are reconciled with the stored copy found by findDataObjectS.
        for (MessageInfo messageInfo : messageInfos) {
            //判断该信息是否是发送信息，要用户自己的
            if (!messageInfo.isSelf() || findDataPositionS(messageInfo) == -1) {
                addOrUpdate(messageInfo);
            } else {
                synchronizedMessageInfo(messageInfo, findDataObjectS(messageInfo));
            }
        }
        reentrantLock.unlock();

    }

    /**
     * Reconciles an incoming message (sendItem) with its stored copy (addItem). The branch depends
     * on checkMsgKey for each: addIsFake holds sendItem's result and sendIsFake holds addItem's.
     */
    public void synchronizedMessageInfo(MessageInfo sendItem, MessageInfo addItem) {
        if (!isInit)
            return;
        boolean addIsFake = sendItem.checkMsgKey();
        boolean sendIsFake = addItem.checkMsgKey();
        // Incoming true, stored false: the stored copy's read, peerRead and customStr move to the
        // incoming message, which gets status 2, and the stored TIM message is removed. The list
        // is updated only when the stored copy was unread, or had a status other than 2 and was
        // not peer-read. Example: stored read=true and status=2 gives no update.
        if (addIsFake && !sendIsFake) {
            // 将已有消息的状态同步到新消息上，并移除已有消息
            sendItem.setRead(addItem.isRead());
            sendItem.setStatus(2);
            sendItem.setPeerRead(addItem.isPeerRead());
            sendItem.setCustomStr(addItem.getCustomStr());
            addItem.getTIMMessage().remove();
            if (!addItem.isRead() || addItem.getStatus() != 2 && !addItem.isPeerRead()) {
                updateData(sendItem);
            }
        } else if (!addIsFake && !sendIsFake && addItem != sendItem) {
            addItem.setRead(true);
            addItem.setPeerRead(sendItem.isPeerRead());
            addItem.setStatus(2);
            updateData(addItem);
        } else if (!addIsFake && sendIsFake) {
            // Only the stored copy is true: the incoming TIM message is removed and the list is
            // left untouched.
            sendItem.getTIMMessage().remove();
        } else {
            // Remaining cases (both true, or both false on the same object) refresh the incoming
            // message.
            updateData(sendItem);
        }
    }

    /**
     * 撤回数据的刷新
     */
    public boolean updateMessageRevoked(TIMMessageLocator locator) {
        reentrantLock.tryLock();
        // Scans the whole list without stopping at the first match. Each matching entry becomes
        // type and status 275 and is notified with action 2 at its index. The method returns false
        // whatever is found.
        for (int i = 0; i < mDataSource.size(); i++) {
            MessageInfo messageInfo = mDataSource.get(i);
            if (messageInfo.checkEquals(locator)) {
                messageInfo.setMsgType(275);
                messageInfo.setStatus(275);
                notifyDataObserver(2, i);
            }
        }
        reentrantLock.unlock();
        return false;
    }

    /**
     * 撤回数据的刷新
     */
    public boolean updateMessageRevoked(MessageInfo messageInfo) {
        reentrantLock.tryLock();
        // Returns true only when findDataPositionS locates the message.
        int i = findDataPositionS(messageInfo);
        boolean result = false;
        if (i != -1) {
            MessageInfo messageInfo1 = mDataSource.get(i);
            messageInfo1.setMsgType(275);
            messageInfo1.setStatus(275);
            notifyDataObserver(2, i);
            result = true;
        }
        reentrantLock.unlock();
        return result;
    }

    /**
     * 刷新全局的已读消息
     */
    public void updateReadMessage(TIMMessageReceipt timMessageReceipt) {
        if (!isInit)
            return;
        reentrantLock.tryLock();
        // minPostion starts at MAX_VALUE so the first hit lowers it. With no hits, the notify
        // below still runs, with MAX_VALUE and a count of 0.
        int minPostion = Integer.MAX_VALUE;
        int updateNum = 0;
        Log.i("updateReadMessage", "");
        // The scan starts at ValidDataPosition. Entries with time at or before the receipt
        // timestamp that are not yet peer-read are marked read, peer-read and status 2. Example:
        // receipt 100 and messages at 90, 100 and 110 (none peer-read) update two entries, with
        // minPostion at the 90 entry's index.
        for (int i = ValidDataPosition; i < mDataSource.size(); i++) {
            MessageInfo messageInfo = mDataSource.get(i);
            if (messageInfo.getMsgTime() <= timMessageReceipt.getTimestamp()) {
                if (!messageInfo.isPeerRead()) {
                    messageInfo.setPeerRead(true);
                    messageInfo.setRead(true);
                    messageInfo.setStatus(2);
                    if (minPostion > i) {
                        minPostion = i;
                    }
                    updateNum++;
                }
            }
        }
        notifyDataObserver(2, minPostion, updateNum);
        reentrantLock.unlock();
    }

    /**
     * Walks from the newest entry down to index 2, so indices 0 and 1 are never examined. It looks
     * for a custom message with msg_type 2 and desc 1 whose gift log id equals logIdentity, then
     * refreshes the first match and stops.
     */
    public void synchronizationGift(long logIdentity, CustomMsgStringBean.MessageDataBean bean) {
        if (TextUtils.isEmpty(mKeyStr) || !isInit) {
            return;
        }
        for (int i = mDataSource.size() - 1; i > 1; i--) {
            MessageInfo messageInfo = mDataSource.get(i);
            if (messageInfo.getElement() instanceof TIMCustomElem) {
                TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
                CustomMsgBaseBean bean1 = null;
                CustomMsgStringBean bean2 = null;
                CustomMsgStringBean.MessageDataBean bean3 = null;
                try {
                    // A cheap parse into the base bean reads msg_type first, and only type 2 is
                    // fully parsed. Any parse exception is logged and leaves bean2 or bean3 null,
                    // so the guard below skips that entry.
                    bean1 = new Gson().fromJson(new String(elem.getData()), CustomMsgBaseBean.class);
                    if (bean1.getMsg_type() == 2) {
                        bean2 = JsonUtils.fromJson(new String(elem.getData()), CustomMsgStringBean.class);
                        bean3 = JsonUtils.fromJson(bean2.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
                        if (bean3 == null) {
                            bean3 = new CustomMsgStringBean.MessageDataBean();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logError("ChatProvider", "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
                }
                if (bean2 == null || bean3 == null || bean2.getMsg_type() != 2 || bean2.getMsg_type_desc() != 1) {
                    continue;
                }
                if (logIdentity == bean2.getMessageDataBean().getGift_log_id()) {
                    updateMessageInfo(messageInfo);
                    return;
                }
            }
        }
    }

    /**
     * 游戏邀请卡片刷新
     */
    public void synchronizationGameInvitation(String order, int type) {
        // Same backward scan, stopping above index 1, for msg_type 1000 with desc 1021. The first
        // card whose parsed order id equals order has type written into its customStr by
        // setGameInvite, is refreshed, and ends the search.
        if (TextUtils.isEmpty(mKeyStr) || !isInit) {
            return;
        }
        for (int i = mDataSource.size() - 1; i > 1; i--) {
            MessageInfo messageInfo = mDataSource.get(i);
            if (messageInfo.getElement() instanceof TIMCustomElem) {
                TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
                CustomMsgBaseBean bean1 = null;
                CustomMsgStringBean bean2 = null;
                CustomMsgStringBean.MessageDataBean bean3 = null;
                try {
                    bean1 = new Gson().fromJson(new String(elem.getData()), CustomMsgBaseBean.class);
                    if (bean1.getMsg_type() == 1000) {
                        bean2 = JsonUtils.fromJson(new String(elem.getData()), CustomMsgStringBean.class);
                        bean3 = JsonUtils.fromJson(bean2.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
                        if (bean3 == null) {
                            bean3 = new CustomMsgStringBean.MessageDataBean();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logError("ChatProvider", "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
                }
                if (bean2 == null || bean3 == null || bean2.getMsg_type() != 1000 || bean2.getMsg_type_desc() != 1021) {
                    continue;
                }
                if (order.equals(bean3.getExtraMessage().getOrderId())) {
                    messageInfo.setCustomStr(CustomStrUtils.setGameInvite(messageInfo.getCustomStr(), type));
                    updateMessageInfo(messageInfo);
                    return;
                }
            }
        }
    }

    @Override
    public void releaseData() {
        // Only the key is cleared and the list is kept. Afterwards both synchronization methods
        // return early because mKeyStr is empty.
        mKeyStr = "";
    }


    @Override
    public void LoadMoreData() {
        // When not yet initialised, a full reload is started first, and the paging request below
        // still runs.
        if (!isInit || mDataSource == null) {
            reLoadData();
        }
        if (mRepositoryOperation != null) {
            Object endPosition = null;
            // The anchor is the first entry after the pinned ones, the oldest real message loaded.
            // It stays null when only pinned entries exist, so the operation pages from the newest
            // message.
            if (mDataSource.size() > mTopInfo.size()) {
                endPosition = mDataSource.get(mTopInfo.size());
            }
            mRepositoryOperation.LoadMoreData(endPosition, list -> {
                // A null or empty page ends paging; otherwise the page is inserted right after the
                // pinned entries.
                if (list == null || list.size() == 0) {
                    notifyNoMoreData();
                } else {
                    addMessageList(list, true);
                }
            });
        } else {
            notifyNoMoreData();
        }
    }

    @Override
    public void reLoadData() {
        if (mRepositoryOperation != null) {
            mRepositoryOperation.LoadData(new CallBack<List<MessageInfo>>() {
                @Override
                public void onCallBack(List<MessageInfo> data) {
                    // A null result is treated as an empty list. mDataSource is replaced
                    // wholesale, so earlier items are dropped before the pinned entries are put at
                    // index 0.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    isInit = true;
                    mDataSource = data;
                    mDataSource.addAll(0, mTopInfo);
                    FrontInsertPosition = mTopInfo.size();
                    notifyDataSource();
                }
            });
        } else {
            notifyNoMoreData();
        }
    }

    public static boolean isFontChat(String keyStr) {
        // True only while the singleton exists and is bound to exactly this key.
        return Instance != null && Instance.getKeyStr().equals(keyStr);
    }

    /**
     * Builds a local custom message of msg_type 10000 with the given desc, time 0, key "Second",
     * status 2, marked as sent, and message type 128.
     */
    private MessageInfo builderTopNotify(int type) {
        Gson gson = new Gson();
        CustomMsgStringBean bean = new CustomMsgStringBean();
        bean.setMsg_type(10000);
        bean.setMsg_type_desc(type);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(bean));
        info.setMsgTime(0);
        info.setMsgKey("Second");
        info.setMsgTypeSecond(type);
        info.setStatus(2);
        info.setCustomStr(CustomStrUtils.setSendStatus(info.getCustomStr(), true));
        info.setMsgType(128);
        return info;
    }

    /**
     * Same as the variant above, but with desc 2019 and key "Top".
     */
    private MessageInfo builderTopNotify() {
        Gson gson = new Gson();
        CustomMsgStringBean bean = new CustomMsgStringBean();
        bean.setMsg_type(10000);
        bean.setMsg_type_desc(2019);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(bean));
        info.setMsgTime(0);
        info.setMsgKey("Top");
        info.setMsgTypeSecond(2019);
        info.setStatus(2);
        info.setCustomStr(CustomStrUtils.setSendStatus(info.getCustomStr(), true));
        info.setMsgType(128);
        return info;
    }

    public void notifyTyping() {
        if (mTypingListener != null) {
            mTypingListener.onTyping();
        }
    }

    public interface TypingListener {
        void onTyping();
    }
}

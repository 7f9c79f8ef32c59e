package com.tencent.qcloud.tim.uikit.restructure.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.BaseApplication;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.restructure.repository.Impl.RepositoryImpl;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.log.LogFilter;

public class ConversationRepository extends RepositoryImpl<ConversationInfo> {


    private static ConversationRepository Instance;

    private static final String SP_NAME = "top_conversion_list";
    //在sp里的key
    private static final String TOP_LIST = "top_list";
    //在sp里存储的key
    private static final String CUSTOM_USER_ID = "custom_user_id";
    private  String mCustomUserId;

    private SharedPreferences mConversationPreferences;
    private ConversationInfo mCustomUserConversationInfo;
    private LinkedList<ConversationInfo> mTopLinkedList;
    private ReentrantLock reentrantLock;
    private HttpService httpService;

    private ConversationInfo femaleServiceConversation;
    private ConversationInfo familyConversation;
    private ConversationInfo sociatyConversation;

    // 分批标记已读的时间间隔
    private static final long MARK_RED_INTERVAL = 1500;

    /**
     * A call with a different key replaces the shared instance. The instance built for the earlier
     * key is no longer returned.
     */
    public static ConversationRepository getInstance(String key) {
        if (Instance != null && Instance.getKeyStr().equals(key)) {
            return Instance;
        }

        synchronized (ConversationRepository.class) {
            if (Instance == null || !Instance.getKeyStr().equals(key)) {
                Instance = new ConversationRepository(key);
            }
            return Instance;
        }
    }

    private final String SP_IMAGE = "conversation_group_face";

    private ConversationRepository(String key) {
        super(key);
        httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();

        // The preferences file name starts with the logged-in user, so each account keeps its own
        // pinned list.
        mConversationPreferences = TUIKit.getAppContext().getSharedPreferences(TIMManager.getInstance().getLoginUser() + SP_NAME, Context.MODE_PRIVATE);
        mTopLinkedList = SharedPreferenceUtils.getListData(mConversationPreferences, TOP_LIST, ConversationInfo.class);
        //置顶固定会话
        ConversationInfo systemInfo = new ConversationInfo();
        systemInfo.setId("8017");
        systemInfo.setLastMessageTime(System.currentTimeMillis());
        // Fixed conversations are appended after the saved list on every construction.
        mTopLinkedList.add(systemInfo);

        //置顶处理客服消息
        int customId = httpService.getKeNv();
        // An id of 0 means there is no such conversation, so nothing is pinned for it.
        if (customId != 0) {
            femaleServiceConversation = new ConversationInfo();
            femaleServiceConversation.setId(String.valueOf(customId));
            mTopLinkedList.add(femaleServiceConversation);
        }
        //置顶处理家族消息
        int qunOwner = httpService.getQunOwner();
        // The family and guild owners are not pinned when the owner is the current user.
        if (qunOwner != 0 && !String.valueOf(qunOwner).equals(httpService.getUid())) {
            familyConversation = new ConversationInfo();
            familyConversation.setId(String.valueOf(qunOwner));
            mTopLinkedList.add(familyConversation);
        }
        //置顶处理公会消息
        int sociatyOwner = httpService.getSociatyOwner();
        if (sociatyOwner != 0 && !String.valueOf(sociatyOwner).equals(httpService.getUid())) {
            sociatyConversation = new ConversationInfo();
            sociatyConversation.setId(String.valueOf(sociatyOwner));
            mTopLinkedList.add(sociatyConversation);
        }
        mCustomUserId = (String) SharedPreferenceUtils.getData(mConversationPreferences, CUSTOM_USER_ID, "8000");

        // Stays false until setDataSource runs; until then the public update methods return
        // without doing anything.
        isInit = false;

        reentrantLock = new ReentrantLock();
    }

    @Deprecated
    public static ConversationRepository getInstance() {
        return Instance;
    }
    //会话要在顶部的条数
    private int BELOW_CUSTOM_USER = 1;


    //获取置顶的会话条数
    private int TOP_CONVERSATION_SIZE = 0;

    //获得sp中会话的位置
    private int findIndex(ConversationInfo conversationInfo) {
        // Matches on id, not object identity; returns -1 when absent.
        for (int i = 0; i < mTopLinkedList.size(); i++) {
            if (mTopLinkedList.get(i).getId().equals(conversationInfo.getId())) {
                return i;
            }
        }
        return -1;
    }

    //插入位置：自定义会话在顶部时为1，否则为0
    private int belowCustomUser() {
        return !mDataSource.isEmpty() && TextUtils.equals(mDataSource.get(0).getId(), mCustomUserId) ? BELOW_CUSTOM_USER : 0;
    }

    //存入sp的置顶列表，不含每次构造时添加的固定会话
    private LinkedList<ConversationInfo> getSavedTopList() {
        LinkedList<ConversationInfo> saved = new LinkedList<>();
        for (ConversationInfo item : mTopLinkedList) {
            String id = item.getId();
            if (!TextUtils.equals(id, "8017") && !isFixedId(femaleServiceConversation, id)
                    && !isFixedId(familyConversation, id) && !isFixedId(sociatyConversation, id)) {
                saved.add(item);
            }
        }
        return saved;
    }

    private boolean isFixedId(ConversationInfo fixed, String id) {
        return fixed != null && TextUtils.equals(fixed.getId(), id);
    }

    public String getCustomUserId() {
        return mCustomUserId;
    }

    public void setCustomUserId(String id) {
        mCustomUserId = id;
        SharedPreferenceUtils.putData(mConversationPreferences, CUSTOM_USER_ID, id);
    }

    //判断是否置顶
    private boolean isTop(String id) {
        if (null != mTopLinkedList && mTopLinkedList.size() != 0) {
            for (ConversationInfo item : mTopLinkedList) {
                // TextUtils.equals also treats two null ids as equal.
                if (TextUtils.equals(item.getId(), id)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the display order: the custom-user conversation first, then pinned ones, then the
     * rest, each group in ConversationInfo's natural order. For [A, custom, B(pinned), C(pinned)]
     * the result is [custom, B/C sorted, A] and TOP_CONVERSATION_SIZE becomes 2.
     */
    private List<ConversationInfo> sortConversations(List<ConversationInfo> listData) {
        List<ConversationInfo> sortedList = new ArrayList<>();
        List<ConversationInfo> normalList = new ArrayList<>();
        List<ConversationInfo> topList = new ArrayList<>();
        mCustomUserConversationInfo = null;
        for (int i = 0; i <= listData.size() - 1; i++) {
            ConversationInfo item = listData.get(i);
            if (item.getId().equals(mCustomUserId)) {
                mCustomUserConversationInfo = item;
                item.setTop(true);
            } else if (isTop(item.getId())) {
                item.setTop(true);
                topList.add(item);
            } else {
                normalList.add(item);
            }
        }
        if (mCustomUserConversationInfo != null) {
            sortedList.add(mCustomUserConversationInfo);
        }
        Collections.sort(topList);
        sortedList.addAll(topList);
        // The pinned count excludes the custom-user conversation; the insert positions in
        // updateConversationInfo and addConversationInfo depend on it.
        TOP_CONVERSATION_SIZE = topList.size();
        Collections.sort(normalList);
        sortedList.addAll(normalList);
        return sortedList;
    }

    public void setDataSource(List<ConversationInfo> mDataSource) {
        reentrantLock.lock();
        // A null list becomes an empty data source, but it still marks the repository initialized
        // and notifies observers.
        if (mDataSource != null) {
            this.mDataSource = sortConversations(mDataSource);
        } else {
            this.mDataSource = new ArrayList<>();
        }
        LogFilter.logDebug((mDataSource == null ? 0 : mDataSource.size()) + "", "setDataSource", "ConversationRepository", "dev", "2020/9/23");
        isInit = true;
        notifyDataSource();
        reentrantLock.unlock();
    }

    public void onlyUpdate(ConversationInfo data) {
        if (!isInit || data == null)
            return;
        reentrantLock.lock();
        // isInit is checked again after taking the lock; the earlier check only skips work
        // cheaply.
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        updateData(data);
        reentrantLock.unlock();
    }

    public void onlyUpdateUi(ConversationInfo data) {
        if (!isInit)
            return;
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        int pos = findDataPositionS(data);
        if (pos != -1) {
            notifyDataObserver(2, pos);
        }
        reentrantLock.unlock();
    }

    public void updateConversationInfo(ConversationInfo conversationInfo) {
        if (!isInit || conversationInfo == null)
            return;
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        // Insert positions follow the layout from sortConversations: the custom user at 0, pinned
        // right below it (at 0 without it), others after the pinned block. With the custom user
        // and 2 pinned, a normal conversation goes to index 1 + 2 = 3.
        if (conversationInfo.getId().equals(getCustomUserId())) {
            addOrUpdate(conversationInfo, 0);
        } else if (isTop(conversationInfo.getId())) {
            addOrUpdate(conversationInfo, belowCustomUser());
        } else {
            addOrUpdate(conversationInfo, belowCustomUser() + TOP_CONVERSATION_SIZE);
        }
        reentrantLock.unlock();
    }

    public void addConversationInfo(ConversationInfo conversationInfo) {
        if (conversationInfo == null) {
            Log.d("convdebug", "conversationInfo==null");

            return;
        }
        if (!isInit) {
            Log.d("convdebug", "isInit" + isInit);

            return;
        }
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        if (conversationInfo.getId().equals(getCustomUserId())) {
            addData(conversationInfo, 0);
        } else if (isTop(conversationInfo.getId())) {
            addOrUpdate(conversationInfo, belowCustomUser());
            // Keeps the pinned count in step so later normal inserts land below this one.
            TOP_CONVERSATION_SIZE += 1;
        } else {
            addData(conversationInfo, belowCustomUser() + TOP_CONVERSATION_SIZE);
        }
        Log.d("convdebug", "addConversationInfo" + conversationInfo.getId());

        reentrantLock.unlock();
    }

    public void deleteConversation(String id) {
        if (!isInit) {
            return;
        }
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        // A probe that carries only the id, used to look up the stored conversation.
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.setId(id);
        deleteConversation(conversationInfo);
        reentrantLock.unlock();
    }

    public void deleteConversation(ConversationInfo item) {
        if (!isInit) {
            return;
        }
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        if (findDataPositionS(item) != -1) {
            deleteData(item);
        }
        reentrantLock.unlock();
    }

    public void handleTopData(String id, boolean isTop) {
        if (!isInit) {
            return;
        }
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.setId(id);
        handleTopData(conversationInfo, isTop);
        reentrantLock.unlock();
    }

    /**
     * Only acts on a conversation that is already in the data source, and returns early if it is
     * already in the requested state. New pins go to the front of the top list, and the list,
     * without the fixed entries, is saved to preferences. This overload does not take the lock
     * itself; the String overload wraps it.
     */
    public void handleTopData(ConversationInfo conversationInfo, boolean isTop) {
        ConversationInfo realConversation = findDataObjectS(conversationInfo);
        if (realConversation == null)
            return;
        if (isTop) {
            if (isTop(realConversation.getId()))
                return;
            mTopLinkedList.remove(realConversation);
            mTopLinkedList.addFirst(realConversation);
            TOP_CONVERSATION_SIZE += 1;
            realConversation.setTop(true);
        } else {
            if (!isTop(realConversation.getId())) {
                return;
            }
            realConversation.setTop(false);
            mTopLinkedList.remove(realConversation);
            TOP_CONVERSATION_SIZE -= 1;
        }
        SharedPreferenceUtils.putListData(mConversationPreferences, TOP_LIST, getSavedTopList());
    }

    public void handleTopDataLast(String id, boolean isTop) {
        if (!isInit) {
            return;
        }
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.setId(id);
        handleTopDataLast(conversationInfo, isTop);
        reentrantLock.unlock();
    }

    /**
     * Same as handleTopData, but a new pin is appended to the end of the top list, and unpinning
     * removes the entry by matching id through findIndex.
     */
    public void handleTopDataLast(ConversationInfo conversationInfo, boolean isTop) {
        ConversationInfo realConversation = findDataObjectS(conversationInfo);
        if (realConversation == null)
            return;
        if (isTop) {
            if (isTop(realConversation.getId()))
                return;
            mTopLinkedList.remove(realConversation);
            mTopLinkedList.addLast(realConversation);
            TOP_CONVERSATION_SIZE += 1;
            realConversation.setTop(true);
        } else {
            if (!isTop(realConversation.getId())) {
                return;
            }
            realConversation.setTop(false);
            int index = findIndex(realConversation);
            if (index != -1) {
                mTopLinkedList.remove(index);
                TOP_CONVERSATION_SIZE -= 1;
            }
        }
        SharedPreferenceUtils.putListData(mConversationPreferences, TOP_LIST, getSavedTopList());
        SharedPreferenceUtils.getListData(mConversationPreferences, TOP_LIST, ConversationInfo.class);
    }

    public ConversationInfo findConversationInfo(String cid) {
        // Returns null before initialization, and when no conversation has this id.
        if (!isInit) {
            return null;
        }
        for (ConversationInfo info : mDataSource) {
            if (info.getId().equals(cid)) {
                return info;
            }
        }
        return null;
    }

    public ConversationInfo findConversationInfo(ConversationInfo conversationInfo) {
        return findDataObjectS(conversationInfo);
    }

    public void markAsRead() {
        if (!isInit)
            return;
        reentrantLock.lock();
        if (!isInit) {
            reentrantLock.unlock();
            return;
        }
        int count = 0;

        // Groups unread conversation ids into batches of at most 5. With 12 unread the batches are
        // 5, 5 and 2; with none, the list stays empty and the runnable does nothing.
        ArrayList<ArrayList<String>> arrayLists = new ArrayList<>();
        ArrayList<String> mMsgs = new ArrayList<>();
        for (ConversationInfo info : mDataSource) {
            if (info.getUnRead() > 0) {
                if (count < 5) {
                    count++;
                    mMsgs.add(info.getId());
                } else {
                    arrayLists.add(mMsgs);
                    mMsgs = new ArrayList<>();
                    // Starting a new batch resets the count to 1, because the current id goes into
                    // the new batch.
                    count = 0;
                    count++;
                    mMsgs.add(info.getId());
                }
            }
        }
        if (mMsgs.size() > 0) {
            arrayLists.add(mMsgs);
        }
        // The lock is released before posting, so the batches run later on the handler without
        // holding it.
        reentrantLock.unlock();
        //每批5个会话，分批异步标记已读
        BaseApplication.d.post(new markReadRunnable(arrayLists, 0, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        }));
    }


    /**
     * Each run marks one batch as read and posts the next batch MARK_RED_INTERVAL ms later, so 3
     * batches finish about 3 seconds after the first. It stops once position reaches the number of
     * batches.
     */
    public class markReadRunnable implements Runnable {
        public ArrayList<ArrayList<String>> list;
        public int position;
        public V2TIMCallback timCallback;

        public markReadRunnable(ArrayList<ArrayList<String>> list, int position, V2TIMCallback v2TIMCallback) {
            this.list = list;
            this.position = position;
            this.timCallback = v2TIMCallback;
        }

        @Override
        public void run() {
            if (position < list.size()) {
                ArrayList<String> msgs = list.get(position);
                for (String id : msgs) {
                    V2TIMManager.getMessageManager().markC2CMessageAsRead(id, timCallback);
                }
                position++;
                if (position < list.size()) {
                    BaseApplication.d.postDelayed(new markReadRunnable(list, position, timCallback), MARK_RED_INTERVAL);
                }
            }
        }
    }


    /**
     * Reuses the object already in the top list, so changing its id updates the pinned entry in
     * place. A new entry is added only the first time a non-zero id appears. A zero id leaves any
     * existing entry untouched.
     */
    private void updateFemaleServiceUid() {
        int customId = httpService.getKeNv();
        if (customId == 0) {
            return;
        }
        if (femaleServiceConversation == null) {
            femaleServiceConversation = new ConversationInfo();
            femaleServiceConversation.setId(String.valueOf(customId));
            mTopLinkedList.add(femaleServiceConversation);
        } else {
            femaleServiceConversation.setId(String.valueOf(customId));
        }
    }

    private void updateFamilyUid() {
        int qunOwner = httpService.getQunOwner();
        if (qunOwner != 0 && !String.valueOf(qunOwner).equals(httpService.getUid())) {
            if (familyConversation == null) {
                familyConversation = new ConversationInfo();
                familyConversation.setId(String.valueOf(qunOwner));
                mTopLinkedList.add(familyConversation);
            } else {
                familyConversation.setId(String.valueOf(qunOwner));
            }
        }
    }

    private void updateSociatyUid() {
        int sociatyId = httpService.getSociatyOwner();
        if (sociatyId != 0 && !String.valueOf(sociatyId).equals(httpService.getUid())) {
            if (sociatyConversation == null) {
                sociatyConversation = new ConversationInfo();
                sociatyConversation.setId(String.valueOf(sociatyId));
                mTopLinkedList.add(sociatyConversation);
            } else {
                sociatyConversation.setId(String.valueOf(sociatyId));
            }
        }

    }

    /**
     * Pinned ids are refreshed before the reload so the next sort uses the current ids.
     */
    public void reLoadDataSource() {
        updateFemaleServiceUid();
        updateFamilyUid();
        updateSociatyUid();
        ConversationManagerKit.getInstance().loadConversationData(false);
    }
}

package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in user's conversation list: read from the IM into the ConversationRepository of
 * the user, kept up to date as conversations change, with titles and avatars from the users'
 * profiles (a remark the user gave wins). Also the unread total, deleting and pinning.
 */
public class ConversationManagerKit {
    private static final String TAG = ConversationManagerKit.class.getSimpleName();
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    private ConversationManagerKit() {
    }

    /** The repository of the logged-in user; null when logged out. */
    private ConversationRepository repository() {
        String loginUser = TIMManager.getInstance().getLoginUser();
        return TextUtils.isEmpty(loginUser) ? null : ConversationRepository.getInstance(loginUser);
    }

    /**
     * Reads the conversation list again from the IM. With refreshProfiles the titles and avatars
     * are fetched again as well, else only for conversations not seen yet.
     */
    public void loadConversationData(boolean refreshProfiles) {
        ConversationRepository repository = repository();
        if (repository == null) {
            return;
        }
        List<ConversationInfo> infos = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            ConversationInfo info = TIMConversation2ConversationInfo2(conversation);
            if (info != null) {
                ConversationInfo known = repository.isInit() ? repository.findConversationInfo(info.getId()) : null;
                if (known != null && !refreshProfiles) {
                    info.setTitle(known.getTitle());
                    info.setIconUrlList(known.getIconUrlList());
                }
                infos.add(info);
            }
        }
        repository.setDataSource(infos);
        loadProfiles(infos);
    }

    /** The IM tells which conversations changed: their rows are updated or added. */
    public void onRefreshConversation(List<TIMConversation> conversations) {
        ConversationRepository repository = repository();
        if (repository == null || !repository.isInit()) {
            loadConversationData(false);
            return;
        }
        List<ConversationInfo> unnamed = new ArrayList<>();
        for (TIMConversation conversation : conversations) {
            ConversationInfo info = TIMConversation2ConversationInfo2(conversation);
            if (info == null) {
                continue;
            }
            ConversationInfo known = repository.findConversationInfo(info.getId());
            if (known != null) {
                info.setTitle(known.getTitle());
                info.setIconUrlList(known.getIconUrlList());
                info.setTop(known.isTop());
                repository.updateConversationInfo(info);
            } else {
                repository.addConversationInfo(info);
            }
            // new rows, and rows opened before their first message, get their peer's name
            if (known == null || known.getTitle() == null) {
                unnamed.add(info);
            }
        }
        loadProfiles(unnamed);
    }

    /**
     * The row of a conversation: its peer, unread count and last message. An empty one (a chat
     * opened before any message) has no title yet: where it opens, its peer's profile names it.
     */
    public ConversationInfo TIMConversation2ConversationInfo2(TIMConversation conversation) {
        if (conversation == null || conversation.getType() == TIMConversationType.System) {
            return null;
        }
        TIMMessage last = conversation.getLastMsg();
        boolean isGroup = conversation.getType() == TIMConversationType.Group;
        ConversationInfo info = new ConversationInfo();
        info.setId(conversation.getPeer());
        info.setGroup(isGroup);
        if (last == null) {
            info.setTitle(null);
            return info;
        }
        info.setTitle(conversation.getPeer());
        info.setUnRead((int) conversation.getUnreadMessageNum());
        info.setLastMessageTime(last.timestamp());
        List<MessageInfo> lastInfos = MessageInfoUtil.TIMMessage2MessageInfo(last, isGroup);
        if (lastInfos != null && !lastInfos.isEmpty()) {
            info.setLastMessage(lastInfos.get(lastInfos.size() - 1));
        }
        return info;
    }

    /** The unread messages of all listed conversations. */
    public int getUnreadTotal() {
        ConversationRepository repository = repository();
        if (repository == null || !repository.isInit()) {
            return 0;
        }
        int total = 0;
        for (ConversationInfo info : repository.getDataSource()) {
            total += info.getUnRead();
        }
        return total;
    }

    public void markAsRead() {
        ConversationRepository repository = repository();
        if (repository != null) {
            repository.markAsRead();
        }
    }

    /** Takes the conversation out of the list and the IM's local store. */
    public void deleteConversation(ConversationInfo info) {
        ConversationRepository repository = repository();
        if (info == null || repository == null) {
            return;
        }
        TIMManager.getInstance().deleteConversation(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, info.getId());
        repository.deleteConversation(info);
    }

    public boolean isTopConversation(String id) {
        ConversationRepository repository = repository();
        ConversationInfo info = repository == null ? null : repository.findConversationInfo(id);
        return info != null && info.isTop();
    }

    /** Pins or unpins the conversation; the list is read again in its new order. */
    public void setConversationTop(String id, boolean isTop) {
        ConversationRepository repository = repository();
        if (repository == null) {
            return;
        }
        repository.handleTopData(id, isTop);
        loadConversationData(false);
    }

    /** Fetches the peers' profiles and puts their nicknames and avatars into the rows. */
    private void loadProfiles(final List<ConversationInfo> infos) {
        final List<String> ids = new ArrayList<>();
        for (ConversationInfo info : infos) {
            if (!info.isGroup()) {
                ids.add(info.getId());
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        TIMFriendshipManager.getInstance().getUsersProfile(ids, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "getUsersProfile failed, code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                ConversationRepository repository = repository();
                if (repository == null || !repository.isInit()) {
                    return;
                }
                HttpService httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
                for (TIMUserProfile profile : profiles) {
                    ConversationInfo info = repository.findConversationInfo(profile.getIdentifier());
                    if (info == null) {
                        continue;
                    }
                    String remark = httpService == null ? null : httpService.getRemarkName(profile.getIdentifier());
                    if (!TextUtils.isEmpty(remark)) {
                        info.setTitle(remark);
                    } else if (!TextUtils.isEmpty(profile.getNickName())) {
                        info.setTitle(profile.getNickName());
                    }
                    if (!TextUtils.isEmpty(profile.getFaceUrl())) {
                        info.setIconUrlList(new ArrayList<Object>(Collections.singletonList(profile.getFaceUrl())));
                    }
                    repository.onlyUpdateUi(info);
                }
            }
        });
    }
}

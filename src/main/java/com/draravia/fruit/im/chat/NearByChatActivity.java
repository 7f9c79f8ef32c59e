/*
 * Lists nearby-people greetings from the C2C conversation with AppConfig.channelId, one row per
 * sender, and opens a chat with that sender when a row is tapped. init builds the adapter, points
 * the shared C2CChatManagerKit at the channel conversation and loads the newest page. Each
 * load-more then asks for the page older than lastMessage, which buildNearByList sets from every
 * non-empty batch. loadedUids lives across pages, so a sender already shown gets no second row. A
 * SharedPreferences value keyed by the greeting's msg id, read with default 1, keeps a row marked
 * unread until it is tapped, which stores 0.
 */
package com.draravia.fruit.im.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.NearByBean;
import com.draravia.ydd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import app.json.JsonUtils;

import app.account.ChatLauncher;

import api.AppConfig;


import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.LogUtils;

public class NearByChatActivity extends BaseActivity {
    public String tag = "NearByChatActivity";
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseQuickAdapter<NearByBean, BaseViewHolder> adapter;
    /**
     * Paging anchor for the next load-more. It stays null until a batch with at least one message
     * arrives, so a load-more before that asks for the newest page again.
     */
    public MessageInfo lastMessage;
    public C2CChatManagerKit chatManager;
    /**
     * Lets onResume skip its first run, since init has just set the channel conversation itself.
     */
    public boolean firstResume = true;
    /**
     * Sender uids that already have a row. The list is never cleared, so it covers every page
     * loaded since the screen opened.
     */
    public List<String> loadedUids = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_chat_nearby;
    }

    @Override
    public void init() {
        initTitleBar("附近的人", true);
        recyclerView = findView(R.id.chatRecycle);
        refreshLayout = findView(R.id.smartRefreshLayout);
        adapter = new BaseQuickAdapter<NearByBean, BaseViewHolder>(R.layout.item_chat_nearby) {

            @Override
            public void convert(BaseViewHolder helper, NearByBean item) {
                ImageView imageView = helper.getView(com.fruitgarden.qiqiwan.R.id.ivAvatar);
                ImageLoader2.loadImage(item.getAvatar(), imageView, R.drawable.head_portrait, R.drawable.head_portrait);
                helper.setText(com.fruitgarden.qiqiwan.R.id.tvName, item.getNickName());
                if (EmptyUtils.isEmpty(item.getUrl())) {
                    helper.setText(com.fruitgarden.qiqiwan.R.id.tvContent, item.getContent());
                } else {
                    helper.setText(com.fruitgarden.qiqiwan.R.id.tvContent, "[语音消息]");
                }
                // An id with no stored value reads as 1, so an untapped greeting shows its badge.
                // A tap stores 0 and hides it. The count shown is always the fixed 1 set in
                // buildNearByList.
                if ((int) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), item.getMsgId(), 1) > 0) {
                    helper.setText(R.id.tvCount, String.valueOf(item.getUnReadCount()));
                    helper.setVisible(R.id.tvCount, true);
                } else {
                    helper.setVisible(R.id.tvCount, false);
                }
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearByBean bean = NearByChatActivity.this.adapter.getData().get(position);
                MessageInfo Info = null;
                // The greeting is rebuilt from its row: a row without a url becomes a text
                // message, otherwise a custom message whose JSON has msg_type 1, second_msg_type 3
                // and msg_data as a nested JSON string of the voice fields.
                if (EmptyUtils.isEmpty(bean.getUrl())) {
                    Info = MessageInfoUtil.buildTextMessage(bean.getContent());
                } else {
                    Map<String, Object> msgMap = new HashMap<>();
                    msgMap.put("msg_type", 1);
                    msgMap.put("second_msg_type", 3);
                    Map<String, Object> msg_data = new HashMap<>();
                    msg_data.put("duration", bean.getDuration());
                    msg_data.put("voicePath", bean.getVoicePath());
                    msg_data.put("length", bean.getLength());
                    msg_data.put("url", bean.getUrl());
                    msgMap.put("msg_data", JsonUtils.toJson(msg_data));
                    Info = MessageInfoUtil.buildCustomMessage(JsonUtils.toJson(msgMap));
                }
                // This is read before the put below. Only the first tap on a row inserts the
                // greeting into the sender's chat, and later taps read 0 and skip it.
                int msgCount = (int) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), bean.getMsgId(), 1);
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(bean.getUid());
                chatInfo.setChatName(bean.getNickName());
                chatInfo.setSaveConversation(true);// 保存其为最近联系对象
                // Moves the shared manager from the channel to the sender. onResume moves it back
                // when the user returns here.
                chatManager.setCurrentChatInfo(chatInfo);
                if (msgCount > 0) {
                    chatManager.setLocalMessage(Info, bean.getUid());
                }
                SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), bean.getMsgId(), 0);
                ChatLauncher.startChat(chatInfo);
                // Rebinds the row so convert reads the stored 0 and hides the badge.
                NearByChatActivity.this.adapter.notifyItemChanged(position);
            }
        });
        // 初始化会话管理器并设置当前会话
        chatManager = C2CChatManagerKit.getInstance();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(AppConfig.channelId);
        chatInfo.setChatName(AppConfig.channelId);
        chatManager.setCurrentChatInfo(chatInfo);
        // A null anchor loads the newest page. Its results set lastMessage for the first
        // load-more.
        onMessageLoaded(null);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                onMessageLoaded(lastMessage);
            }
        });
        // Paging is only by load-more. Pull-to-refresh is off, so rows are never reloaded from the
        // top.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The audio player and chat manager are singletons that outlive this screen. Playback,
        // recording and chat state are stopped here so they do not carry on after it closes.
        AudioPlayer.getInstance().stopRecord();
        AudioPlayer.getInstance().stopPlay();
        chatManager.destroyChat();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, for example after returning from a sender's chat that set the manager
        // to that sender, the manager is pointed back at the channel.
        if (!firstResume) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.C2C);
            chatInfo.setId(AppConfig.channelId);
            chatInfo.setChatName(AppConfig.channelId);
            chatManager.setCurrentChatInfo(chatInfo);
        } else {
            firstResume = false;
        }
    }

    @Override
    public void setListeners() {

    }

    /**
     * Loads the page of the nearby channel older than messageInfo (the newest page for null) and
     * adds its greetings as rows; a page that ends the channel stops the loading more.
     */
    public final void onMessageLoaded(MessageInfo messageInfo) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, AppConfig.channelId);
        conversation.getMessage(ChatManagerKit.MSG_PAGE_COUNT, messageInfo == null ? null : messageInfo.getTIMMessage(),
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.e(tag, "load nearby messages failed: " + code + " " + desc);
                        // lastMessage is left unchanged on failure, so the next load-more asks for
                        // the same page again.
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        // New rows are appended after the existing ones, in batch order.
                        adapter.addData(buildNearByList(MessageInfoUtil.TIMMessages2MessageInfos(messages, false)));
                        // The end check uses the raw message count, not the row count, because
                        // filtering can leave a full page with few rows. A page shorter than
                        // MSG_PAGE_COUNT means the channel has no older messages.
                        if (messages.size() < ChatManagerKit.MSG_PAGE_COUNT) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Turns a batch into rows, one per f_uid, where its first greeting wins. Only msg_type 5
     * with msg_type_desc 1 yields a row, and its unread count is fixed at 1. An empty batch leaves
     * lastMessage unchanged.
     */
    public final List<NearByBean> buildNearByList(List<MessageInfo> message) {
        List<NearByBean> nearByBeans = new ArrayList<>();
        for (int i = 0; i < message.size(); i++) {
            MessageInfo messageInfo = message.get(i);
            // The anchor is the batch's last message whether or not it becomes a row. This lets
            // paging move past messages that are not greetings.
            if ((i == message.size() - 1)) {
                lastMessage = messageInfo;
            }
            if (messageInfo.getElement() instanceof TIMCustomElem) {
                TIMCustomElem e = (TIMCustomElem) messageInfo.getElement();
                // Any exception while parsing or reading fields, such as malformed JSON or a
                // missing nested object, is logged. That message is skipped and the loop goes on.
                try {
                    String json = new String(e.getData());
                    LogUtils.d(tag, "MessageInfo json: " + json);
                    CustomMsgStringBean bean = JsonUtils.fromJson(json, CustomMsgStringBean.class);
                    if (bean != null) {
                        // msg_data arrives as a JSON string inside the outer JSON, so it is parsed
                        // in a second step.
                        bean.setMessageDataBean(JsonUtils.fromJson(bean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class));
                        // Skips a sender already shown, whether on an earlier page or earlier in
                        // this batch.
                        if (loadedUids.contains(bean.getMessageDataBean().getF_uid())) {
                            continue;
                        }
                        // The uid is recorded only with its greeting row, so another kind of
                        // custom message doesn't keep a later greeting from getting one.
                        if (bean.getMsg_type() == 5 && bean.getMsg_type_desc() == 1) {
                            loadedUids.add(bean.getMessageDataBean().getF_uid());
                            NearByBean nearByBean = new NearByBean();
                            nearByBean.setAvatar(bean.getMessageDataBean().getF_avatar());
                            nearByBean.setNickName(bean.getMessageDataBean().getF_nickname());
                            nearByBean.setUnReadCount(1);
                            nearByBean.setUid(bean.getMessageDataBean().getF_uid());
                            nearByBean.setMsgId(bean.getMsg_id());
                            // An empty voice field means a text greeting. Otherwise voice is
                            // another nested JSON string. Its url then decides both the row label
                            // and the kind of message built on tap.
                            if (EmptyUtils.isEmpty(bean.getMessageDataBean().getVoice())) {
                                nearByBean.setContent(bean.getMessageDataBean().getText());
                            } else {
                                CustomMsgStringBean.MessageDataBean.VoiceBean voiceBean = JsonUtils.fromJson(bean.getMessageDataBean().getVoice(), CustomMsgStringBean.MessageDataBean.VoiceBean.class);
                                nearByBean.setDuration(voiceBean.getDuration());
                                nearByBean.setVoicePath(voiceBean.getVoicePath());
                                nearByBean.setLength(voiceBean.getLength());
                                nearByBean.setUrl(voiceBean.getUrl());
                            }
                            nearByBeans.add(nearByBean);
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.e(tag, "invalid json: " + new String(e.getData()) + " " + ex.getMessage());
                }
            } else {
                // Messages that are not custom elements never yield a row.
                LogUtils.d("setData", "return");
            }
        }
        return nearByBeans;
    }
}

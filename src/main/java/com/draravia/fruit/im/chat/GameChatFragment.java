/*
 * Hosts the chat panel used inside a game. Each resume reads the ChatInfo argument, configures the
 * chat layout in initView and binds a new ChatGameController, calling setGiftEnabled(false) before
 * binding. EventBus registration happens in initView and ends in onDestroy, which also releases
 * ChatMsgRepository data before the layout exits. Subscribers forward lock, illegal-message,
 * retry, list-sync, gift and profile events to the controller or the layout. Failed messages are
 * resent one at a time through sendPendingMessages and the pendingIndex cursor.
 */
package com.draravia.fruit.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.draravia.fruit.eventbus.GiftAnimEventBus;
import com.draravia.fruit.eventbus.OrderUpdateNoticeEventBus;
import com.draravia.fruit.eventbus.ShowGiftEventBus;
import com.draravia.fruit.eventbus.UpdateMessageListEventBus;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.R;
import com.draravia.fruit.im.userinfo.UserDetailActivity;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.draravia.fruit.bean.ChatLockBean;
import com.tencent.qcloud.tim.uikit.bean.MessageRetryEventBus;
import com.tencent.qcloud.tim.uikit.bean.MsgIllegalEventBus;
import com.tencent.qcloud.tim.uikit.bean.msg_analysis.GoCallBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.config.CustomMsgConfig;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;
import com.tencent.qcloud.tim.uikit.utils.CustomStrUtils;

import app.dialog2.RechargeDialog;

import org.greenrobot.eventbus.EventBus;

import app.account.DialogUtils;
import app.account.GiftAnimLoader;

import java.util.List;

import app.ui.AppSession;

import org.greenrobot.eventbus.Subscribe;

import app.chat.game.ChatGameController;

import log.LogUtils;

/**
 * 游戏面板
 */
public class GameChatFragment extends BaseFragment {

    public View rootView;
    public ChatLayout chatLayout;
    public LottieAnimationView lottieView;

    public ChatInfo chatInfo;
    /**
     * Null until the first resume that finds a ChatInfo, then replaced on every later resume.
     */
    public ChatGameController chatPresenter;


    /**
     * Cursor into the message list for sendPendingMessages; it is set to 0 when a retry pass
     * starts and after each successful resend.
     */
    public int pendingIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_fragment, container, false);
        return rootView;
    }

    /**
     * Releases the repository singleton's data first, then unregisters, stops the countdowns and
     * exits the chat; each step is guarded for a fragment that never got past onResume.
     */
    @Override
    public void onDestroy() {
        ChatMsgRepository chatMsgRepository = ChatMsgRepository.getInstance();
        if (null != chatMsgRepository) {
            chatMsgRepository.releaseData();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != chatPresenter) {
            chatPresenter.stopCountdowns();
        }
        if (null != chatLayout) {
            chatLayout.exitChat();
        }
    }

    @Subscribe
    public void onEvent(MainUserInfoEventBus bus) {
        if (null != chatPresenter) {
            chatPresenter.refreshPhone();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stopPlay();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The arguments bundle is read without a null check here, so this fragment must be created
        // with arguments; a missing ChatInfo still stops all setup.
        chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (chatInfo == null) {
            return;
        }

        initView();
        chatPresenter = new ChatGameController(getActivity());
        chatPresenter.setGiftEnabled(false);
        chatPresenter.bindChatLayout(chatLayout);
    }

    public final void initView() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A static mode on TitleBarLayout, set again on every initView and shared by any title bar
        // that reads it.
        TitleBarLayout.LoadMode = 1;


        chatLayout = rootView.findViewById(R.id.chat_layout);
        chatLayout.getMessageLayout().setInKing(false);
        chatLayout.getMessageLayout().setInLive(false);
        chatLayout.getInputLayout().disableToolsPanel(true);
        chatLayout.setPetFrameLayoutVisibility(false);
        // Unlike the single-chat setup, this one also hides the list area and leaves the mic view,
        // the voice switch and the invite buttons untouched.
        chatLayout.setListLlVisibility(false);
        chatLayout.getNoticeLayout().setShowView(false);

        chatLayout.setChatInfo(chatInfo);
        // Posts Common_Chat_Cancel_Notice; this class subscribes to no CommonObjectEvenBus events,
        // so the tap does nothing inside this fragment itself.
        chatLayout.onFinishClickListener(view -> {
            postChatCancelNotice(view);
        });


        lottieView = rootView.findViewById(R.id.lottieAnimationView);

        chatLayout.initDefault();
        // A static flag shared through CustomMsgConfig; the chat fragment that ran initView last
        // decides its value.
        CustomMsgConfig.mFromNearby = chatInfo.isNearBy();
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // 列表位置与消息下标相差一
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // In a chat flagged isNoCloseView, avatar taps do nothing.
                if (chatInfo.isNoCloseView()) {
                    return;
                }
                String uid = "";
                // Without the dictionary config, the comparison below uses the empty default
                // instead of a real customer-service id.
                if (null != AppSession.getDictRes() && AppSession.getDictRes().getFruitConfig() != null) {
                    uid = AppSession.getDictRes().getFruitConfig().getCustomerServiceUid();
                }

                if (messageInfo != null && !messageInfo.getFromUser().equals(uid)) {
                    Intent intent = new Intent(requireActivity(), UserDetailActivity.class)
                            .putExtra(UserDetailActivity.EXTRA_UID, messageInfo.getFromUser())
                            .putExtra(UserDetailActivity.EXTRA_FROM_CHAT, true);
                    AppSession.getUidString().equals(messageInfo.getFromUser());
                    DialogUtils.startActivityWithAnim(requireActivity(), intent);
                }
            }
        });
        chatLayout.getMessageLayout().setOnSymbolClickListener(this::onSymbolClick);
        chatLayout.setShowAloneMoeCoinPayDialog(this::onCoinPayClick);
    }

    public static void postChatCancelNotice(View view) {
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_Cancel_Notice));
    }

    /**
     * Calls chatPresenter without a null check, so it expects onResume to have run with a
     * ChatInfo; the illegal-message handler below does the same.
     */
    @Subscribe
    public void onEvent(ChatLockBean bean) {
        chatPresenter.sendOrderTip(chatLayout);
    }

    @Subscribe
    public void onEvent(MsgIllegalEventBus bus) {
        chatPresenter.sendTipsMessage(chatLayout,
                "消息发送失败！您发送的内容涉及违规内容！");
    }

    @Subscribe
    public void onEvent(MessageRetryEventBus bus) {
        // Retries run only while the fragment is resumed, and each pass starts from the first
        // message.
        if (!isResumed()) {
            return;
        }
        if (chatLayout.getDataList() != null) {
            pendingIndex = 0;
            sendPendingMessages(chatLayout.getDataList());
        }
    }

    /**
     * This subscription and the two that follow receive their events and take no action.
     */
    @Subscribe
    public void onEvent(UpdateNoticeEventBus updateNoticeEventBus) {

    }

    @Subscribe
    public void onEvent(OrderUpdateNoticeEventBus bus) {
    }

    @Subscribe
    public void onEvent(GoCallBean bean) {
    }

    @Subscribe
    public void onEvent(UpdateMessageListEventBus bus) {
        chatLayout.synchronizeMsgData();
    }

    @Subscribe
    public void onEvent(GiftAnimEventBus bus) {
        if (!isResumed()) {
            return;
        }

        LogUtils.log("GiftAnimEventBus", "giftId = " + bus.getGiftId());
        // Plays the animation only for gifts whose sender is the current chat peer.
        if (chatLayout.getChatInfo().getId().equals(bus.getFromUid())) {
            GiftAnimLoader.getInstance().loadAnimation(lottieView, bus.getGiftId(), bus.getGiftAnim());
        }
    }

    @Subscribe
    public void onEvent(ShowGiftEventBus bus) {
        if (!isResumed()) {
            return;
        }
        // Calls the controller without a null check, relying on the resumed state to mean onResume
        // has created it.
        chatPresenter.showGiftSelect2();
    }

    /**
     * Same one-at-a-time resend: with messages [failed, sent], index 0 is resent; a failure moves
     * the cursor to 1, which is skipped, and the pass ends at size 2, while a success resets the
     * cursor to 0 and rescans.
     */
    public final void sendPendingMessages(List<MessageInfo> messages) {
        if (pendingIndex >= messages.size()) {
            return;
        }

        MessageInfo messageInfo = messages.get(pendingIndex++);
        String customStr = messageInfo.getCustomStr();
        if (CustomStrUtils.isMsgFail(customStr)) {
            chatLayout.sendMessage(messageInfo, true, new AbsChatLayout.OnChatCallback() {
                @Override
                public void onFail() {
                    sendPendingMessages(messages);
                }

                @Override
                public void onSuccess() {
                    pendingIndex = 0;
                    sendPendingMessages(messages);
                }
            });
        } else {
            sendPendingMessages(messages);
        }
    }

    private void onCoinPayClick() {
        // Uses the fragment's chatInfo field for the peer id, with the fixed value 1.
        RechargeDialog.Companion.showWithPayFor(getActivity(), 1, chatInfo.getId());
    }

    private void onSymbolClick() {
        if (null != chatPresenter) {
            chatPresenter.showGiftUnlock2();
        }
    }

}

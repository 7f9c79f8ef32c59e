/*
 * Hosts a one-to-one chat panel built on the IM chat layout. Each resume reads the ChatInfo
 * argument, configures the layout through initView, then creates a ChatGameController and binds it
 * to that layout. The fragment registers on the default EventBus during initView and unregisters
 * in onDestroy. Its subscribers forward events to the layout or the controller, or close the
 * activity. Title-bar and input buttons send family and game invitations over HTTP and report the
 * results by toast. Failed messages are resent one at a time by sendPendingMessages, which walks
 * the layout's data list with the shared pendingIndex cursor.
 */
package com.draravia.fruit.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.draravia.commlib.utils.ClickUtils;
import com.draravia.corelib.bean.ApiResponse;
import com.draravia.fruit.eventbus.GiftAnimEventBus;
import com.draravia.fruit.eventbus.ShowGiftEventBus;
import com.draravia.fruit.eventbus.UpdateMessageListEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.im.userinfo.UserDetailActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.BaseBean;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.draravia.fruit.bean.ChatLockBean;
import com.tencent.qcloud.tim.uikit.bean.InGameNoticeBean;
import com.tencent.qcloud.tim.uikit.bean.MessageRetryEventBus;
import com.tencent.qcloud.tim.uikit.bean.MsgIllegalEventBus;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.config.CustomMsgConfig;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.CustomStrUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpCallback2;
import callback.HttpClient;

import app.dialog2.RechargeDialog;

import toast.ToastUtils2;

import app.network.ApiService;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import app.account.DialogUtils;
import app.account.GiftAnimLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.AppSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.LogUtils;

import app.chat.game.ChatGameController;

/**
 * 单聊面板
 */
public class DialogChatFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initView looks up the chat layout and the Lottie view from it, so
     * initView can only run after onCreateView.
     */
    public View rootView;
    public ChatLayout chatLayout;
    public LottieAnimationView lottieView;

    /**
     * Read again from the "chatInfo" argument on every resume; while it is null, no view setup
     * happens and no controller is created.
     */
    public ChatInfo chatInfo;
    /**
     * Created anew in each onResume that has a ChatInfo, so it stays null until the first such
     * resume; handlers that null-check it skip their work until then.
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
     * Unregisters from EventBus, stops the controller's countdowns and exits the chat; the null
     * checks cover a fragment destroyed before onResume ever built the layout and the controller.
     */
    @Override
    public void onDestroy() {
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

    /**
     * Runs on every return to the foreground, so initView reconfigures the layout and a fresh
     * controller replaces the previous one each time; without a ChatInfo the method stops before
     * any setup.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        }

        if (chatInfo == null) {
            return;
        }
        initView();

        chatPresenter = new ChatGameController(getActivity());
        chatPresenter.bindChatLayout(chatLayout);
    }


    /**
     * Sets up the layout for a private chat: hides the pet, notice, mic and voice-switch views and
     * the tools panel, sets button visibility from the chat and the user, then wires the click
     * handlers.
     */
    public final void initView() {
        // The guard is needed because initView repeats on every resume and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        chatLayout = rootView.findViewById(R.id.chat_layout);
        chatLayout.getMessageLayout().setInKing(false);
        chatLayout.getMessageLayout().setInLive(false);
        chatLayout.setPetFrameLayoutVisibility(false);
        chatLayout.getNoticeLayout().setShowView(false);
        chatLayout.getChatMicView().setVisibility(View.GONE);
        chatLayout.getInputLayout().disableToolsPanel(true);
        chatLayout.getInputLayout().getVoiceSwitch().setVisibility(View.GONE);

        // The game-invite button shows only when a ChatInfo exists, its id is not "8000" and the
        // current user reports isDaren; a daren user chatting with id "123" sees it, while a
        // non-daren user never does.
        if (chatInfo != null && !chatInfo.getId().equals("8000") && AppSession.getUserInfo().isDaren()) { //   如果是达人
            chatLayout.getInputLayout().getGameInvitation().setVisibility(View.VISIBLE);
        } else {
            chatLayout.getInputLayout().getGameInvitation().setVisibility(View.GONE);
        }

        if (chatInfo != null && chatInfo.isLiveInvite()) {
            chatLayout.getTitleBar().getInvitationFamily().setVisibility(View.VISIBLE);
        } else {
            chatLayout.getTitleBar().getInvitationFamily().setVisibility(View.GONE);
        }


        chatLayout.setChatInfo(chatInfo);
        // The close action does not finish anything directly; it posts Common_Chat_Cancel_Notice,
        // which onEvent(CommonObjectEvenBus) below handles by finishing the activity with the
        // bottom slide animation.
        chatLayout.onFinishClickListener(view -> {
            postChatCancelNotice(view);
        });
        lottieView = rootView.findViewById(R.id.lottieAnimationView);

        chatLayout.initDefault();
        // This static flag lives in CustomMsgConfig, so whichever chat fragment ran initView last
        // decides its value.
        CustomMsgConfig.mFromNearby = chatInfo.isNearBy();

        //   发送家族邀请
        chatLayout.getTitleBar().getInvitationFamily().setOnClickListener(this::sendFamilyInvite);
        //   快捷游戏邀请
        chatLayout.getInputLayout().getGameInvitation().setOnClickListener(this::sendGameInvite);

        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // 列表位置与消息下标相差一
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                String uid = "";
                // The customer-service uid comes from the dictionary config; when that config is
                // absent, the comparison below uses the empty default instead of a real id.
                if (null != AppSession.getDictRes() && AppSession.getDictRes().getFruitConfig() != null) {
                    uid = AppSession.getDictRes().getFruitConfig().getCustomerServiceUid();
                }

                // An avatar tap opens the sender's profile, except for a null message or a message
                // from the customer-service account.
                if (messageInfo != null && !messageInfo.getFromUser().equals(uid)) {
                    Intent intent = new Intent(requireActivity(), UserDetailActivity.class)
                            .putExtra(UserDetailActivity.EXTRA_UID, messageInfo.getFromUser())
                            .putExtra(UserDetailActivity.EXTRA_FROM_CHAT, true);
                    DialogUtils.startActivityWithAnim(requireActivity(), intent);
                }
            }
        });
        chatLayout.getMessageLayout().setOnSymbolClickListener(this::onSymbolClick);

        chatLayout.setShowAloneMoeCoinPayDialog(this::onCoinPayClick);
    }

    /**
     * Static so it can serve as the close callback; the view argument is never read.
     */
    public static void postChatCancelNotice(View view) {
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_Cancel_Notice));
    }

    //   发送家族邀请
    private void sendFamilyInvite(View view) {
        if (null == chatInfo) {
            return;
        }
        // Rapid repeated taps are dropped, so one click sends one invitation request.
        if (ClickUtils.isRapidClick()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // Targets the chat peer's id with game_id fixed at 0 and sends the map through
        // ApiService.mapBody; sendGameInvite serializes the same keys to JSON and sends them
        // through jsonBody instead.
        params.put("t_uid", chatInfo.getId());
        params.put("game_id", 0);

        HttpClient.request(ApiService.get().inviteFamily3(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpFail(String url, int statusCode) {
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String url, int statusCode) {
                // The first callback string is parsed as the response JSON; a null parse and a
                // not-ok result each end in a toast, the second showing the server's message.
                BaseBean baseBean = JsonUtils.fromJson(url, BaseBean.class);
                if (null == baseBean) {
                    ToastUtils2.show("网络请求失败");
                    return;
                }
                if (!baseBean.isOk()) {
                    ToastUtils2.show(baseBean.msg);
                    return;
                }

                ToastUtils2.show("邀请成功");
            }
        });

    }

    //   快捷游戏邀请
    private void sendGameInvite(View view) {
        if (null == chatInfo) {
            return;
        }

        if (ClickUtils.isRapidClick()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String chatTid = chatInfo.getId();
        params.put("t_uid", chatTid);
        params.put("game_id", 0);
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.get().sendGameInvite(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpFail(String url, int statusCode) {
                // On failure the raw callback string itself is shown as a long toast.
                ToastUtil.toastLongMessage(url);

            }

            @Override
            public void httpSuccess(String url, int statusCode) {
                ApiResponse apiResponse = JsonUtils.fromJson(url, ApiResponse.class);
                if (null == apiResponse) {
                    ToastUtils2.show("网络请求失败");
                    return;
                }

                int code = apiResponse.getCode();
                // Only code 2042 is handled: it posts InGameNoticeBean with the peer id parsed as
                // an int, so this path needs a numeric chat id, since Integer.parseInt throws
                // otherwise; every other code ends silently.
                if (code == 2042) {
                    EventBus.getDefault().post(new InGameNoticeBean(Integer.parseInt(chatInfo.getId())));
                }
            }
        });

    }

    /**
     * MAIN mode delivers the event on the UI thread, which the toast and activity-finish calls in
     * these branches need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_UpdateNum) {
            if (null != chatPresenter) {
                chatPresenter.showUnreadBadge();
            }
        } else if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_SubStopRed) {
            if (null != chatPresenter) {
                chatPresenter.checkGenderOnOpen();
            }
        } else if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Live_Tips) {
            ToastUtils2.show("已在直播间");
        } else if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_Cancel_Notice) {
            // 关闭 closes the mini chat as a key does
            requireActivity().finish();
            requireActivity().overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
        }
    }

    /**
     * Unlike the handlers above, this one and the illegal-message handler call chatPresenter
     * without a null check, so they expect onResume to have created it.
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
        // Retries run only while the fragment is resumed, and each pass starts over from the first
        // message.
        if (!isResumed()) {
            return;
        }
        if (chatLayout.getDataList() != null) {
            pendingIndex = 0;
            sendPendingMessages(chatLayout.getDataList());
        }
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
        // The animation plays only while the fragment is resumed and only for gifts whose sender
        // is the current chat peer.
        if (chatLayout.getChatInfo().getId().equals(bus.getFromUid())) {
            GiftAnimLoader.getInstance().loadAnimation(lottieView, bus.getGiftId(), bus.getGiftAnim());
        }
    }

    @Subscribe
    public void onEvent(ShowGiftEventBus bus) {
        if (!isResumed()) {
            return;
        }
        chatPresenter.showGiftSelect2();
    }

    /**
     * Resends failed messages strictly one at a time. Each call takes the message at pendingIndex
     * and advances the cursor. A message that isMsgFail flags is resent, and the next step waits
     * for its callback; any other message is skipped at once. A failed resend moves on to the next
     * index, while a successful one resets the cursor to 0. For [sent, failed, sent], the pass
     * skips index 0, resends index 1, and on success scans again from 0. The pass ends when the
     * cursor reaches the list size.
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
        // Opens the recharge dialog for the layout's current peer id, with the fixed value 1.
        RechargeDialog.Companion.showWithPayFor(getActivity(), 1, chatLayout.getChatInfo().getId());
    }

    /**
     * A symbol tap reaches the controller only after onResume has created it.
     */
    private void onSymbolClick() {
        if (null != chatPresenter) {
            chatPresenter.showGiftUnlock2();
        }
    }
}

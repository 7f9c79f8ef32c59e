/*
 * Runs one chat screen. Each onResume reads the ChatInfo argument, rebuilds the layout through
 * initView, attaches a new ChatGameController and schedules a one-time mic guide popup. Next to
 * the messages sits a two-party mic flow: tapping a mic holder either leaves the mic or, once
 * audio permission is granted, checks the peer's mic info, confirms, may leave existing voice, and
 * sends an invite; the peer's answers arrive as MicJoinEventBus events that update the holders and
 * flags. EventBus subscribers, registered in initView and unregistered in onDestroy, pass order
 * notices, gifts, locks, retries and other events to the layout or presenter. Click handlers,
 * network callbacks and subscribers all share the mic flags, the voice ids and the static
 * targetUid.
 */
package com.draravia.fruit.im.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.activity.ChatSettingActivity;
import com.draravia.fruit.activity.LantaRenActivity;
import com.draravia.fruit.bean.JoinMicWinModel;
import com.draravia.fruit.bean.MatchMicJoinInfo;
import com.draravia.fruit.bean.MicJoinInvite;
import com.draravia.fruit.bean.OtherDetailBean;
import com.draravia.fruit.bean.UserMicStatBean;
import com.draravia.fruit.eventbus.GiftAnimEventBus;
import com.draravia.fruit.eventbus.MicJoinEventBus;
import com.draravia.fruit.eventbus.OrderUpdateNoticeEventBus;
import com.draravia.fruit.eventbus.ShowGiftEventBus;
import com.draravia.fruit.eventbus.UpdateMessageListEventBus;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.window.FloatingService;
import com.draravia.fruit.im.window.model.UserVoiceFL;
import com.draravia.fruit.utils.ChatManager;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.BaseBean;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.bean.ChatGiftBean;
import com.draravia.fruit.bean.ChatLockBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.InGameNoticeBean;
import com.tencent.qcloud.tim.uikit.bean.MessageRetryEventBus;
import com.tencent.qcloud.tim.uikit.bean.MicMessageJoinEventBus;
import com.tencent.qcloud.tim.uikit.bean.MsgIllegalEventBus;
import com.tencent.qcloud.tim.uikit.bean.msg_analysis.GoCallBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.config.CustomMsgConfig;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.bean.MsgHeaderInfoBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.CustomStrUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpCallback2;
import callback.HttpClient;

import app.dialog2.RechargeDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import app.prirobex.GlobalAudioManager;

import app.account.DialogUtils;
import app.account.GiftAnimLoader;

import app.dialog7.UserInfoDialog;

import app.ui.RouteHelper;
import app.ui.AppSession;

import app.activity.ActivityStackManager;
import app.popup.LantaRenManager;
import app.chat.game.ChatGameController;
import app.json.JsonUtils;
import app.network.ApiService;
import app.log.LogFilter;
import log.LogUtils;
import toast.ToastUtils2;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.JsonObject;
import prompt.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popup.MicGuidePopup;

public class ChatFragment extends BaseFragment {
    public static final String TAG = ChatFragment.class.getSimpleName();
    public View                rootView;
    /**
     * Static, so all instances share the id of the most recently initialised chat. initView sets
     * it and onDestroy resets it to empty when that instance set it last; the mic requests and
     * onFragmentBackPressed read it.
     */
    public static  String      targetUid = "";
    /**
     * Records which instance last wrote targetUid, so that when an older fragment is destroyed it
     * does not clear the id a newer one set.
     */
    private static ChatFragment targetUidOwner;
    public ChatLayout                   chatLayout;

    
    /**
     * Set to true by showMicJoined, when the peer joins or when loadMicStat finds an existing
     * join, and set back to false only by resetMicHolders. It decides whether a holder tap leaves
     * the mic, whether the voice switch toggles mute, and whether leaving the screen asks
     * GlobalAudioManager for a delayed window.
     */
    public boolean micJoined = false;

    public TitleBarLayout     titleBar;
    public LottieAnimationView       giftAnimView;
    public ChatInfo                     chatInfo;
    public ChatGameController presenter;
    public HttpService        httpService;
    /**
     * Holds the peer avatar URL stored by showMicJoined. On leaving while joined it becomes the
     * second argument to GlobalAudioManager.showDelayed, and the user's own avatar is used when it
     * is empty.
     */
    public  String                       micVoiceId;
    /**
     * Holds the voice room id, taken from a MicJoinEventBus event or from loadMicStat. muteVoice
     * and unmuteVoice do nothing while it is empty.
     */
    public String pendingVoiceId = "";
    /**
     * Set to true after a successful invite. It blocks a second invite until a reject (144) or
     * disconnect (145) event clears it. resetMicHolders leaves it untouched.
     */
    public boolean inviteSent = false;
    public MicGuidePopup.PopupView micFloatWindow;
    /**
     * Makes scheduleMicGuide act only once per instance, although onResume calls it on every
     * resume.
     */
    public boolean micWindowScheduled = false;

    
    /**
     * Shared by both mic holders. There are three outcomes: when joined it leaves the mic; when an
     * invite is already out it shows a toast and stops; otherwise it starts the permission flow
     * that leads to checkMicJoinInfo.
     */
    public View.OnClickListener micClickListener = v -> {
        if (micJoined) {
            // Leaving counts as done only when the body parses to an ok BaseBean. A parse failure,
            // a non-ok status or an HTTP failure shows a toast and leaves micJoined true.
            httpService.micJoinDown(targetUid, new HttpCallback() {
                @Override
                public void httpSuccess(String response, int i) {
                    BaseBean r = JsonUtils.fromJson(response, BaseBean.class);
                    if (r == null || !r.isOk()) {
                        ToastUtils2.show("网络请求失败");
                        return;
                    }
                    ToastUtils2.show("下麦成功");
                    resetMicHolders();
                }

                @Override
                public void httpFail(String msg, int code) {
                    ToastUtils2.show("网络请求失败");
                }
            });
            return;
        }
        if (inviteSent) {
            ToastUtils2.show("已成功发起邀请，不可重复发起");
            return;
        }
        // If the permission is already obtained, this goes straight to checkMicJoinInfo. "Open
        // now" posts the system RECORD_AUDIO request to the main thread, and declining shows a
        // toast, so the invite never starts.
        RouteHelper.requestPermission(getContext(), PermissionType.PERMISSION_CHAT_MIC, new RouteHelper.PermissionCallback() {
            @Override
            public void onOpenNowClick() {
                YddApp.postToMain(this::requestRecordPermission);
            }

            @Override
            public void onObtainClick() {
                checkMicJoinInfo();
            }

            @Override
            public void onNotOpenClick() {
                ToastUtil.toastShortMessage("获取权限失败，无法上麦");
            }


            // A permanent denial opens the app's permission settings page instead of asking again.
            // A grant continues only when every requested permission, here just RECORD_AUDIO, was
            // granted.
            private void requestRecordPermission() {
                XXPermissions.with(ChatFragment.this.getContext())
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    /*permanently denied*/
                                    XXPermissions.startPermissionActivity(ChatFragment.this.getContext(), permissions);
                                } else {
                                    ToastUtil.toastShortMessage("获取权限失败,该功能不可用");
                                }
                            }

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all)
                                    checkMicJoinInfo();
                            }
                        });
            }
        });
    };

    /**
     * Puts the default mic icon back on both holders and marks the user as off the mic.
     * pendingVoiceId and inviteSent are cleared elsewhere, by the disconnect event.
     */
    public void resetMicHolders() {
        chatLayout.Mic1Holder().setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_mic_voice));
        chatLayout.Mic2Holder().setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_mic_voice));
        micJoined = false;
    }

    /**
     * Cursor into the message list for resendFailedMessages. It is kept as a field because the
     * walk continues inside asynchronous send callbacks, and each MessageRetryEventBus sets it
     * back to 0.
     */
    public int pendingMsgIndex = 0;

    /**
     * First network step of an invite. Anything other than a parsed response with status "ok" and
     * a non-null res shows a failure toast. If res.isTstat() is true, a dialog explains that the
     * peer is busy and no invite is made. Otherwise a confirm dialog appears, and only a positive
     * answer continues to checkVoiceBeforeInvite.
     */
    public final void checkMicJoinInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("t_uid", targetUid);
        HttpClient.request(ApiService.getApi()
                .getMicJoinInfo(ApiService.buildBody(hashMap)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int code) {
                        MatchMicJoinInfo micJoinInfo = JsonUtils.fromJson(response, MatchMicJoinInfo.class);
                        if(micJoinInfo == null || !"ok".equals(micJoinInfo.status) || micJoinInfo.res == null) {
                            ToastUtils2.show("网络请求失败");
                            return;
                        }
                        if(micJoinInfo.res.isTstat()) {
                            new ConfirmDialog( getActivity(), 1,"不能邀请连麦", "对方正在一对一语聊中，请稍后再试", x->{
                            }).show();
                            return;
                        }
                        new ConfirmDialog( getActivity(), 3,"确定邀请", "确定邀请对方进行连麦吗？", x->{
                            if (x) {
                                checkVoiceBeforeInvite();
                            }
                        }).show();
                        // This log runs as soon as the dialog is shown, before the user answers.
                        LogUtils.d(TAG, "get user mic info with " + micJoinInfo);
                    }

                    @Override
                    public void httpFail(String msg, int code) {
                        ToastUtils2.show("网络请求失败");
                    }
                });
    }

    /**
     * Creates the popup only once and reuses it later. It gives up quietly if the fragment has no
     * context. It anchors the popup to the mic view and posts its dismissal 2000 ms later.
     */
    private void showMicGuide() {
        if(micFloatWindow == null) {
            Context context = getContext();
            if(context == null)
                return;
            micFloatWindow = new MicGuidePopup.PopupView(context);
        }
        micFloatWindow.showAt(chatLayout.getChatMicView());
        YddApp.postDelayed(this::dismissMicGuide, 2000);
    }

    /**
     * The static targetUid is cleared first if this instance set it last. After unregistering, no
     * subscriber below runs, and the guide popup is closed in case its delayed dismiss has not
     * fired yet.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (targetUidOwner == this) {
            targetUid = "";
            targetUidOwner = null;
        }
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
        dismissMicGuide();
    }

    /**
     * Does nothing if the popup was never created or is already closed, so both the delayed task
     * and onDestroy can call it in either order.
     */
    public final void dismissMicGuide() {
        if(micFloatWindow != null && micFloatWindow.isShowing())
            micFloatWindow.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // httpService is looked up through an ARouter path here, before onResume, because
        // initView, the mic handlers and the detail requests all call it.
        rootView = inflater.inflate(R.layout.chat_fragment, container, false);
        httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        return rootView;
    }


    /**
     * Ignored while the fragment is not resumed. Otherwise it picks the no-order or the order
     * notice, depending on whether the current chat info carries an order id.
     */
    @Subscribe
    public void onEvent(UpdateNoticeEventBus message) {
        if (!isResumed()) {
            return;
        }

        if (EmptyUtils.isEmpty(chatLayout.getChatInfo().getOrderId())) {
            presenter.showNoOrderNotice(chatLayout);
        }
        else {
            presenter.showOrderNotice(chatLayout);
        }
    }

    /**
     * Runs on every onResume, so it rebuilds listeners and reissues its requests each time. The
     * isRegistered check stops a repeated resume from registering twice, which EventBus would
     * reject.
     */
    public final void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        chatLayout = rootView.findViewById(R.id.chat_layout);
        giftAnimView = rootView.findViewById(R.id.lottieAnimationView);
        chatLayout.getMessageLayout().setInKing(false);
        chatLayout.getMessageLayout().setInLive(false);

        chatLayout.setPetFrameLayoutVisibility(false);
        chatLayout.setListLlVisibility(false);
        chatLayout.getNoticeLayout().setShowView(false);
        chatLayout.setChatInfo(chatInfo);
        // targetUid and its owner must be set before loadMicStat and loadHeaderInfo at the end of
        // this method, because both send targetUid.
        targetUid = chatInfo.getId();
        targetUidOwner = this;
        CustomMsgConfig.mFromNearby = chatInfo.isNearBy();
        chatLayout.initDefault();
        titleBar = chatLayout.getTitleBar();
        // The back arrow always finishes the activity. When joined, it also sets float mode 2 in
        // shared preferences and asks GlobalAudioManager for a delayed window. The chat id is
        // parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException there.
        titleBar.setOnLeftClickListener(v -> {
            getActivity().finish();
            if (micJoined) {
                SharedPrefUtils.putPackageSpValue(ActivityStackManager.getInstance().getTopActivity(), FloatingService.KEY_FLOAT_MODE, 2);

                if (micVoiceId.equals("")) {
                    micVoiceId = AppSession.getAvatar();
                }
                String id = chatLayout.getChatInfo().getId();
                GlobalAudioManager.getInstance()
                        .showDelayed(1, micVoiceId, Integer.valueOf(id), 1);
            }
        });
        // The settings page, which receives the whole ChatInfo, is offered only in one-to-one
        // (C2C) chats.
        if (chatInfo.getType() == TIMConversationType.C2C) {
            titleBar.setOnRightClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", chatInfo);
                DialogUtils.startPageWithExtras(getActivity(), ChatSettingActivity.class, bundle);
            });
        }
        if(chatInfo.isDialogShow())titleBar.setVisibility(View.GONE);
        else titleBar.setVisibility(View.VISIBLE);
        chatLayout.getMessageLayout().setOnItemClickListener(
                new MessageLayout.OnItemClickListener() {
                    @Override
                    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                        chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
                    }

                    @Override
                    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                        String csUid = "";
                        if (AppSession.getConfig() != null && AppSession.getConfig().getFruitConfig() != null) {
                            csUid = AppSession.getConfig().getFruitConfig().getCustomerServiceUid();
                        }
                        if (messageInfo == null || messageInfo.getFromUser().equals(csUid)) {
                            return;
                        }
                        String gameMatchUID =
                                (String) SharedPrefUtils.getPackageSpValue(ActivityStackManager.getInstance().getTopActivity(), "Game_match_service", "X");
                        if (chatInfo.getId().equals(gameMatchUID)) {
                            return;
                        }
                        String uid = AppSession.getUid();
                        if (uid.equals(messageInfo.getFromUser())) {
                            /*own*/
                            return;
                        }

                        if (chatLayout.getMessageLayout().getInKing()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LantaRenActivity.class);
                            startActivity(intent);
                            return;
                        }

                        if (chatLayout.getMessageLayout().getInLive()) {
                            return;
                        }

                        RouteHelper.openUserDetailPage(getActivity(), messageInfo.getFromUser());
                    }
                });
        chatLayout.getMessageLayout().setOnSymbolClickListener(
                () -> onSymbolClick());
        chatLayout.setShowAloneMoeCoinPayDialog(() -> showCoinPayDialog());

        // Both holders get the same listener, so tapping either slot joins or leaves in the same
        // way.
        chatLayout.Mic1Holder().setOnClickListener(micClickListener);
        chatLayout.Mic2Holder().setOnClickListener(micClickListener);

        // Mic view visibility changes only when LoadMode is 1; in that case it is hidden for chat
        // id "8000" and shown for every other id.
        if (TitleBarLayout.LoadMode == 1) {

            if (chatInfo.getId().equals("8000")) {
                chatLayout.getChatMicView().setVisibility(View.GONE);

            }
            else {
                chatLayout.getChatMicView().setVisibility(View.VISIBLE);
            }
        }

        chatLayout.getInputLayout().setChatInfo(chatInfo);
        chatLayout.getInputLayout().getVoiceSwitch().setOnClickListener(v -> onVoiceSwitchClick(v));

        // Restores an existing mic join on open. The header card is loaded only for C2C chats.
        loadMicStat();
        if (chatInfo.getType() == TIMConversationType.C2C) {
            loadHeaderInfo();
        }
    }

    /**
     * The peer's profile card above the messages, from their detail; the card always shows a
     * first photo, so it is handed over only for a peer with photos.
     */
    private void loadHeaderInfo() {
        httpService.getOtherDetail(targetUid, 0, new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                JsonObject answer = JsonUtils.parseJsonObject(response);
                // Any response without status "ok" and an object-valued res is dropped silently.
                // So is a response that arrives after chatLayout is gone.
                if (answer == null || !answer.has("status") || !"ok".equals(answer.get("status").getAsString())
                        || !answer.has("res") || !answer.get("res").isJsonObject() || chatLayout == null) {
                    return;
                }
                MsgHeaderInfoBean info = JsonUtils.getGson().fromJson(answer.get("res"), MsgHeaderInfoBean.class);
                if (info.getPhotos() != null && !info.getPhotos().isEmpty()) {
                    chatLayout.getMessageLayout().getMessageAdapter().setHeaderInfo(info);
                }
            }

            @Override
            public void httpFail(String msg, int code) {
            }
        });
    }

    private void onSymbolClick() {
        if (presenter != null) {
            presenter.onSymbolClick();
        }
    }

    private void showCoinPayDialog() {
        RechargeDialog.Companion.showWithPayFor(getActivity(),
                1,
                chatInfo.getId());
    }

    /**
     * A selected switch means the voice is on. For example, right after showMicJoined the switch
     * is selected; the first tap mutes and deselects it, the second unmutes and selects it again.
     * Before joining, a tap only shows a toast.
     */
    private void onVoiceSwitchClick(View v) {
        if (micJoined) {
            if (v.isSelected()) {
                muteVoice();
            }
            else {
                unmuteVoice();
            }
            v.setSelected(!v.isSelected());
        }
        else {
            ToastUtil.toastShortMessage("您还未上麦，请先上麦！");
        }
    }

    /**
     * The chat is re-read from the "chatInfo" argument on every resume. If it is absent, the
     * method returns before any view setup, presenter or guide popup.
     */
    @Override
    public void onResume() {
        super.onResume();

        ChatInfo chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        this.chatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }

        // Static fields read later by the ChatGiftBean and InGameNoticeBean subscribers, so those
        // always act on the chat that resumed most recently.
        UikitHttp.toUid = chatInfo.getId();
        UikitHttp.lastUrl = chatInfo.getChatName();
        initView();

        // A fresh controller is created and attached on each resume; it then checks the chat lock.
        presenter = new ChatGameController(getActivity());
        presenter.attach(chatLayout);
        presenter.checkChatLock();

        scheduleMicGuide();

        if (!chatLayout.getChatInfo().getId().equals("8000")) {
            chatLayout.getInputLayout().getVoiceSwitch().setVisibility(View.VISIBLE);
        }
        else {
            chatLayout.getInputLayout().getVoiceSwitch().setVisibility(View.GONE);
        }


        // Puts LantaRenManager into mode 1 when the user is already on the mic.
        if(micJoined)
            LantaRenManager.getInstance().setMode(1);
    }

    /**
     * The flag is set before the chat-id check, so a chat with id "8000" never schedules the
     * guide, even on later resumes. Otherwise the popup appears about 1000 ms after the first
     * resume and closes about 2000 ms after that. Any exception is printed and swallowed.
     */
    public final void scheduleMicGuide() {
        try {
            if(micWindowScheduled) {
                return;
            }
            micWindowScheduled = true;
            if (! chatLayout.getChatInfo().getId().equals("8000")) {
               YddApp.postDelayed(this::showMicGuide, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks ChatActivity.chatActive and resets the presenter's order state to 0. The event's order
     * id is copied into the chat info only when the event uid is this chat's peer. The notice is
     * then chosen from the event's own order id.
     */
    @Subscribe
    public void onEvent(OrderUpdateNoticeEventBus message) {
        if (!isResumed()) {
            return;
        }

        ChatActivity.chatActive = true;
        presenter.setOrderState(0);

        String orderId = message.getOrderId();
        String uid = message.getUid();
        if (chatInfo.getId().equals(uid)) {
            chatLayout.getChatInfo().setOrderId(orderId);
        }
        if (EmptyUtils.isEmpty(orderId)) {
            presenter.showNoOrderNotice(chatLayout);
        }
        else {
            presenter.showOrderNotice(chatLayout);
        }
    }

    /**
     * Handles the peer's request to join. A decline goes straight to micJoinReject. An accept is
     * ignored when already joined; otherwise the user's own voice status is fetched first, and a
     * non-"ok" status drops the accept.
     */
    @Subscribe
    public void Event(MicMessageJoinEventBus event) {
        if (!event.Join) {
            httpService.micJoinReject(event.uid);
        }
        else {
            if(micJoined)
                return;
            /*check user voice status*/
           httpService.UserVoiceStat2(new HttpCallback() {
               @Override
               public void httpSuccess(String response, int i) {
                   UserVoiceFL userVoiceFL = JsonUtils.fromJson(response, UserVoiceFL.class);
                   if (! userVoiceFL.getStatus().equals("ok")) {
                       return;
                   }

                   // A non-zero voice_tp routes through confirmKeepVoice, so the accept only goes
                   // out after leaveAllVoice succeeds.
                   if(userVoiceFL.getRes().getVoice_tp() != 0) {
                       confirmKeepVoice(event.uid);
                   } else {
                       httpService.micJoinAccept(event.uid, 0);
                   }
               }

               @Override
               public void httpFail(String msg, int code) {
               }
           });
        }
    }

    /**
     * Returns early on missing data or event code 0. 143 stores the voice id and shows both
     * holders with the sender's avatar. 144 shows a toast with the sender's nickname and allows a
     * new invite. 145 resets the holders and clears both the voice id and the invite flag. Any
     * other code is ignored.
     */
    @Subscribe
    public void onEvent(MicJoinEventBus event) {
        LogUtils.d(TAG, "receive msg event with " + event.toString());
        final CustomMsgStringBean.MessageDataBean data = event.data;
        if(data == null || event.event == 0)
            return;

        data.getF_uid();
        final String nickname = data.nickname;
        final String head_url = data.avatar;
        final String voiceId = data.voice_id;

        AppSession.getUid();

        switch (event.event) {
            case 143: {
                pendingVoiceId = voiceId;
                showMicJoined(head_url);
                break;
            }
            case 144: /*f_reject*/ {
                showMicRejected(nickname);
                inviteSent = false;
                break;
            }
            case 145: /*disconnect*/ {
                resetMicHolders();
                pendingVoiceId = "";
                inviteSent = false;
                break;
            }
        }
    }

    /**
     * Only logs the voice id; it changes no state.
     */
    @Subscribe
    public void onEvent(JoinMicWinModel m) {
        if(m.getRes() == null) return;
        LogUtils.d("devlog", "receive msg event with " + m.getRes().getVoice_id());
    }

    @Subscribe
    public void onEvent(GoCallBean bean) {
    }


    /**
     * Runs even when not resumed, and sends the gift to the static UikitHttp.toUid, not to this
     * instance's chatInfo.
     */
    @Subscribe
    public void onEvent(ChatGiftBean bean) {
        ChatManager.getInstance()
                .sendVoiceChatRoomGift2(getActivity(), UikitHttp.toUid);
    }


    /**
     * Also not limited to the resumed state; it opens the info dialog for the static
     * UikitHttp.toUid.
     */
    @Subscribe
    public void onEvent(InGameNoticeBean bean) {
        UserInfoDialog userInfoDialog = new UserInfoDialog(getActivity(), UikitHttp.toUid);
        userInfoDialog.show();
    }

    @Subscribe
    public void onEvent(ChatLockBean bean) {
        if (!isResumed()) {
            return;
        }

        presenter.showChatLock(chatLayout);
    }


    /**
     * Has no resume check, so the illegal-content tip is shown whenever the event is posted.
     */
    @Subscribe
    public void onEvent(MsgIllegalEventBus bean) {
        presenter.showIllegalTip(chatLayout, "消息发送失败！您发送的内容涉及违规内容！");
    }

    /**
     * Each retry starts the walk at the first message of the current list.
     */
    @Subscribe
    public void onEvent(MessageRetryEventBus bean) {
        if (!isResumed()) {
            return;
        }

        if (chatLayout.getDataList() != null) {
            pendingMsgIndex = 0;
            resendFailedMessages(chatLayout.getDataList());
        }
    }

    /**
     * Walks the list one message at a time, recursing from the send callbacks instead of looping.
     * A success sets the cursor back to 0 and rescans from the top; a failure moves on. Example
     * with three messages where only index 1 has failed: index 0 is skipped, index 1 is resent,
     * and on success the walk restarts at 0; it stops once the cursor passes the end with no
     * failed message left.
     */
    public final void resendFailedMessages(final List<MessageInfo> messages) {
        if (pendingMsgIndex >= messages.size()) {
            return;
        }
        final MessageInfo msg = messages.get(pendingMsgIndex++);
        /*check MSG fail*/
        if (CustomStrUtils.isMsgFail(msg.getCustomStr())) {
            chatLayout.sendMessage(msg, true, new AbsChatLayout.OnChatCallback() {
                @Override
                public void onSuccess() {
                    pendingMsgIndex = 0;
                    resendFailedMessages(messages);
                }

                @Override
                public void onFail() {
                    resendFailedMessages(messages);
                }
            });
        } else {
            resendFailedMessages(messages);
        }
    }

    @Subscribe
    public void onEvent(UpdateMessageListEventBus bean) {
        if (!isResumed()) {
            return;
        }

        chatLayout.synchronizeMsgData();
    }

    /**
     * Plays the Lottie animation only when the gift's sender is this chat's peer.
     */
    @Subscribe
    public void onEvent(GiftAnimEventBus bean) {
        if (!isResumed()) {
            return;
        }

        LogUtils.d("GiftAnimEventBus", "giftId = " + bean.getGiftId());
        if (chatLayout.getChatInfo().getId().equals(bean.getFromUid())) {
            GiftAnimLoader.getInstance()
                    .play(giftAnimView,
                            bean.getGiftId(),
                            bean.getGiftAnim());
        }

    }

    @Subscribe
    public void onEvent(ShowGiftEventBus bean) {
        if (!isResumed()) {
            return;
        }

        presenter.showGift();
    }


    /**
     * No resume check here, so presenter may still be null before the first onResume.
     */
    @Subscribe
    public void onEvent(MainUserInfoEventBus bean) {
        if (presenter != null) {
            presenter.refreshUserInfo();
        }
    }


    /**
     * Delivered on the main thread and dispatched by enum value. For live tips, a missing or
     * non-int "live_id" throws inside the try block, and the exception is swallowed, so the live
     * page simply does not open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonObjectEvenBus bean) {
        if (bean.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_UpdateNum) {
            if (presenter != null) {
                presenter.updateNum();
            }
        }
        else if (bean.getEvenBusEnum() == CommonEvenBusEnum.Common_Voice_Loading) {

        }
        else if (bean.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_SubStopRed) {
            if (presenter != null) {
                presenter.stopSubRed();
            }
        }
        else if (bean.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_Cancel_Notice) {
            chatLayout.getInputLayout().hidePanels();
        }
        else if (bean.getEvenBusEnum() == CommonEvenBusEnum.Common_Live_Tips) {
            try {
                Map<String, Object> map = bean.getMap();
                int id = (int) map.get("live_id");
                RouteHelper.openLivePage(ActivityStackManager.getInstance().getTopActivity(), id);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stops any audio message playback and tells the presenter that the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        AudioPlayer.getInstance().stopPlay();
        presenter.onPause();
    }

    /**
     * Same mic hand-off as the back arrow in initView, but it does not finish the activity, and it
     * parses the static targetUid instead of the layout's chat id.
     */
    public void onFragmentBackPressed() {
        Log.d("devlog", "FragBackPressed");

        if (micJoined) {
            SharedPrefUtils.putPackageSpValue(ActivityStackManager.getInstance().getTopActivity(), FloatingService.KEY_FLOAT_MODE, 2);

            if (micVoiceId.equals("")) {
                micVoiceId = AppSession.getAvatar();
            }
            GlobalAudioManager.getInstance()
                    .showDelayed(1, micVoiceId, Integer.valueOf(targetUid), 1);
        }
    }

    /**
     * A null state or type 0 sends the invite directly; any other type first asks whether to keep
     * the current voice.
     */
    public final void checkVoiceBeforeInvite() {
        GlobalAudioManager.AudioState audioState = GlobalAudioManager.getInstance()
                .getState();
        if (audioState == null || audioState.type == 0) {
            sendMicInvite();
        }
        else {
            ConfirmDialog dgg =
                    new ConfirmDialog( getActivity(),
                            2,
                            "是否保留当前语音",
                            "你当前正在连麦中",
                            x->{
                        onKeepVoiceChosen(x);
                    });
            dgg.setButtonText("不保留", "保留");
            dgg.show();
        }
    }

    /**
     * Sends the invite with t_uid and mini_win set to 1. If parsing fails, the status is not "ok"
     * or res is missing, a dialog shows the server's msg when it is non-empty and a default text
     * otherwise. result 1 counts as success and is checked before code 3, which opens the peer's
     * info dialog. Every other outcome shows the same kind of dialog.
     */
    public final void sendMicInvite() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("t_uid", targetUid);
        hashMap.put("mini_win", 1);
        HttpClient.request(ApiService.getApi()
                .inviteMicJoin(ApiService.buildBody(hashMap)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int code) {
                        MicJoinInvite r = JsonUtils.fromJson(response, MicJoinInvite.class);
                        if(r == null || !"ok".equals(r.status) || r.res == null) {
                            new ConfirmDialog( getActivity(),
                                    1,
                                    "不能邀请连麦",
                                    r != null && r.msg != null && !r.msg.isEmpty() ? r.msg : "对方正不能连麦，请稍后再试",
                                    x->{
                            }).show();
                            return;
                        }
                        if(r.res.result == 1) {
                            inviteSent = true;
                            ToastUtil.toastShortMessage("邀请成功！");
                        } else if(r.res.code == 3) {
                            UserInfoDialog userInfoDialog = new UserInfoDialog(getActivity(), targetUid);
                            userInfoDialog.show();
                        } else {
                            new ConfirmDialog( getActivity(),
                                    1,
                                    "不能邀请连麦",
                                    r.msg != null && !r.msg.isEmpty() ? r.msg : "对方正不能连麦，请稍后再试",
                                    x->{
                            }).show();
                        }
                    }

                    @Override
                    public void httpFail(String msg, int code) {
                        ToastUtil.toastShortMessage("邀请出错，请重试！");
                    }
                });
    }

    /**
     * true keeps the current voice and sends no invite; false calls leaveAllVoice and invites only if
     * that request succeeds.
     */
    private void onKeepVoiceChosen(boolean b) {
        if (b) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        HttpClient.request(ApiService.getApi()
                .leaveAllVoice(ApiService.buildBody(hashMap)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int code) {
                        sendMicInvite();
                    }

                    @Override
                    public void httpFail(String msg, int code) {
                    }
                });
    }

    /**
     * Shows the closed icon when muted and the open icon otherwise.
     */
    public final void updateMicMuteIcon(boolean muted) {
        if (muted) {
            chatLayout.getChatMicMute().setImageResource(R.drawable.icon_voice_small_close);
        } else {
            chatLayout.getChatMicMute().setImageResource(R.drawable.icon_voice_small_open);
        }
    }

    /**
     * Own avatar goes into the first holder and the peer's into the second. Selecting the voice
     * switch marks the voice as on, matching the toggle in onVoiceSwitchClick.
     */
    public void showMicJoined(String head_url) {
        ImageLoader2.loadImage(chatLayout.Mic1Holder(), AppSession.getAvatar(), 0, -1);
        ImageLoader2.loadImage(chatLayout.Mic2Holder(), head_url, 0, -1);

        /*notify voice enable*/
        micJoined = true;
        micVoiceId = head_url;
        chatLayout.getInputLayout().getVoiceSwitch().setSelected(true);
    }

    public void showMicRejected(String nickname) {
        ToastUtil.toastShortMessage(nickname + "拒绝了连麦");
    }

    /**
     * Asked only when the user's own voice type is non-zero. The answer is forwarded with the
     * requester's uid to onKeepVoiceBeforeAccept.
     */
    public void confirmKeepVoice(int f_uid) {
        ConfirmDialog dgg =
                new ConfirmDialog( getActivity(),
                        2,
                        "是否保留当前语音",
                        "你当前正在连麦中",
                        x->{
                            onKeepVoiceBeforeAccept(f_uid, x);
                });
        dgg.setButtonText("不保留", "保留");
        dgg.show();
    }

    /**
     * Same rule as onKeepVoiceChosen, but the follow-up after leaveAllVoice is accepting f_uid's
     * request.
     */
    private void onKeepVoiceBeforeAccept(int f_uid, boolean b) {
        if (b) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        HttpClient.request(ApiService.getApi()
                .leaveAllVoice(ApiService.buildBody(hashMap)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int code) {
                        httpService.micJoinAccept(f_uid,
                                0);
                    }

                    @Override
                    public void httpFail(String msg, int code) {
                    }
                });
    }

    public void onMicStatusUpdate(String code) {
    }

    /**
     * Does nothing until a voice id is known, for example after a disconnect event has cleared it.
     */
    public void muteVoice() {
        if(pendingVoiceId.isEmpty())
            return;
        LantaRenManager.getInstance().setRoomMute(pendingVoiceId, true);
    }

    public void unmuteVoice() {
        if(pendingVoiceId.isEmpty())
            return;
        LantaRenManager.getInstance().setRoomMute(pendingVoiceId, false);
    }

    /**
     * Restores an existing join when the chat opens. Unlike the other mic requests, the body is
     * built from JSON here. Nothing happens when the parse fails or join_info is missing or has
     * t_stat 0. Otherwise the voice id is stored, the peer's avatar is fetched from their detail
     * and placed in the holders, and the global audio window is hidden.
     */
    public final void loadMicStat() {
        Map<String, Object> map = new HashMap<>(1);
        map.put("t_uid", targetUid);
        String json = JsonUtils.toJson(map);
        HttpClient.request(ApiService.getApi()
                .getUserMicStat(ApiService.buildJsonBody(json)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int code) {
                        UserMicStatBean r = JsonUtils.fromJson(response, UserMicStatBean.class);
                        LogFilter.logDebug(TAG, JsonUtils.toJson(r));
                        if (r == null || r.res == null)
                            return;
                        UserMicStatBean.JoinInfo info = r.res.join_info;
                        if(info == null || info.t_stat == 0)
                            return;
                        pendingVoiceId = info.voice_id;
                        httpService.getOtherDetail(targetUid, 0, new HttpCallback() {
                            @Override
                            public void httpSuccess(String response, int i) {
                                OtherDetailBean voiceBean = JsonUtils.fromJson(response, OtherDetailBean.class);
                                showMicJoined(voiceBean.getRes()
                                        .getAvatar());
                                GlobalAudioManager.getInstance()
                                        .hide();
                                micJoined = true;
                            }

                            @Override
                            public void httpFail(String msg, int code) {
                            }
                        });
                    }
                    @Override
                    public void httpFail(String msg, int code) {
                    }
                });
    }
}

/*
 * Gathers the app's chat actions: it holds the C2C chat kit plus two HTTP services looked up
 * through ARouter by path, and offers methods that set the current conversation, send custom tip
 * messages, game-chat messages and gifts. setChatInfo also stores the peer id in the static
 * UikitHttp.toUid, which sendGift later reads for its gift event and recharge target, so it should
 * run before gifting. Gifts go two ways: sendGift lets the gift dialog contact the server through
 * mHttpService and then sends an IM gift message, while the voice-room methods call the giveGifts
 * API and only post EventBus events. Server replies are parsed as JSON, where status "ok" means
 * success; code 5010 opens the recharge dialog for gifts and 4030 does so for game invites.
 */
package com.draravia.fruit.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.fruit.dialog.GiftSelectDialog;
import com.draravia.fruit.eventbus.GameGiftEventBus;
import com.draravia.fruit.eventbus.GiftAnimEventBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.lantaren.bean.GiftSendBean;
import com.draravia.ydd.evenbus.UpUserEvenBus;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;
import com.tencent.qcloud.tim.uikit.bean.GiftNewList;
import com.tencent.qcloud.tim.uikit.bean.MsgBean;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpOrderService;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpCallback2;

import callback.HttpClient;

import app.dialog2.RechargeDialog;

import app.activity.ActivityStackManager;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import app.account.DialogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ui.AppSession;

import app.dialog7.GiftDialog;

import org.jetbrains.annotations.NotNull;

import app.network.ApiService;

import toast.ToastUtils2;

public class ChatManager {
    private C2CChatManagerKit mC2CChatManager;
    private HttpService mHttpService;
    private HttpOrderService mHttpOrderService;

    /**
     * Created on the first getInstance call and reused from then on.
     */
    private static ChatManager mChatManager;

    private ChatManager() {
        // The casts need these paths to be registered with implementations of HttpOrderService and
        // HttpService; otherwise navigation's result fails the cast here.
        mHttpOrderService = (HttpOrderService) ARouter.getInstance().build("/http/UikitOrderHttp").navigation();
        mHttpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        mC2CChatManager = C2CChatManagerKit.getInstance();
    }

    public static ChatManager getInstance() {
        if (mChatManager == null) {
            mChatManager = new ChatManager();
        }
        return mChatManager;
    }

    /**
     * Only the kit's chat is torn down; this singleton and its services stay, so later calls reuse
     * the same kit reference.
     */
    public void destroyChat() {
        if (mC2CChatManager != null) {
            mC2CChatManager.destroyChat();
        }
    }

    public C2CChatManagerKit getChatManager() {
        return mC2CChatManager;
    }

    /**
     * 设置对方id
     */
    public void setChatInfo(String uid) {
        // Static value read by sendGift for the GameGiftEventBus receiver and the 5010 recharge
        // target, so it must be set before gifting.
        UikitHttp.toUid = uid;
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(uid);
        // The uid is also used as the chat name.
        chatInfo.setChatName(uid);
        mC2CChatManager.setCurrentChatInfo(chatInfo);
    }

    public void setGroupChatInfo(String id) {
        // Group ids go to the GroupChatManagerKit singleton, not mC2CChatManager, using a
        // GroupInfo instance typed as Group.
        ChatInfo chatInfo = new GroupInfo();
        chatInfo.setType(TIMConversationType.Group);
        chatInfo.setId(id);
        chatInfo.setChatName(id);
        GroupChatManagerKit.getInstance().setCurrentChatInfo(chatInfo);
    }

    /**
     * Same as setChatInfo except UikitHttp.toUid is left unchanged, so sendGift keeps targeting
     * the previous peer.
     */
    public void setCommonChatInfo(String id) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(id);
        chatInfo.setChatName(id);
        mC2CChatManager.setCurrentChatInfo(chatInfo);
    }

    public void sendInviteGame(CustomMsgStringBean.MessageDataBean data, int type) {
        // Only a reply that is not "ok" produces UI: code 4030 opens the recharge dialog with type
        // 4 on the top activity, and any other failure toasts the server message.
        mHttpOrderService.inviteGameCallback(data, type, new HttpCallback() {
            @Override
            public void httpFail(String msg, int errorCode) {
                ToastUtil.toastLongMessage(msg);
            }

            @Override
            public void httpSuccess(String msg, int errorCode) {
                JavaCommonBean bean = JsonUtils.fromJson(msg, JavaCommonBean.class);
                // A reply that cannot be parsed gives a null bean and ends in the failure toast
                // with an empty message.
                if (bean == null || !"ok".equals(bean.getStatus())) {
                    if (bean != null && bean.getCode() == 4030) {
                        Activity activity = ActivityStackManager.getInstance().getTopActivity();
                        RechargeDialog.Companion.showWithType(activity, 4);
                    } else {
                        ToastUtil.toastLongMessage(String.format(Locale.CHINA, "操作失败！%s",
                                bean == null ? "" : bean.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * The content is the Gson JSON of a CustomMsgStringBean with msg_type 1000 and msg_type_desc
     * 2015, and the tips sit as their own JSON string in msg_data; for tips "hi", msg_data is the
     * string {"tips":"hi"}, escaped inside the outer JSON.
     */
    public void sendCommonTips(String tips) {
        Gson gson = new Gson();
        CustomMsgStringBean customMsgBean = new CustomMsgStringBean();
        customMsgBean.setMsg_type(1000);
        customMsgBean.setMsg_type_desc(2015);

        Map<String, String> params = new HashMap<>();
        params.put("tips", tips);
        String paramJson = JsonUtils.toJson(params);
        customMsgBean.setMsg_data(paramJson);

        String content = gson.toJson(customMsgBean);
        MessageInfo msgInfo = MessageInfoUtil.buildCustomMessage(content);
        // The second type is the same 2015 as msg_type_desc, and the message type is 128.
        msgInfo.setMsgTypeSecond(2015);
        msgInfo.setMsgType(128);

        // Both outcomes are ignored, so a failed tip gives the user no feedback.
        mC2CChatManager.sendMessage(msgInfo, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String msg) {

            }
        });
    }

    /**
     * Same as sendCommonTips except that 2020 is used in both msg_type_desc and the second type.
     */
    public void sendOrderTips(String tips) {
        Gson gson = new Gson();
        CustomMsgStringBean customMsgBean = new CustomMsgStringBean();
        customMsgBean.setMsg_type(1000);
        customMsgBean.setMsg_type_desc(2020);

        Map<String, String> params = new HashMap<>();
        params.put("tips", tips);
        String paramJson = JsonUtils.toJson(params);
        customMsgBean.setMsg_data(paramJson);

        String content = gson.toJson(customMsgBean);
        MessageInfo msgInfo = MessageInfoUtil.buildCustomMessage(content);
        msgInfo.setMsgTypeSecond(2020);
        msgInfo.setMsgType(128);

        mC2CChatManager.sendMessage(msgInfo, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String msg) {

            }
        });
    }

    public void sendGameChatMsg(String text, int payMode) {
        MessageInfo msgInfo = MessageInfoUtil.buildGameChatMessage(text);
        // Registered on the kit before sending; when the kit invokes it, the recharge dialog opens
        // on whichever activity is on top at that moment.
        mC2CChatManager.setShowAloneMoeCoinPayDialog(() -> {
            //  跳转充值
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            RechargeDialog.Companion.show(activity);
        });
        // payMode is passed to the kit unchanged; success and failure both toast.
        mC2CChatManager.sendGameChatMsg(msgInfo, payMode, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.toastLongMessage("发送成功");
            }

            @Override
            public void onError(String module, int errCode, String msg) {
                ToastUtil.toastLongMessage(msg);
            }
        });
    }

    public void sendGift(Activity activity) {
        // giftType defaults to 1.
        sendGift(activity, 1);
    }

    public void sendGift(Activity activity, int giftType) {
        // The dialog gets mHttpService and reports the server reply as msg; giftType goes both to
        // the dialog and, on success, into buildGiftMessage.
        GiftSelectDialog.Companion.showDialog(mHttpService, activity, new GiftSelectDialog.GiftSendListener() {
            @Override
            public void onSendFailListener(@NotNull String msg, int errorCode) {
                ToastUtil.toastLongMessage(msg);
            }

            @Override
            public void onSendSucListener(GiftListBean.ResBean.GiftBean gift, @NotNull String msg, int errorCode) {
                MsgBean bean = JsonUtils.fromJson(msg, MsgBean.class);
                // A null bean, a status other than "ok" or a missing res each skip the IM message;
                // the gift_log_id from res is what the message carries.
                if (bean != null && "ok".equals(bean.getStatus()) && bean.getRes() != null) {
                    MessageInfo msgInfo = MessageInfoUtil.buildGiftMessage(gift, bean.getRes().getGift_log_id(),
                            giftType);
                    mC2CChatManager.sendMessage(msgInfo, false, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtil.toastLongMessage("礼物发送成功");

                            //  同时发送礼物更新事件
                            GameGiftEventBus eventBus = new GameGiftEventBus();
                            // The sender comes from AppSession and the receiver from
                            // UikitHttp.toUid, so the event follows the last setChatInfo call.
                            eventBus.setFromUid(AppSession.getUidString());
                            eventBus.setToUid(UikitHttp.toUid);
                            eventBus.setGiftName(gift.getGift_name());
                            eventBus.setGiftPicture(gift.getGift_picture());
                            eventBus.setGiftId(gift.getGift_id());
                            EventBus.getDefault().post(eventBus);
                        }

                        @Override
                        public void onError(String module, int errCode, String msg) {
                            ToastUtil.toastLongMessage("礼物发送失败");
                        }
                    });
                } else if (bean != null) {
                    // A reply that parses but fails shows the server message; one that cannot be
                    // parsed shows nothing at all.
                    ToastUtil.toastLongMessage(bean.getMsg());
                    // 5010 opens recharge with pay-for type 2, aimed at the current peer from
                    // UikitHttp.toUid.
                    if (bean.getCode() == 5010) {
                        //  跳转充值
                        RechargeDialog.Companion.showWithPayFor(activity, 2, UikitHttp.toUid);
                    }
                }
            }
        }, giftType);
    }

    public void sendVoiceChatRoomGift(Activity activity, String receiverUid) {
        // Defaults to the non-full dialog style.
        sendVoiceChatRoomGift(activity, receiverUid, false);
    }

    public void sendVoiceChatRoomGift(Activity activity, final String receiverUid, boolean isFullStyle) {
        // The dialog callback supplies the chosen gift and count; each pick posts a giveGifts
        // request directly, with no IM message sent.
        GiftDialog.Launcher.show2(activity, receiverUid, isFullStyle, false, ((gift, count) -> {
            // text and room_id are sent empty, from_pack as 0, and second_msg_type takes the
            // gift's own type.
            Map<String, Object> map = new HashMap<>();
            map.put("gift_id", gift.getGift_id());
            map.put("to_uid", receiverUid);
            map.put("second_msg_type", gift.getGift_type());
            map.put("text", "");
            map.put("number", count);
            map.put("room_id", "");
            map.put("from_pack", 0);

            HttpClient.request(ApiService.getApi().giveGifts(ApiService.createBody(map)), new HttpCallback2() {
                @Override
                public void httpFail(String msg, int errorCode) {
                    ToastUtils2.show("网络请求失败");
                }

                @Override
                public void httpSuccess(String data, int errorCode) {
                    GiftSendBean bean = JsonUtils.fromJson(data, GiftSendBean.class);
                    if (bean == null) {
                        ToastUtil.toastLongMessage("礼物发送失败");
                        return;
                    }

                    // On success GiftAnimEventBus carries the gift id, its animation and the
                    // receiver, then UpUserEvenBus is posted before the toast.
                    if ("ok".equals(bean.status) && bean.res != null) {
                        EventBus.getDefault().post(new GiftAnimEventBus(gift.getGift_id(), gift.getGift_animation(), receiverUid));
                        EventBus.getDefault().post(new UpUserEvenBus());
                        ToastUtil.toastLongMessage("礼物发送成功");
                    } else {
                        ToastUtil.toastLongMessage(bean.getMsg());
                        // Same 5010 recharge branch as sendGift, but aimed at receiverUid instead
                        // of UikitHttp.toUid.
                        if (bean.code == 5010) {
                            //  跳转充值
                            RechargeDialog.Companion.showWithPayFor(activity, 2, receiverUid);
                        }
                    }
                }
            });
        }));
    }

    public void sendVoiceChatRoomGift2(final Activity activity, String uid) {
        // Differs from sendVoiceChatRoomGift only in the flags given to show2, non-full style and
        // true as the fourth argument; the request and reply handling are identical.
        GiftDialog.Launcher.show2(activity, uid, false, true, ((gift, count) -> {
            Map<String, Object> map = new HashMap<>();
            map.put("gift_id", gift.getGift_id());
            map.put("to_uid", uid);
            map.put("second_msg_type", gift.getGift_type());
            map.put("text", "");
            map.put("number", count);
            map.put("room_id", "");
            map.put("from_pack", 0);

            HttpClient.request(ApiService.getApi().giveGifts(ApiService.createBody(map)), new HttpCallback2() {
                @Override
                public void httpFail(String msg, int errorCode) {
                    ToastUtils2.show("网络请求失败");
                }

                @Override
                public void httpSuccess(String data, int errorCode) {
                    GiftSendBean bean = JsonUtils.fromJson(data, GiftSendBean.class);
                    if (bean == null) {
                        ToastUtil.toastLongMessage("礼物发送失败");
                        return;
                    }

                    if ("ok".equals(bean.status) && bean.res != null) {
                        EventBus.getDefault().post(new GiftAnimEventBus(gift.getGift_id(), gift.getGift_animation(), uid));
                        EventBus.getDefault().post(new UpUserEvenBus());
                        ToastUtil.toastLongMessage("礼物发送成功");
                    } else {
                        ToastUtil.toastLongMessage(bean.getMsg());
                        if (bean.code == 5010) {
                            //  跳转充值
                            RechargeDialog.Companion.showWithPayFor(activity, 2, uid);
                        }
                    }
                }
            });
        }));
    }
}

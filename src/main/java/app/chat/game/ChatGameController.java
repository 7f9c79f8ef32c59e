/*
 * Connects one chat screen to the app's order, gift and chat-lock features. After attach, the
 * message layout calls onDraw for each custom message. onDraw reads the message's type pair and
 * hands it to a CustomMessageViews builder, passing this controller as the listener for
 * game-invite and service-soon cards. Local notices are built as custom messages and put into the
 * chat's message repository, so they come back through onDraw as lock or unlock cards. Order and
 * lock data come from HTTP services looked up by route on each call; their answers update the
 * notice layout, open a dialog or toast the error.
 */
package app.chat.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.fruit.bean.ChatLockBean;
import com.draravia.fruit.utils.ChatManager;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.YddGameOrderBean;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.config.CustomMsgConfig;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpOrderService;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.dialog2.ChatLockDialog;
import app.json.JsonUtils;
import app.ui.AppSession;

/**
 * The game, order and gift side of a chat screen: it draws the app's cards into the message list
 * (CustomMessageViews), keeps the order notice above the list, puts the screen's local notices
 * (locked chat, refused content) into the list, opens the gift panel, and unlocks a locked chat.
 */
public class ChatGameController implements MessageLayout.IOnCustomMessageDrawListener,
        CustomMessageViews.GameInviteListener, CustomMessageViews.ServiceSoonListener {

    /** The answer of a card's choice (voice or video of an intimacy card). */
    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    /**
     * Used for the gift panel (only when it is an Activity), the lock dialog and the
     * finished-order and review cards.
     */
    private final Context context;
    /**
     * Set by attach and cleared by release; methods that work on the open chat check it for null
     * and do nothing without it.
     */
    private ChatLayout chatLayout;
    /**
     * When false, showGiftSelect2, and with it the gift unlock path, opens nothing.
     */
    private boolean giftEnabled = true;
    /**
     * Button state shown on the order notice before gameOrderDetail answers; 0 until set from
     * outside.
     */
    private int orderState;

    public ChatGameController(Context context) {
        this.context = context;
    }

    /** Draws the chat's cards and serves its order notice from now on. */
    public void attach(ChatLayout chatLayout) {
        this.chatLayout = chatLayout;
        // Registering as the draw listener is what routes custom messages to onDraw; without it
        // this class draws no cards.
        chatLayout.getMessageLayout().setOnCustomMessageDrawListener(this);
    }

    public void bindChatLayout(ChatLayout chatLayout) {
        attach(chatLayout);
    }

    public void release() {
        // Stops the countdown first, because stopCountdowns reaches the notice layout through
        // chatLayout and would do nothing once it is null; then onDraw is unhooked so the old
        // layout no longer calls into this controller.
        stopCountdowns();
        if (chatLayout != null) {
            chatLayout.getMessageLayout().setOnCustomMessageDrawListener(null);
            chatLayout = null;
        }
    }

    public void onPause() {
        stopCountdowns();
    }

    /** Stops the order notice's countdown. */
    public void stopCountdowns() {
        if (chatLayout != null) {
            chatLayout.getNoticeLayout().stopCount();
        }
    }

    public void setGiftEnabled(boolean enabled) {
        giftEnabled = enabled;
    }

    /** The order state shown until the order's details arrive. */
    public void setOrderState(int state) {
        orderState = state;
    }

    public void onSymbolClick() {
        showGiftUnlock2();
    }

    public void showGift() {
        showGiftSelect2();
    }

    /** The gift panel of the chat. */
    public void showGiftSelect2() {
        // sendGift takes an Activity, so a plain Context or disabled gifts make the call a no-op.
        if (!giftEnabled || !(context instanceof Activity)) {
            return;
        }
        ChatManager.getInstance().sendGift((Activity) context);
    }

    /** The gift panel, to unlock a locked chat by a gift. */
    public void showGiftUnlock2() {
        showGiftSelect2();
    }

    /** The locked-chat notice in the list; a tap on it offers the lock dialog. */
    public void showChatLock(ChatLayout layout) {
        addNotice(layout, CustomMsgConfig.IM_MSG_CHAT_LOCK);
    }

    /**
     * Builds a local custom message whose JSON body has type TX_MSG_COMMON_TIPS and the given code
     * as its second type; onDraw reads both back to pick the lock card or the unlock-success card.
     * The code is also set as the message's second type, and the message is marked as sent before
     * it goes to the repository.
     */
    private void addNotice(ChatLayout layout, int second) {
        CustomMsgStringBean bean = new CustomMsgStringBean();
        bean.setMsg_type(CustomMsgConfig.TX_MSG_COMMON_TIPS);
        bean.setMsg_type_desc(second);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(JsonUtils.toJson(bean));
        info.setMsgTypeSecond(second);
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        addLocal(layout, info);
    }

    /**
     * Looks up the HTTP service by its route on every call; the result is not kept.
     */
    private static HttpService http() {
        return (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
    }

    /** On opening the chat: a message to the peer that costs more than the user has may be a locked chat. */
    public void checkChatLock() {
        // Only failure matters here: a failed fee check leads to the lock query, and success
        // leaves the chat as it is.
        http().msgNeedFee(new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
            }

            @Override
            public void httpFail(String msg, int code) {
                showChatLockDialog();
            }
        });
    }

    /** Is the chat locked: then the dialog with the user's chat beans, to unlock with them or give a gift. */
    public void showChatLockDialog() {
        if (chatLayout == null || chatLayout.getChatInfo() == null) {
            return;
        }
        // Layout and peer are captured now, so an unlock tapped later goes to the chat that was
        // open when the query started.
        final ChatLayout layout = chatLayout;
        final String peer = layout.getChatInfo().getId();
        http().chatLock(peer, new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                ChatLockBean lock = JsonUtils.fromJson(response, ChatLockBean.class);
                // Only a lock flag of exactly 1 opens the dialog; an unparsable answer, a missing
                // result or any other flag shows nothing.
                if (lock == null || lock.getRes() == null || lock.getRes().getLock() != 1) {
                    return;
                }
                ChatLockDialog.Companion.show(context, lock.getRes().getChat_blance(), new ChatLockDialog.OnChatLockListener() {
                    @Override
                    public void onGiftClick() {
                        showGiftUnlock2();
                    }

                    @Override
                    public void onUnlockClick() {
                        unlockChat(layout, peer);
                    }
                });
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    private void unlockChat(ChatLayout layout, String peer) {
        // On success the unlock-success notice goes into the captured layout's chat; on failure
        // the server's message is toasted and the chat stays locked.
        http().unLockChat(peer, new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                addNotice(layout, CustomMsgConfig.IM_MSG_CHAT_LOCK_SUC);
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    public void sendOrderTip(ChatLayout layout) {
        showChatLock(layout);
    }

    /** A notice line in the list, shown on this device only. */
    public void showIllegalTip(ChatLayout layout, String text) {
        MessageInfo info = MessageInfoUtil.buildTextMessage(text);
        info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        addLocal(layout, info);
    }

    public void sendTipsMessage(ChatLayout layout, String text) {
        showIllegalTip(layout, text);
    }

    private void addLocal(ChatLayout layout, MessageInfo info) {
        // Messages go into the repository for the chat's id; with no layout or no chat info the
        // message is dropped.
        if (layout == null || layout.getChatInfo() == null) {
            return;
        }
        ChatMsgRepository.getInstance(layout.getChatInfo().getId()).addMessageInfo(info);
    }

    public void showNoOrderNotice(ChatLayout layout) {
        layout.getNoticeLayout().stopCount();
        layout.getNoticeLayout().setVisibility(View.GONE);
    }

    /** The notice of the chat's order: the game, its price and what can be done now. */
    public void showOrderNotice(ChatLayout layout) {
        final NoticeLayout notice = layout.getNoticeLayout();
        String orderId = layout.getChatInfo() == null ? null : layout.getChatInfo().getOrderId();
        // No chat info or an empty order id hides the notice and stops its countdown instead of
        // showing an empty notice.
        if (TextUtils.isEmpty(orderId)) {
            showNoOrderNotice(layout);
            return;
        }
        // Shows the notice at once with the stored orderState and a count of 0; the detail answer
        // replaces both later.
        notice.setBtnType(orderState, 0);
        notice.setVisibility(View.VISIBLE);
        HttpOrderService orderService = (HttpOrderService) ARouter.getInstance().build("/http/UikitOrderHttp").navigation();
        // Without the order service the notice keeps the placeholder state.
        if (orderService == null) {
            return;
        }
        orderService.gameOrderDetail(orderId, new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                YddGameOrderBean bean = JsonUtils.fromJson(response, YddGameOrderBean.class);
                if (bean == null || bean.getRes() == null) {
                    return;
                }
                YddGameOrderBean.ResBean order = bean.getRes();
                // The user is the consumer when their uid equals the order's user id; the notice
                // also gets the game, icon, price as text, and the status with its count.
                notice.setIsConsumer(AppSession.getUidString().equals(order.getUserId()));
                notice.setGameName(order.getGameName());
                notice.setImageUrl(order.getGameIcon());
                notice.setCost(String.valueOf(order.getPrice()));
                notice.setBtnType(order.getStatus(), order.getNum());
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    /** Shows the peer's remark or name in the title (after the user's data changed). */
    public void refreshUserInfo() {
        if (chatLayout == null || chatLayout.getChatInfo() == null) {
            return;
        }
        String peer = chatLayout.getChatInfo().getId();
        HttpService httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        String remark = httpService == null ? null : httpService.getRemarkName(peer);
        // Title choice: a non-empty remark wins, then the chat name, then the peer id; with no
        // remark and an empty chat name the bare peer id is shown.
        String name = TextUtils.isEmpty(remark) ? chatLayout.getChatInfo().getChatName() : remark;
        chatLayout.getTitleBar().setTitle(TextUtils.isEmpty(name) ? peer : name, ITitleBarLayout.POSITION.MIDDLE);
    }

    public void refreshPhone() {
        refreshUserInfo();
    }

    /** The unread messages of the other chats, next to the back button. */
    public void updateNum() {
        if (chatLayout == null) {
            return;
        }
        int unread = ConversationManagerKit.getInstance().getUnreadTotal();
        // The unread total is shown in brackets and capped: 5 gives "(5)", 120 gives "(99+)", and
        // 0 clears the left title.
        chatLayout.getTitleBar().setTitle(unread > 0 ? "(" + (unread > 99 ? "99+" : unread) + ")" : "",
                ITitleBarLayout.POSITION.LEFT);
    }

    public void showUnreadBadge() {
        updateNum();
    }

    /** Redraws the cards after the team rebate stopped (their red packets change). */
    public void stopSubRed() {
        if (chatLayout != null) {
            // Rebinds every item in the list, not only the order cards.
            chatLayout.getMessageLayout().getMessageAdapter().notifyDataSetChanged();
        }
    }

    public void checkGenderOnOpen() {
        stopSubRed();
    }

    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(info);
        if (bean == null) {
            return;
        }
        CustomMsgStringBean.MessageDataBean data = bean.getMessageDataBean();
        int second = bean.getMsg_type_desc();
        // Cards that need the peer get an empty string when no chat is attached.
        String peer = chatLayout == null || chatLayout.getChatInfo() == null ? "" : chatLayout.getChatInfo().getId();
        // Only order, gift and common-tip messages get a card from this listener; other types get
        // nothing here.
        switch (bean.getMsg_type()) {
            case CustomMsgConfig.IM_PLACE_ORDER:
                drawOrderCard(parent, info, second, data, peer);
                break;
            case CustomMsgConfig.IM_MSG_GIFT:
                // A gift card is drawn only for the chat-gift second type; other gift messages add
                // no view.
                if (second == CustomMsgConfig.IM_MSG_GIFT_CHAT) {
                    CustomMessageViews.addGiftView("点击领取", info.isSelf(), parent, data, null);
                }
                break;
            case CustomMsgConfig.TX_MSG_COMMON_TIPS:
                if (second == CustomMsgConfig.IM_MSG_CHAT_LOCK) {
                    // A tap on the lock card queries the lock again rather than reusing earlier
                    // data.
                    CustomMessageViews.addChatLockView(parent, (d, m) -> showChatLockDialog());
                } else if (second == CustomMsgConfig.IM_MSG_CHAT_LOCK_SUC) {
                    CustomMessageViews.addUnlockSuccessView(parent, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the card by the second type. The single codes are tested before the range, so a code
     * matching one of them never reaches bindOrderStatus even if it lies inside the range. An
     * invite without data or extra message falls through to the later checks. In the range, the
     * god flag is true only when the current uid equals the order's god user id, and the message's
     * extra is passed as text.
     */
    private void drawOrderCard(ICustomMessageViewGroup parent, MessageInfo info, int second,
                               CustomMsgStringBean.MessageDataBean data, String peer) {
        if (second == CustomMsgConfig.IM_MSG_GAME_INVITE && data != null && data.getExtraMessage() != null) {
            CustomMessageViews.addGameInviteView(parseOrderId(data.getExtraMessage().getOrderId()), info.isSelf(),
                    parent, data, info, this);
        } else if (second == CustomMsgConfig.IM_GOD_SERVICE_SOON || second == CustomMsgConfig.IM_SERVICE_SOON) {
            CustomMessageViews.addServiceSoonView(parent, data, info, this);
        } else if (second == CustomMsgConfig.IM_ORDER_SURE_FINISH || second == CustomMsgConfig.IM_ORDER_EVALUATE_FINISH) {
            CustomMessageViews.addOrderFinishView(parent, data, info.isSelf(), context, peer, info);
        } else if (second == CustomMsgConfig.IM_MSG_GAME_INVITE_ORDER_COMMENTED) {
            CustomMessageViews.addNewReviewView(parent, data, context, peer);
        } else if (second >= CustomMsgConfig.IM_PLACE_ORDER && second <= CustomMsgConfig.IM_ORDER_WILL_REFUND) {
            boolean god = data != null && data.getExtraMessage() != null
                    && AppSession.getUidString().equals(data.getExtraMessage().getGodUserId());
            CustomMessageViews.bindOrderStatus(parent, second, data, String.valueOf(info.getExtra()), god);
        }
    }

    /**
     * An id that is null or not a whole number, such as "abc", gives 0 instead of throwing while
     * the list is being drawn.
     */
    private static long parseOrderId(String orderId) {
        try {
            return Long.parseLong(orderId);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    @Override
    public void onRefuse(CustomMsgStringBean.MessageDataBean data) {
        // Answers a game-invite card by sending the refuse code through ChatManager; onAccept does
        // the same with the accept code.
        ChatManager.getInstance().sendInviteGame(data, CustomMsgConfig.IM_MSG_GAME_INVITE_REFUSE);
    }

    @Override
    public void onAccept(CustomMsgStringBean.MessageDataBean data) {
        ChatManager.getInstance().sendInviteGame(data, CustomMsgConfig.IM_MSG_GAME_INVITE_ACCEPT);
    }

    @Override
    public void onAgree(MessageInfo message, String messageId) {
        answerServiceSoon(message, true);
    }

    /**
     * This overload answers a service-soon card, unlike the invite refusal above, which takes the
     * message data.
     */
    @Override
    public void onRefuse(MessageInfo message, String messageId) {
        answerServiceSoon(message, false);
    }

    /** Starting the service at once (agree) or refusing it: the order's start now, or its cancel. */
    private void answerServiceSoon(MessageInfo message, boolean agree) {
        CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(message);
        HttpOrderService orderService = (HttpOrderService) ARouter.getInstance().build("/http/UikitOrderHttp").navigation();
        // A message without order data, or a missing order service, does nothing and shows no
        // error.
        if (bean == null || bean.getMessageDataBean() == null || bean.getMessageDataBean().getExtraMessage() == null
                || orderService == null) {
            return;
        }
        String orderNo = bean.getMessageDataBean().getExtraMessage().getOrderId();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                // chatLayout is checked again because release may have cleared it before the
                // answer arrived; on success the chat's messages are synchronised to show the
                // changed order.
                if (chatLayout != null) {
                    chatLayout.synchronizeMsgData();
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtil.toastShortMessage(msg);
            }
        };
        // Agree starts the service through serviceSoon; refuse cancels the whole order with the
        // same order number.
        if (agree) {
            orderService.serviceSoon(orderNo, callback);
        } else {
            orderService.orderCancel(orderNo, callback);
        }
    }
}

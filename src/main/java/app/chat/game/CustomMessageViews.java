/*
 * Static builders that inflate one layout per kind of custom chat message and attach it through
 * ICustomMessageViewGroup.addMessageContentView. The kinds covered are order status, reviews, red
 * packets, gifts, game invites, feed posts, tips, team invites and intimacy prompts. Per-message
 * state is read from and written back into the message's custom string via CustomStrUtils, and
 * static maps on MessageListAdapter can override it; examples are whether a red packet was taken,
 * a review left or an invite answered. Taps reach caller-supplied listeners through the static on*
 * handlers, some throttled to one call per 2 seconds or blocked while an in-chat game is shown.
 * Pending game invites count down with InviteCountDownTimer, which switches the card to its
 * expired state and refreshes the conversation list preview when time runs out.
 */
package app.chat.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import log.LogUtils;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.MsgTeamInviteUserBean;
import com.draravia.fruit.bean.NoticeCommonBean;
import com.draravia.fruit.bean.PKInviteBean;
import com.draravia.fruit.eventbus.ShowGiftEventBus;
import com.draravia.fruit.eventbus.UpdateMessageListEventBus;
import com.draravia.fruit.eventbus.UpdateNoticeEventBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.bean.DynamicMsgBean;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository;
import com.tencent.qcloud.tim.uikit.utils.CustomStrUtils;
import com.tencent.qcloud.tim.uikit.utils.OrderInfoUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.activity.ActivityStackManager;
import app.dialog2.GameCommentDialog;
import app.dialog3.CameraSettingDialog;
import app.json.JsonUtils;
import app.ui.AppSession;
import app.ui.RouteHelper;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageViews {
    /**
     * Log tag passed to LogUtils.error when bindOrderStatus meets a message type it has no case
     * for.
     */
    public static final String TAG = "f1";

    /**
     * Tap callback shared by the red packet, gift, chat lock, reorder and team cards. Several
     * callers pass null for one or both arguments: the chat lock and team buttons pass (null,
     * null), and the gift and reorder cards pass a null message. Implementations must therefore
     * accept nulls.
     */
    public interface ItemClickListener {
        void onItemClick(CustomMsgStringBean.MessageDataBean data, MessageInfo message);
    }

    /**
     * Receives accept and refuse taps from both game-invite layouts. Only the message data is
     * passed, and its extra message carries the order ID and game type that the card was built
     * from.
     */
    public interface GameInviteListener {
        void onRefuse(CustomMsgStringBean.MessageDataBean data);

        void onAccept(CustomMsgStringBean.MessageDataBean data);
    }

    /**
     * Callbacks for the agree and refuse buttons of the early-service card. The messageId comes
     * from MessageDataBean.getMessageId, and addServiceSoonView throttles each button separately
     * to one call per 2 seconds.
     */
    public interface ServiceSoonListener {
        void onAgree(MessageInfo message, String messageId);

        void onRefuse(MessageInfo message, String messageId);
    }

    /**
     * The card is added to the group before its texts are filled, so it is attached even for an
     * unknown type. Title and description are chosen only by msgType. Example: 1007 with
     * myIdentityIsGod true picks the first of the two long descriptions, and with false picks the
     * second.
     */
    public static void bindOrderStatus(ICustomMessageViewGroup viewGroup, int msgType,
                                       CustomMsgStringBean.MessageDataBean data, String customData,
                                       boolean myIdentityIsGod) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_order, null, false);
        viewGroup.addMessageContentView(rootView);

        TextView orderTv = rootView.findViewById(R.id.custom_order_tv);
        TextView orderDescTv = rootView.findViewById(R.id.custom_order_tv_desc);

        switch (msgType) {
            case 1000:
                orderTv.setText("有人给你下单了");
                orderDescTv.setText("对方给你下单了，请按时提供服务");
                break;
            case 1001:
                orderTv.setText("订单即将开始");
                orderDescTv.setText("订单即将开始，请确认是否开始服务");
                break;
            case 1002:
                orderTv.setText("扣款失败");
                orderDescTv.setText("订单扣款失败");
                break;
            case 1003:
                orderTv.setText("订单取消");
                orderDescTv.setText("很抱歉，老板取消了你的订单");
                break;
            case 1006:
                orderTv.setText("订单取消");
                orderDescTv.setText("订单已取消，订单金额已原路返回");
                break;
            case 1005:
                orderTv.setText("订单已取消");
                orderDescTv.setText("用户拒绝立即开始，订单金额已原路返回");
                break;
            case 1008:
                orderTv.setText("已接单");
                orderDescTv.setText("大神已接单，等待订单开始");
                break;
            case 1007:
                orderTv.setText("订单开始");
                orderDescTv.setText(myIdentityIsGod ? "订单已开始，大神接单不易，如对服务过程不满，请联系客服进行处理，愿本次体验愉快" : "订单已开始，记得主动询问老板的游戏信息并保留相关服务凭证(游戏记录或连麦记录)");
                break;
            case 1009:
                orderTv.setText("已拒绝");
                orderDescTv.setText("老板不同意立即服务,5分钟后可重新发起");
                break;
            case 1011:
                orderTv.setText("订单结束");
                orderDescTv.setText("订单已退款");
                break;
            case 1012:
                orderTv.setText("订单即将结束");
                orderDescTv.setText("请及时确认订单信息");
                break;
            // Any type not listed shows the raw customData payload as the description and also
            // logs it, so an unrecognised payload is visible both on screen and in the log.
            default:
                orderTv.setText("未知消息");
                orderDescTv.setText(customData);
                LogUtils.error(TAG, "unsupported data: " + customData);
                break;
        }
    }

    /**
     * Reuses the order-finish layout for a "new review" notice. The money row is turned into a
     * tappable "查看评价" strip and the action button is hidden, so the card has one tap target.
     */
    public static void addNewReviewView(ICustomMessageViewGroup viewGroup,
                                        CustomMsgStringBean.MessageDataBean data,
                                        Context context, String peer) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_order_finish, null, false);

        TextView title = rootView.findViewById(R.id.custom_order_finish_tv);
        TextView desc = rootView.findViewById(R.id.custom_order_desc_tv);
        TextView btn = rootView.findViewById(R.id.custom_order_btn);
        TextView bottomTv = rootView.findViewById(R.id.tvBottom);
        RelativeLayout rlMoney = rootView.findViewById(R.id.rlMoney);
        viewGroup.addMessageContentView(rootView);

        title.setText("有新评价");
        rlMoney.setVisibility(View.VISIBLE);
        btn.setVisibility(View.GONE);
        desc.setText("老板对你进行了评价，赶快看看吧~");
        bottomTv.setText("查看评价");

        // Opens the review dialog on the top activity from ActivityStackManager rather than on the
        // passed Context. It uses the current user's uid string as the first id and the chat peer
        // as the second; the two true flags are passed through unchanged.
        rlMoney.setOnClickListener(v -> GameCommentDialog.showCommentDialogHidingSubmit(
                ActivityStackManager.getInstance().getTopActivity(),
                AppSession.getUidString(),
                peer,
                true,
                true)
        );
    }

    /**
     * Red packet card with fixed title texts. The claimed or unclaimed label and its color depend
     * only on the red-packet flag in the message's custom string, so a rebind after that flag is
     * set shows 已领取.
     */
    public static void addRedPacketView(ICustomMessageViewGroup viewGroup,
                                        MessageInfo message,
                                        CustomMsgStringBean.MessageDataBean data,
                                        ItemClickListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_redpacket, null, false);

        TextView tvState = rootView.findViewById(R.id.redPacketTvState);
        TextView tvName = rootView.findViewById(R.id.redPacketTvName);
        TextView tvDesc = rootView.findViewById(R.id.redPacketTvDesc);

        tvName.setText("感谢您在农场辛勤工作");
        tvDesc.setText("我给你发了个红包，加油~");

        if (!CustomStrUtils.isRedPacketGet(message.getCustomStr())) {
            tvState.setText("点击领取");
            tvState.setTextColor(Color.parseColor("#FD5D5B"));
        } else {
            tvState.setText("已领取");
            tvState.setTextColor(Color.parseColor("#9F9F9F"));
        }

        viewGroup.addMessageContentView(rootView);

        // Only packets received from the other side get a tap handler, so a sender's own packet is
        // never clickable. onRedPacketTap also drops taps once the packet is claimed.
        if (!message.isSelf()) {
            rootView.setOnClickListener(view -> onRedPacketTap(listener, message, data, view));
        }
    }

    /**
     * Order-finished card with two faces. When isSelf is true it shows the rating button.
     * Otherwise it shows the earnings line built from getGodReceiveBeanNum; for example 30 gives
     * "订单已完成，收益:30果粒已到账…".
     */
    public static void addOrderFinishView(ICustomMessageViewGroup viewGroup,
                                          CustomMsgStringBean.MessageDataBean data,
                                          boolean isSelf, Context context, String peer,
                                          MessageInfo message) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_order_finish, null, false);

        TextView title = rootView.findViewById(R.id.custom_order_finish_tv);
        TextView desc = rootView.findViewById(R.id.custom_order_desc_tv);
        TextView btn = rootView.findViewById(R.id.custom_order_btn);
        RelativeLayout rlMoney = rootView.findViewById(R.id.rlMoney);
        viewGroup.addMessageContentView(rootView);

        title.setText("订单已完成");
        // The button label reflects the rated flag at bind time. The click handler below checks
        // the flag again, so a label bound before a rating still opens the right dialog.
        if (isSelf) {
            rlMoney.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);

            if (CustomStrUtils.isEvaluate(message.getCustomStr())) {
                btn.setText("已评价");
            } else {
                btn.setText("评价");
            }

            desc.setText("喜欢TA就给个评价吧");
        } else {
            rlMoney.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            desc.setText("订单已完成，收益:" + data.getExtraMessage().getGodReceiveBeanNum() + "果粒已到账。接单辛苦了，保持愉快心情，再接再厉，迎接更多的订单吧~");
        }

        // When isSelf is false the button is GONE, so this handler only fires on the rating face.
        // An already-rated message opens showCommentDialog. Otherwise the callback variant opens,
        // and its onSuccess marks the message rated and posts the refresh events.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomStrUtils.isEvaluate(message.getCustomStr())) {
                    GameCommentDialog.showCommentDialog(ActivityStackManager.getInstance().getTopActivity(),
                            data.getFromUid(), peer, true);
                } else {
                    GameCommentDialog.showCommentDialogWithCallback(ActivityStackManager.getInstance().getTopActivity(),
                            data.getFromUid(), peer, false, new GameCommentDialog.CommentCallback() {
                                @Override
                                public void onSuccess() {
                                    ChatActivity.chatActive = true;
                                    // After a successful rating, the message is marked rated in
                                    // its custom string, and then the notice and message-list
                                    // refresh events are posted through EventBus.getDefault().post.
                                    message.setCustomStr(CustomStrUtils.setEvaluate(message.getCustomStr(), true));
                                    // 更新 data
                                    EventBus.getDefault().post(new UpdateNoticeEventBus());
                                    EventBus.getDefault().post(new UpdateMessageListEventBus());
                                }

                                @Override
                                public void onFail() {
                                }

                            });
                }
            }
        });

        rlMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Renders a game invite and the four-way state choice below. It returns at once when data or
     * its extra message is null. Otherwise the game type picks the artwork and the invite kind
     * picks the layout and the countdown window.
     */
    public static void addGameInviteView(long orderId, boolean fromSelf,
                                         ICustomMessageViewGroup viewGroup,
                                         CustomMsgStringBean.MessageDataBean data,
                                         MessageInfo message, GameInviteListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_game_invite, null, false);

        TextView tvGameName = rootView.findViewById(com.fruitgarden.qiqiwan.R.id.tvGameName);
        TextView tvRefuse = rootView.findViewById(R.id.tvRefuse);
        TextView tvAccept = rootView.findViewById(R.id.tvAccept);
        TextView tvInviteState = rootView.findViewById(R.id.tvInviteState);
        LinearLayout layoutInviteState = rootView.findViewById(R.id.llInviteState);
        LinearLayout layoutAccept = rootView.findViewById(R.id.lLAccept);
        RelativeLayout inviteGameBg = rootView.findViewById(R.id.rlGameIconBg);
        RelativeLayout layoutRandomInvite = rootView.findViewById(R.id.randomInvite);
        ImageView iv_symbol = rootView.findViewById(R.id.ivSymbol);
        ImageView invite_game_img = rootView.findViewById(R.id.invite_game_img);

        // The symbol overlay starts hidden. Only the refused, expired and invalid paths below make
        // it visible again, and only the refused path sets the close icon explicitly.
        iv_symbol.setVisibility(View.GONE);

        if (data == null || data.getExtraMessage() == null) {
            return;
        }

        // Game type 2 gets its own background drawable, while 1 and any other value share the
        // default one. The darkened variants in the terminal states below follow the same
        // 2-versus-rest rule.
        int inviteType = data.getExtraMessage().getGameType();
        tvGameName.setText(OrderInfoUtils.getGameType(inviteType));
        if (inviteType == 1) {
            inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite);
        } else if (inviteType == 2) {
            inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_snake);
        } else {
            inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite);
        }

        String inviteTitle = data.getExtraMessage().getText();
        // Invites stay open 60 s by default. An invite whose getGameInviteType is 2 and whose text
        // is non-empty switches to the random-invite layout with a 30 s window and no refuse
        // button. It shows the text plus a price line; for example, price 5 gives "5萌币/局".
        int delayTime = 60;
        if (data.getExtraMessage().getGameInviteType() == 2 && !android.text.TextUtils.isEmpty(inviteTitle)) {
            delayTime = 30;
            layoutRandomInvite.setVisibility(View.VISIBLE);
            inviteGameBg.setVisibility(View.GONE);

            if (inviteType == 1) {
                invite_game_img.setBackgroundResource(R.drawable.icon_chat_five_game);
            } else if (inviteType == 2) {
                invite_game_img.setBackgroundResource(R.drawable.icon_chat_snake_game);
            } else {
                invite_game_img.setBackgroundResource(R.drawable.icon_chat_five_game);
            }

            tvRefuse.setVisibility(View.GONE);
            TextView invite_text_tv = rootView.findViewById(R.id.invite_text_tv);
            TextView invite_price_tv = rootView.findViewById(R.id.invite_price_tv);
            invite_text_tv.setText(inviteTitle);
            invite_price_tv.setText(data.getExtraMessage().getPrice() + "萌币/局");
        } else {
            tvRefuse.setVisibility(View.VISIBLE);
            layoutRandomInvite.setVisibility(View.GONE);
            inviteGameBg.setVisibility(View.VISIBLE);
        }

        // The status stored in the custom string wins. If it is 0, meaning none is recorded, a
        // non-zero entry in MessageListAdapter.mGameInviteMap keyed by the order ID as a string is
        // taken instead. That entry is written into the custom string and removed from the map, so
        // only the first bind of that order consumes it.
        int gameState = CustomStrUtils.getGameInviteStatus(message.getCustomStr());
        if (gameState == 0) {
            if (MessageListAdapter.mGameInviteMap.get(String.valueOf(data.getExtraMessage().getOrderId())) != null
                    && MessageListAdapter.mGameInviteMap.get(String.valueOf(data.getExtraMessage().getOrderId())) != 0) {
                gameState = MessageListAdapter.mGameInviteMap.get(String.valueOf(data.getExtraMessage().getOrderId()));
                message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), gameState));
                MessageListAdapter.mGameInviteMap.remove(String.valueOf(data.getExtraMessage().getOrderId()));
            }
        }
        // 1022, 1023 and 1024 render the answered states, which are accepted, refused and expired
        // going by their texts. Every other value, including 0, counts as still pending and is
        // decided by elapsed time in the default branch.
        switch (gameState) {
            case 1022:
                layoutAccept.setVisibility(View.GONE);
                layoutInviteState.setVisibility(View.VISIBLE);
                tvInviteState.setText(fromSelf ? "对方已接受您的邀请" : "您已接受对方的邀请");
                // The state is written only when no status is recorded yet, so an existing status
                // in the custom string is never overwritten.
                if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                    message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1022));
                }
                break;
            case 1023:
                layoutAccept.setVisibility(View.GONE);
                layoutInviteState.setVisibility(View.VISIBLE);
                tvInviteState.setText(fromSelf ? "您的邀请已被拒绝" : "您已拒绝游戏邀请");
                if (inviteType == 2) {
                    inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_snake_dark);
                } else {
                    inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_dark);
                }
                iv_symbol.setVisibility(View.VISIBLE);
                iv_symbol.setImageResource(R.drawable.icon_symbol_close);

                if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                    message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1023));
                }
                break;
            case 1024:
                layoutAccept.setVisibility(View.GONE);
                layoutInviteState.setVisibility(View.VISIBLE);
                tvInviteState.setText(fromSelf ? "您的邀请已失效" : "该邀请已失效");
                if (inviteType == 2) {
                    inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_snake_dark);
                } else {
                    inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_dark);
                }
                iv_symbol.setVisibility(View.VISIBLE);
                if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                    message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1024));
                }
                break;
            default:
                // A pending invite branches on the send time stored in the custom string. A value
                // of 0 means no valid send time and shows as expired. Otherwise the remaining time
                // is sendTime + delayTime*1000 − now. Example with a 60 s window sent at T:
                // binding at T+45000 leaves 15000 ms and starts a countdown, while binding at
                // T+70000 gives −10000 and takes the expired branch.
                long sendTime = CustomStrUtils.getCurrentTime(message.getCustomStr());
                if (sendTime == 0) {
                    //非法邀请
                    layoutInviteState.setVisibility(View.VISIBLE);
                    tvInviteState.setText(fromSelf ? "您的邀请已失效" : "邀请已失效");
                    tvAccept.setText(fromSelf ? "" : "接受");
                    if (inviteType == 2) {
                        inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_snake_dark);
                    } else {
                        inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_dark);
                    }
                    iv_symbol.setVisibility(View.VISIBLE);

                    // Recording 1024 makes every later bind take the 1024 case directly instead of
                    // recomputing from the send time.
                    if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                        message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1024));
                    }

                    layoutAccept.setVisibility(View.GONE);
                    layoutInviteState.setVisibility(View.VISIBLE);
                } else if (sendTime + delayTime * 1000 - System.currentTimeMillis() > 0) {
                    // 倒计时
                    InviteCountDownTimer timer = new InviteCountDownTimer(fromSelf, layoutAccept, layoutInviteState, tvAccept, tvInviteState,
                            sendTime + delayTime * 1000 - System.currentTimeMillis(), 1000, message);
                    // Only type-2 games pass their dark icon to the timer; other types leave
                    // iconRes at its default 0.
                    if (inviteType == 2) {
                        timer.setIconRes(R.drawable.icon_game_invite_snake_dark);
                    }
                    // The timer runs for the remaining milliseconds with a 1000 ms tick. It keeps
                    // references to this card's rows, labels and message, which it rewrites on
                    // every tick and on finish.
                    timer.start();

                    // The sender sees the waiting-state row with the countdown text, and the
                    // receiver sees the accept row with the countdown on the button.
                    layoutAccept.setVisibility(fromSelf ? View.GONE : View.VISIBLE);
                    layoutInviteState.setVisibility(fromSelf ? View.VISIBLE : View.GONE);
                } else {
                    layoutInviteState.setVisibility(View.VISIBLE);
                    tvInviteState.setText(fromSelf ? "您的邀请已失效" : "邀请已失效");
                    tvAccept.setText(fromSelf ? "" : "接受");

                    if (inviteType == 2) {
                        inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_snake_dark);
                    } else {
                        inviteGameBg.setBackgroundResource(R.drawable.icon_game_invite_dark);
                    }
                    iv_symbol.setVisibility(View.VISIBLE);

                    // The first time an invite is found expired here, 1024 is stored. If this
                    // message is the conversation's last message by isSameData, the conversation
                    // entry is refreshed through onlyUpdateUi so the list preview shows the new
                    // state too.
                    if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                        message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1024));
                        ConversationRepository conversationRepository = ConversationRepository.getInstance();
                        ConversationInfo conversationBean = conversationRepository.findConversationInfo(message.getTIMMessage().getConversation().getPeer());
                        if (conversationBean != null && conversationBean.getLastMessage().isSameData(message)) {
                            conversationBean.setLastMessage(message);
                            conversationRepository.onlyUpdateUi(conversationBean);
                        }
                    }
                    layoutAccept.setVisibility(View.GONE);
                    layoutInviteState.setVisibility(View.VISIBLE);
                }
        }

        // The view is attached only after the state has been chosen, and the click handlers are
        // set after that. Hidden buttons keep their handlers but cannot be tapped.
        viewGroup.addMessageContentView(rootView);

        // Refuse goes straight to the listener. Accept is refused with a toast while
        // AbsChatLayout.needHideGame is set and TitleBarLayout.LoadMode is 2.
        tvRefuse.setOnClickListener(view -> onInviteRefuse(listener, data, view));
        tvAccept.setOnClickListener(view -> onInviteAccept(listener, data, view));
    }

    /**
     * Variant of addGameInviteView for order-linked invites. Titles, game name and icon come from
     * OrderInfoUtils, keyed by game type and isCanSubordinates, and the countdown window is always
     * 60 s. Unlike addGameInviteView there is no null check on data or its extra message, so
     * callers must supply both.
     */
    public static void addGameInviteDetailView(boolean isCanSubordinates, long orderId,
                                               boolean fromSelf,
                                               ICustomMessageViewGroup viewGroup,
                                               CustomMsgStringBean.MessageDataBean data,
                                               MessageInfo message, GameInviteListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_game_invite, null, false);

        TextView tvFirstTitle = rootView.findViewById(R.id.invite_text_tv);
        TextView tvSecondTitle = rootView.findViewById(R.id.invite_price_tv);
        ImageView ivGameImg = rootView.findViewById(R.id.invite_game_img);
        TextView tvGameName = rootView.findViewById(R.id.tvGameName1);
        TextView tvRefuse = rootView.findViewById(R.id.tvRefuse);
        TextView tvAccept = rootView.findViewById(R.id.tvAccept);
        TextView tvInviteState = rootView.findViewById(R.id.tvInviteState);
        LinearLayout layoutInviteState = rootView.findViewById(R.id.llInviteState);
        LinearLayout layoutAccept = rootView.findViewById(R.id.lLAccept);
        ImageView iv_symbol = rootView.findViewById(R.id.ivSymbol);
        iv_symbol.setVisibility(View.GONE);

        int inviteType = data.getExtraMessage().getGameType();
        // State resolution works as in addGameInviteView: the stored status comes first, then a
        // one-shot override taken from mGameInviteMap and removed from it after it is written into
        // the custom string.
        int gameState = CustomStrUtils.getGameInviteStatus(message.getCustomStr());
        if (gameState == 0) {
            if (MessageListAdapter.mGameInviteMap.get(String.valueOf(data.getExtraMessage().getOrderId())) != null
                    && MessageListAdapter.mGameInviteMap.get(String.valueOf(data.getExtraMessage().getOrderId())) != 0) {
                gameState = MessageListAdapter.mGameInviteMap.get(String.valueOf(data.getExtraMessage().getOrderId()));
                message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), gameState));
                MessageListAdapter.mGameInviteMap.remove(String.valueOf(data.getExtraMessage().getOrderId()));
            }
        }

        // getGameFirstTitle writes straight into the TextView, while the second title is returned
        // as text. When isCanSubordinates is true the second line is set and then hidden.
        OrderInfoUtils.getGameFirstTitle(tvFirstTitle, inviteType, isCanSubordinates);
        tvSecondTitle.setText(OrderInfoUtils.getGameSecondTitle(inviteType, isCanSubordinates));
        if (isCanSubordinates) {
            tvSecondTitle.setVisibility(View.GONE);
        }
        tvGameName.setText(OrderInfoUtils.getGameType(inviteType));
        ivGameImg.setImageResource(OrderInfoUtils.getGameIcon(inviteType));

        // Unlike addGameInviteView, the terminal states here keep the game icon as set above. Only
        // the symbol overlay, the visible row and the state text change.
        switch (gameState) {
            case 1022:
                layoutAccept.setVisibility(View.GONE);
                layoutInviteState.setVisibility(View.VISIBLE);
                tvInviteState.setText(fromSelf ? "对方已接受您的邀请" : "您已接受对方的邀请");
                if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                    message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1022));
                }
                break;
            case 1023:
                layoutAccept.setVisibility(View.GONE);
                layoutInviteState.setVisibility(View.VISIBLE);
                tvInviteState.setText(fromSelf ? "您的邀请已被拒绝" : "您已拒绝游戏邀请");

                iv_symbol.setVisibility(View.VISIBLE);
                iv_symbol.setImageResource(R.drawable.icon_symbol_close);

                if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                    message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1023));
                }
                break;
            case 1024:
                layoutAccept.setVisibility(View.GONE);
                layoutInviteState.setVisibility(View.VISIBLE);
                tvInviteState.setText(fromSelf ? "您的邀请已失效" : "该邀请已失效");

                iv_symbol.setVisibility(View.VISIBLE);
                if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                    message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1024));
                }
                break;
            default:
                // The window is fixed at 60000 ms here. Example: binding 20 s after sending starts
                // a countdown of just under 40000 ms, so the first tick shows about 接受(39s)
                // because of integer division.
                long sendTime = CustomStrUtils.getCurrentTime(message.getCustomStr());
                if (sendTime == 0) {
                    //非法邀请
                    layoutInviteState.setVisibility(View.VISIBLE);
                    tvInviteState.setText(fromSelf ? "您的邀请已失效" : "邀请已失效");
                    tvAccept.setText(fromSelf ? "" : "接受");

                    iv_symbol.setVisibility(View.VISIBLE);
                    if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                        message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1024));
                    }

                    layoutAccept.setVisibility(View.GONE);
                    layoutInviteState.setVisibility(View.VISIBLE);
                } else if (sendTime + 60 * 1000 - System.currentTimeMillis() > 0) {
                    // 倒计时
                    InviteCountDownTimer timer = new InviteCountDownTimer(fromSelf, layoutAccept, layoutInviteState, tvAccept, tvInviteState,
                            sendTime + 60 * 1000 - System.currentTimeMillis(), 1000, message);
                    if (inviteType == 2) {
                        timer.setIconRes(R.drawable.icon_game_invite_snake_dark);
                    }
                    timer.start();

                    layoutAccept.setVisibility(fromSelf ? View.GONE : View.VISIBLE);
                    layoutInviteState.setVisibility(fromSelf ? View.VISIBLE : View.GONE);
                } else {
                    layoutInviteState.setVisibility(View.VISIBLE);
                    tvInviteState.setText(fromSelf ? "您的邀请已失效" : "邀请已失效");
                    tvAccept.setText(fromSelf ? "" : "接受");

                    iv_symbol.setVisibility(View.VISIBLE);
                    // Expiry is stored once and pushed to the conversation list preview, as in the
                    // expired branch of addGameInviteView.
                    if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                        message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1024));
                        ConversationRepository conversationRepository = ConversationRepository.getInstance();
                        ConversationInfo conversationBean = conversationRepository.findConversationInfo(message.getTIMMessage().getConversation().getPeer());
                        if (conversationBean != null && conversationBean.getLastMessage().isSameData(message)) {
                            conversationBean.setLastMessage(message);
                            conversationRepository.onlyUpdateUi(conversationBean);
                        }
                    }
                    layoutAccept.setVisibility(View.GONE);
                    layoutInviteState.setVisibility(View.VISIBLE);
                }
        }

        viewGroup.addMessageContentView(rootView);

        // Refuse here has no throttle or game check. Accept goes through onInviteAcceptChecked,
        // which adds a 2 s throttle on top of the game guard.
        tvRefuse.setOnClickListener(view -> onInviteRefuseDirect(listener, data, view));
        // The tag is seeded with 0L so the cast to long in onInviteAcceptChecked succeeds on the
        // first tap. That first tap always passes the throttle, since now − 0 > 2000.
        tvAccept.setTag(0L);
        tvAccept.setOnClickListener(view -> onInviteAcceptChecked(listener, tvAccept, data, view));
    }

    /**
     * Gift card whose claim state may come from a cache instead of the message. A null data
     * returns early without filling the texts.
     */
    public static void addGiftView(String customData, boolean fromSelf,
                                   ICustomMessageViewGroup viewGroup,
                                   CustomMsgStringBean.MessageDataBean data,
                                   ItemClickListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_gift, null, false);

        TextView tvName = rootView.findViewById(R.id.giftTvName);
        TextView tvDesc = rootView.findViewById(R.id.giftTvDesc);
        TextView tvState = rootView.findViewById(R.id.giftTvState);
        ImageView ivIcon = rootView.findViewById(R.id.giftIvIcon);

        if (data == null) {
            return;
        }

        // Example: number 3 gives firName "送你3个". The span starts at firName.length() (4) and runs
        // to the end of fullName, so only the gift name is colored.
        String firName = "送你" + data.getNumber() + "个";
        String secName = data.getGift_name();
        String fullName = firName + secName;
        SpannableString ss = new SpannableString(firName + secName);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3633")), firName.length(), fullName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setText(ss);
        tvDesc.setText(data.getGift_text());

        CustomMsgStringBean.MessageDataBean messageDataBean1 = null;
        int giftState;
        // A bean cached in MessageListAdapter.mGiftMap under the gift log ID takes precedence over
        // the message's own gift_state, so a state recorded there is shown on the next bind.
        if (MessageListAdapter.mGiftMap.get(String.valueOf(data.getGift_log_id())) != null) {
            messageDataBean1 = MessageListAdapter.mGiftMap.get(String.valueOf(data.getGift_log_id()));
            giftState = messageDataBean1.getGift_state();
        } else {
            giftState = data.getGift_state();
        }
        // States 1, 2 and 3 read as waiting, claimed and returned from their texts. Any other
        // value shows the claimed text to the sender and customData to the receiver. Only state 1
        // on the receiver's side, with if_friend other than 1, makes the card tappable.
        switch (giftState) {
            case 1:
                if (fromSelf) {
                    tvState.setText("等待对方接收");
                } else {
                    tvState.setTextColor(Color.parseColor("#FF3633"));
                    tvState.setText(customData);
                    if (data.getIf_friend() != 1) {
                        rootView.setOnClickListener(view -> onGiftTap(listener, fromSelf, data, view));
                    }
                }
                break;
            case 2:
                tvState.setText(fromSelf ? "对方已领取" : "已领取");
                break;
            case 3:
                tvState.setText(fromSelf ? "对方未领取,已退回" : "未领取,已退回");
                break;
            default:
                if (fromSelf) {
                    tvState.setTextColor(Color.parseColor("#A8A8A8"));
                } else {
                    tvState.setTextColor(Color.parseColor("#FF3633"));
                }
                tvState.setText(fromSelf ? "对方已领取" : customData);
                break;
        }
        // The icon uses the same placeholder drawable while loading and on error. The view is
        // attached only after text, state and icon are set.
        ImageLoader2.loadImage(ivIcon, data.getGift_picture(), R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Gold notice card. Non-empty data is parsed into NoticeCommonBean and its htxt is rendered as
     * HTML. Empty data or a null parse result leaves the layout's default text in place.
     */
    @SuppressLint("SetTextI18n")
    public static void addGoldMessageView(boolean fromSelf, ICustomMessageViewGroup viewGroup,
                                          String data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_gold, null, false);

        TextView message = rootView.findViewById(R.id.tvGoldMsgContent);
        if (!TextUtils.isEmpty(data)) {
            NoticeCommonBean noticeCommonBean = JsonUtils.fromJson(data, NoticeCommonBean.class);
            if (noticeCommonBean != null) {
                message.setText(SystemUtils.fromHtml(noticeCommonBean.getHtxt()));
            }
        }

        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Feed-post card. A dynamic_id of 0 adds the bare layout with nothing filled in and no click
     * handler.
     */
    public static void addDynamicView(ICustomMessageViewGroup viewGroup, DynamicMsgBean message) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_dynamic, null, false);

        ImageView material = rootView.findViewById(R.id.dynamic_dt_avatar);
        RadiusLinearLayout photosLayout = rootView.findViewById(R.id.dynamic_dt_image_re);
        TextView number = rootView.findViewById(R.id.dynamic_dt_image_num);
        ImageView video_play = rootView.findViewById(R.id.dynamic_dt_play);
        TextView context = rootView.findViewById(R.id.dynamic_dt_context);
        TextView time = rootView.findViewById(R.id.dynamic_dt_time);

        if (message.getDynamic_id() == 0) {
            viewGroup.addMessageContentView(rootView);
            return;
        }

        // imgs is a comma-separated list whose first entry becomes the thumbnail, and the entry
        // count becomes the badge. Example: "a.jpg,b.jpg,c.jpg" gives thumbnail a.jpg and badge
        // "3". Empty imgs gives zero entries, and both views keep their layout defaults.
        String[] photos = new String[0];
        if (!android.text.TextUtils.isEmpty(message.getImgs())) {
            photos = message.getImgs().split(",");
        }
        // The post time is shown as month/day and hour:minute via DateUtils.formatTimestamp with
        // the pattern given here.
        time.setText(DateUtils.formatTimestamp(message.getTm(), "MM/dd HH:mm"));

        if (photos.length > 0) {
            ImageLoader2.loadImage(material, photos[0], R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
            number.setText(photos.length + "");
        }

        // tp values 1 to 3 only hide the play icon. Value 4 is treated as video: the play icon is
        // shown, the image-count layout is hidden, and a non-empty video cover replaces the
        // thumbnail. Any other tp leaves the layout defaults.
        if (message.getTp() == 1) {
            video_play.setVisibility(View.GONE);
        } else if (message.getTp() == 2) {
            video_play.setVisibility(View.GONE);
        } else if (message.getTp() == 3) {
            video_play.setVisibility(View.GONE);
        } else if (message.getTp() == 4) {
            video_play.setVisibility(View.VISIBLE);
            photosLayout.setVisibility(View.GONE);

            if (!message.getVideo_cover().equals("")) {
                ImageLoader2.loadImage(material, message.getVideo_cover(), R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
            }
        }

        // An empty title falls back to the fixed text 发布了动态; otherwise the title is shown as is.
        if (message.getTitle().equals("")) {
            context.setText("发布了动态");
        } else {
            context.setText(message.getTitle());
        }

        // Tapping opens the post page on the top activity from ActivityStackManager, passing the
        // post's dynamic ID.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.openFeedPage(ActivityStackManager.getInstance().getTopActivity(), message.getDynamic_id());
            }
        });

        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Adds an inflated post layout marked GONE, so the message row receives a content view that
     * takes no space and shows nothing.
     */
    public static void addHiddenDynamicView(ICustomMessageViewGroup viewGroup, DynamicMsgBean message) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_dynamic, null, false);
        rootView.setVisibility(View.GONE);

        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Chat-lock notice. The span from 8 to 21 colors "请点击解锁与TA的聊天关系", everything after the comma
     * up to the end of the 21-character text. A tap calls the listener with null data and message.
     */
    public static void addChatLockView(ICustomMessageViewGroup viewGroup, ItemClickListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_lock, null, false);

        TextView tvMessageLock = rootView.findViewById(R.id.tvMessageLock);
        SpannableString ss = new SpannableString("未建立聊天关系,请点击解锁与TA的聊天关系");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD5F5D")), 8, 21,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessageLock.setText(ss);
        viewGroup.addMessageContentView(rootView);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(null, null);
                }
            }
        });
    }

    /**
     * Reuses the lock layout with the red packet icon and no click handler. The span from 9 to 19
     * colors "可获得红包或礼物哦!", the end of the 19-character text.
     */
    public static void addReplyRewardTipView(ICustomMessageViewGroup viewGroup) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_lock, null, false);

        TextView tvMessageLock = rootView.findViewById(R.id.tvMessageLock);
        ((ImageView) rootView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.red_packt);
        SpannableString ss = new SpannableString("及时回复对方消息，可获得红包或礼物哦!");
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD5F5D")), 9, 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessageLock.setText(ss);
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Like addRedPacketView but without the title texts, and clickable for sender and receiver
     * alike. onRedPacketOpen still drops taps once the custom string marks the packet claimed.
     */
    public static void addRedPacketClickView(ICustomMessageViewGroup viewGroup, MessageInfo message,
                                             CustomMsgStringBean.MessageDataBean data,
                                             ItemClickListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_redpacket, null, false);

        TextView tvState = rootView.findViewById(R.id.redPacketTvState);
        if (!CustomStrUtils.isRedPacketGet(message.getCustomStr())) {
            tvState.setText("点击领取");
            tvState.setTextColor(Color.parseColor("#FD5D5B"));
        } else {
            tvState.setText("已领取");
            tvState.setTextColor(Color.parseColor("#9F9F9F"));
        }
        viewGroup.addMessageContentView(rootView);

        rootView.setOnClickListener(view -> onRedPacketOpen(listener, message, data, view));
    }

    /**
     * Early-service request card with agree and refuse buttons. Its visible row comes from the
     * agree flag in the message's custom string.
     */
    public static void addServiceSoonView(ICustomMessageViewGroup viewGroup,
                                          CustomMsgStringBean.MessageDataBean data,
                                          MessageInfo message, ServiceSoonListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_service_soon, null, false);

        TextView tvDesc = rootView.findViewById(R.id.tvDesc);
        TextView tvRefuse = rootView.findViewById(R.id.tvRefuse);
        TextView tvAgree = rootView.findViewById(R.id.tvAgree);
        LinearLayout llSelect = rootView.findViewById(R.id.llSelect);
        LinearLayout llResult = rootView.findViewById(R.id.llResult);
        ImageView iv_symbol = rootView.findViewById(R.id.ivResult);
        TextView result_line2 = rootView.findViewById(R.id.tvResult);

        // The planned start time is shown only when the extra message exists; otherwise the
        // description keeps its layout default.
        if (data.getExtraMessage() != null) {
            tvDesc.setText("订单原计划于" + data.getExtraMessage().getServiceStartTime() + "开始");
        }

        // isServiceSoonAgree returns 0 to show the buttons, or 1, 2 or 3 for the agreed, refused
        // and expired results going by their texts. Any other value hides both rows. Each branch
        // re-reads the same custom string.
        if (CustomStrUtils.isServiceSoonAgree(message.getCustomStr()) == 0) {
            llSelect.setVisibility(View.VISIBLE);
            llResult.setVisibility(View.GONE);
        } else if (CustomStrUtils.isServiceSoonAgree(message.getCustomStr()) == 1) {
            llSelect.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            iv_symbol.setImageResource(R.drawable.icon_green_right);
            result_line2.setText("已同意");
            result_line2.setTextColor(0xFF61C015);
        } else if (CustomStrUtils.isServiceSoonAgree(message.getCustomStr()) == 2) {
            llSelect.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            iv_symbol.setImageResource(R.drawable.icon_red_close);
            result_line2.setText("已拒绝");
            result_line2.setLinkTextColor(0xFFFD5D5B);
        } else if (CustomStrUtils.isServiceSoonAgree(message.getCustomStr()) == 3) {
            llSelect.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            iv_symbol.setImageResource(R.drawable.icon_red_close);
            result_line2.setText("已失效");
            result_line2.setLinkTextColor(0xFFFD5D5B);
        } else {
            llSelect.setVisibility(View.GONE);
            llResult.setVisibility(View.GONE);
        }

        // The button's tag holds the time of the last accepted click. A null tag lets the first
        // click through, and later clicks within 2000 ms are dropped. Example: clicks at 0, 1500
        // and 2500 ms reach onAgree at 0 and 2500 only.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Object lastClick = v.getTag();
                    if (lastClick == null) {
                        listener.onAgree(message, data.getMessageId());
                        v.setTag(System.currentTimeMillis());
                    } else if (lastClick instanceof Long) {
                        long lastClickTime = (long) lastClick;
                        if (System.currentTimeMillis() - (lastClickTime) > 2000) {
                            listener.onAgree(message, data.getMessageId());
                            v.setTag(System.currentTimeMillis());
                        }
                    }
                }
            }
        });

        // Same throttle with its own tag, so agree and refuse are timed separately. An agree
        // followed by a refuse 500 ms later still reaches both callbacks.
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Object lastClick = v.getTag();
                    if (lastClick == null) {
                        listener.onRefuse(message, data.getMessageId());
                        v.setTag(System.currentTimeMillis());
                    } else if (lastClick instanceof Long) {
                        long lastClickTime = (long) lastClick;
                        if (System.currentTimeMillis() - (lastClickTime) > 2000) {
                            listener.onRefuse(message, data.getMessageId());
                            v.setTag(System.currentTimeMillis());
                        }
                    }
                }
            }
        });

        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Reuses the lock layout without its icon. The sender, whose uid equals from_uid, sees a plain
     * notice. The receiver sees the price in yuan.
     */
    public static void addGiftPriceView(ICustomMessageViewGroup viewGroup,
                                        CustomMsgStringBean.MessageDataBean data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_lock, null, false);

        TextView tvMessageLock = rootView.findViewById(R.id.tvMessageLock);
        ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
        ivIcon.setVisibility(View.GONE);
        // Dividing by 10d keeps the fraction. Example: gift_price 525 gives 52.5 and priceStr
        // "价值(￥52.5元)", and 520 gives "价值(￥52.0元)".
        double money = data.getGift_price() / 10d;
        if (AppSession.getUidString().equals(data.getFrom_uid())) {
            tvMessageLock.setText("对方领取了你的礼物");
        } else {
            String priceStr = "价值(￥" + money + "元)";
            String prompt = "打赏礼物" + priceStr + "已存入钱包";
            SpannableString ss = new SpannableString(prompt);
            // The span starts at 4, the length of "打赏礼物", and ends at 4 + priceStr.length(), so
            // exactly the price part is colored.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD5D5B")), 4, 4 + priceStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessageLock.setText(ss);
        }
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Single-line tip card. The view is attached before its text is set. A code with no case keeps
     * the layout's default text.
     */
    public static void addOrderTipsView(boolean isSelf, ICustomMessageViewGroup viewGroup,
                                        int code, MessageInfo message,
                                        CustomMsgStringBean.MessageDataBean data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_order_tips, null, false);

        TextView orderTipsTv = rootView.findViewById(R.id.custom_order_tips_tv);
        viewGroup.addMessageContentView(rootView);
        // Codes 41, 2015 and 2020 show server-supplied text from data.getText or getTips. For 1022
        // and 1023, isSelf flips the wording between the two parties.
        switch (code) {
            case 13:
                orderTipsTv.setText("您领取了红包");
                break;
            case 1009:
                orderTipsTv.setText("对方拒绝立即开始服务");
                break;
            case 907:
                orderTipsTv.setText("你已拒绝对方的邀请");
                break;
            case 41:
                orderTipsTv.setText(data.getText());
                break;
            case 11:
                if (isSelf) {
                    orderTipsTv.setText("对方已领取你送的礼物");
                } else {
                    orderTipsTv.setText("你已领取" + UikitHttp.lastUrl + "送的礼物");
                }
                break;
            case 24:
                orderTipsTv.setText("礼物已退回");
                break;
            case 2022:
                orderTipsTv.setText("互相关注对方，可成为好友关系，好友之间送礼物 可直接自动获取,并且聊天免费");
                break;
            case 2023:
                orderTipsTv.setText("对方关注了你，互相关注可成为好友");
                break;
            case 2024:
                orderTipsTv.setText("你们已经相互关注，恭喜你们成为好友");
                break;
            case 2015:
            case 2020:
                orderTipsTv.setText(data.getTips());
                break;
            case 1023:
                if (isSelf) {
                    orderTipsTv.setText("您已拒绝游戏邀请");
                } else {
                    orderTipsTv.setText("您的邀请已被拒绝");
                }
                break;
            case 1022:
                if (isSelf) {
                    orderTipsTv.setText("您已同意游戏邀请");
                } else {
                    orderTipsTv.setText("对方已同意游戏邀请");
                }
                break;
            case 1024:
                orderTipsTv.setText("游戏邀请已超时");
                break;
            case 2019:
                orderTipsTv.setText("请文明聊天，禁止低俗，涉黄，欺诈等行为");
                break;
            case 2013:
                // The span from 3 to 5 colors "打赏". This is the only tip with a click handler; it
                // posts ShowGiftEventBus so a subscriber can open the gift panel.
                SpannableString ss = new SpannableString("小小的打赏也是对大神最大的肯定和支持哦");
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD5E5C")), 3, 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                orderTipsTv.setText(ss);

                orderTipsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ShowGiftEventBus());
                    }
                });
                break;
        }
    }

    /**
     * Forwards a tap only when a listener exists and the custom string does not yet mark the
     * packet as claimed.
     */
    public static void onRedPacketTap(ItemClickListener listener, MessageInfo message,
                                      CustomMsgStringBean.MessageDataBean data, View view) {
        if (listener != null) {
            if (!CustomStrUtils.isRedPacketGet(message.getCustomStr())) {
                listener.onItemClick(data, message);
            }
        }
    }

    /**
     * The tapped view is tvAccept itself, so its tag must already hold a Long such as the 0L
     * seeded at bind time; otherwise the cast fails. When the throttle passes, the new time is
     * stored before onAccept is called, so a second tap within 2000 ms is dropped.
     */
    public static void onInviteAcceptChecked(GameInviteListener listener, TextView tvAccept,
                                             CustomMsgStringBean.MessageDataBean data, View view) {
        if (listener != null) {
            // Accepting is refused with a toast asking to end the current game while
            // AbsChatLayout.needHideGame is set and TitleBarLayout.LoadMode is 2.
            if (AbsChatLayout.needHideGame && TitleBarLayout.LoadMode == 2) {
                Log.i("tvAccept", "游戏里面点击无效");
                ToastUtil.toastShortMessage("请先结束当前游戏");
            } else {
                long lastClick = ((long) view.getTag());
                if (System.currentTimeMillis() - (lastClick) > 2000) {
                    tvAccept.setTag(System.currentTimeMillis());
                    listener.onAccept(data);
                }
            }
        }
    }

    /**
     * Forwards a refuse without any game check or throttle; the only condition is a non-null
     * listener.
     */
    public static void onInviteRefuse(GameInviteListener listener,
                                      CustomMsgStringBean.MessageDataBean data, View view) {
        if (listener != null) {
            listener.onRefuse(data);
        }
    }

    /**
     * Same game guard as onInviteAcceptChecked but without the throttle, so every tap outside a
     * game reaches onAccept.
     */
    public static void onInviteAccept(GameInviteListener listener,
                                      CustomMsgStringBean.MessageDataBean data, View view) {
        if (listener != null) {
            if (AbsChatLayout.needHideGame && TitleBarLayout.LoadMode == 2) {
                Log.i("tvAccept", "游戏里面点击无效");
                ToastUtil.toastShortMessage("请先结束当前游戏");
            } else {
                listener.onAccept(data);
            }
        }
    }

    /**
     * Forwards a refuse whenever a listener is present, with the same behaviour as onInviteRefuse.
     */
    public static void onInviteRefuseDirect(GameInviteListener listener,
                                            CustomMsgStringBean.MessageDataBean data, View view) {
        if (listener != null) {
            listener.onRefuse(data);
        }
    }

    /**
     * The game guard is checked before the listener, so the toast shows even when no listener is
     * set. Only the receiver's taps are forwarded, always with a null message.
     */
    public static void onGiftTap(ItemClickListener listener, boolean isSelf,
                                 CustomMsgStringBean.MessageDataBean data, View view) {
        if (AbsChatLayout.needHideGame && TitleBarLayout.LoadMode == 2) {
            Log.i("tvAccept", "游戏里面点击无效");
            ToastUtil.toastShortMessage("请先结束当前游戏，才能邀请游戏领取");
        } else {
            if (listener != null) {
                if (!isSelf) {
                    listener.onItemClick(data, null);
                }
            }
        }
    }

    /**
     * Countdown driving one invite card's accept label and waiting text. The constructor stores
     * the card's views and message, onTick rewrites both labels, and onFinish switches the card to
     * its expired state.
     */
    public static class InviteCountDownTimer extends CountDownTimer {
        public TextView tvAccept;
        public TextView tvState;
        public MessageInfo message;
        public LinearLayout llAccept;
        public LinearLayout llState;
        public boolean fromSelf;
        public int iconRes;

        public InviteCountDownTimer(boolean fromSelf, LinearLayout llAccept, LinearLayout llState, TextView tvAccept,
                                    TextView tvState, long millisInFuture, long countDownInterval,
                                    MessageInfo message) {
            super(millisInFuture, countDownInterval);
            this.tvAccept = tvAccept;
            this.tvState = tvState;
            this.message = message;
            this.llAccept = llAccept;
            this.llState = llState;
            this.fromSelf = fromSelf;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds: 14999 ms shows 接受(14s). Both labels are
            // updated on every tick, although each side sees only one of the two rows.
            tvAccept.setText("接受(" + millisUntilFinished / 1000 + "s)");
            tvState.setText("等待对方接受邀请(" + millisUntilFinished / 1000 + "s)");
        }

        /**
         * The button label resets to plain 接受 and the state row replaces the accept row, whichever
         * side is viewing.
         */
        @Override
        public void onFinish() {
            tvAccept.setText("接受");
            tvState.setText(fromSelf ? "您的邀请已失效" : "该邀请已失效");
            llState.setVisibility(View.VISIBLE);
            llAccept.setVisibility(View.GONE);
            // Expiry is stored only when no status has been recorded since binding, so an accept
            // or refuse written meanwhile is kept. The conversation preview is refreshed only when
            // this message is still the conversation's last message.
            if (CustomStrUtils.getGameInviteStatus(message.getCustomStr()) == 0) {
                message.setCustomStr(CustomStrUtils.setGameInvite(message.getCustomStr(), 1024));
                ConversationRepository conversationRepository = ConversationRepository.getInstance();
                ConversationInfo conversationBean = conversationRepository.findConversationInfo(message.getTIMMessage().getConversation().getPeer());
                if (conversationBean != null && conversationBean.getLastMessage().isSameData(message)) {
                    conversationBean.setLastMessage(message);
                    conversationRepository.onlyUpdateUi(conversationBean);
                }
            }
        }
    }

    /**
     * Team PK invite card. The sender sees no buttons, and the receiver gets refuse and accept
     * wired to two separate listeners.
     */
    public static void addTeamPkInviteView(ICustomMessageViewGroup viewGroup, boolean fromSelf,
                                           PKInviteBean customData,
                                           ItemClickListener refuseListener,
                                           ItemClickListener acceptListener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_team_pk_invite, null, false);

        TextView pk_invite_title = rootView.findViewById(R.id.pk_invite_title);
        ImageView pk_invite_icon = rootView.findViewById(R.id.pk_invite_icon);
        TextView pk_invitation_team_one_name = rootView.findViewById(R.id.pk_invitation_coin);
        LinearLayout pk_invitation_bottom_ll = rootView.findViewById(R.id.pk_invitation_bottom_ll);
        RadiusTextView pk_invitation_refuse = rootView.findViewById(R.id.pk_invitation_refuse);
        RadiusTextView pk_invitation_accept = rootView.findViewById(R.id.pk_invitation_accept);

        viewGroup.addMessageContentView(rootView);

        // Example: ticket 10, win_target 3 and tmp_type 3 give "需:10银币 | 3题"; any other tmp_type
        // gives "局" in place of "题".
        String leftText = "需:" + customData.getTicket() + "银币";
        pk_invitation_team_one_name.setText(leftText + " | "
                + customData.getWin_target() + (customData.getTmp_type() == 3 ? "题" : "局"));

        pk_invitation_bottom_ll.setVisibility(fromSelf ? View.GONE : View.VISIBLE);
        pk_invite_title.setText(customData.getText());
        ImageLoader2.loadImage(customData.getLogo(), pk_invite_icon,
                R.drawable.head_portrait, R.drawable.head_portrait);

        // Both handlers call their listener with (null, null) and no null check, so both listeners
        // must be non-null.
        pk_invitation_refuse.setOnClickListener(view -> onTeamRefuse(refuseListener, view));
        pk_invitation_accept.setOnClickListener(view -> onTeamAccept(acceptListener, view));
    }

    /**
     * Reuses the order-finish layout with the money row hidden and a "再来一单" button. A tap passes
     * the message data and a null message to the listener.
     */
    public static void addOrderAgainView(ICustomMessageViewGroup viewGroup,
                                         CustomMsgStringBean.MessageDataBean data,
                                         ItemClickListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_order_finish, null, false);

        TextView title = rootView.findViewById(R.id.custom_order_finish_tv);
        TextView desc = rootView.findViewById(R.id.custom_order_desc_tv);
        TextView btn = rootView.findViewById(R.id.custom_order_btn);
        RelativeLayout rlMoney = rootView.findViewById(R.id.rlMoney);
        viewGroup.addMessageContentView(rootView);

        title.setText("订单已完成");
        rlMoney.setVisibility(View.GONE);
        btn.setVisibility(View.VISIBLE);
        btn.setText("再来一单");
        desc.setText("体验不错的话，可以再来一单哦");

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data, null);
                }
            }
        });
    }

    /**
     * Team invite card: the logo comes from the invite bean and the apply button calls the
     * listener with (null, null). The listener must be non-null because it is called without a
     * check.
     */
    public static void addTeamInviteView(ICustomMessageViewGroup viewGroup,
                                         MsgTeamInviteUserBean customData,
                                         ItemClickListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_team_invite, null, false);

        TextView tv_apply = rootView.findViewById(com.fruitgarden.qiqiwan.R.id.tv_apply);
        ImageView iv_team_logo = rootView.findViewById(R.id.iv_team_logo);

        viewGroup.addMessageContentView(rootView);

        ImageLoader2.loadImage(customData.getLogo(), iv_team_logo,
                R.drawable.head_portrait, R.drawable.head_portrait);
        tv_apply.setOnClickListener(view -> onTeamApply(listener, view));
    }

    /**
     * Unlock success notice. The gift and 聊豆 variants are both 11 characters long before the
     * second comma, so the span from 0 to 11 colors "恭喜您，礼物解锁成功啦" or its 聊豆 counterpart.
     */
    public static void addUnlockSuccessView(ICustomMessageViewGroup viewGroup, boolean isGift) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_lock, null, false);

        TextView tvMessageLock = rootView.findViewById(R.id.tvMessageLock);
        ImageView ivIcon = rootView.findViewById(R.id.ivIcon);

        String lockMessage;
        if (isGift) {
            lockMessage = "恭喜您，礼物解锁成功啦，赶紧聊一下吧!";
        } else {
            lockMessage = "恭喜您，聊豆解锁成功啦，赶紧聊一下吧!";
        }

        ivIcon.setImageResource(R.drawable.icon_green_right);
        SpannableString ss = new SpannableString(lockMessage);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9000")), 0, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessageLock.setText(ss);
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Gift-sent card rendered from HTML. data must be non-null since it is read without a check.
     * The sender sees a fixed 礼物已发出 line and the receiver sees data.tip.
     */
    public static void addGiftSentView(boolean fromSelf, ICustomMessageViewGroup viewGroup,
                                       CustomMsgStringBean.MessageDataBean data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_subdarengift_gift, null, false);

        TextView tvName = rootView.findViewById(R.id.giftTvName);
        TextView tvDesc = rootView.findViewById(R.id.giftTvDesc);
        ImageView ivIcon = rootView.findViewById(R.id.giftIvIcon);

        tvName.setText(SystemUtils.fromHtml(data.getHtml()));
        tvDesc.setText(fromSelf ? "礼物已发出" : data.tip);
        ImageLoader2.loadImage(ivIcon, data.pic, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * System-gift notice. The span starts at 4, just after "恭喜您，", and runs to the end. Example: a
     * gift price of 100 gives "恭喜您，获得系统赠送的100金币".
     */
    public static void addGiftWinView(ICustomMessageViewGroup viewGroup,
                                      CustomMsgStringBean.MessageDataBean data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_lock, null, false);

        TextView tvMessageLock = rootView.findViewById(R.id.tvMessageLock);
        ImageView ivIcon = rootView.findViewById(R.id.ivIcon);

        // The price is cast to int with no scaling, unlike addGiftPriceView, which divides by 10.
        String priceStr = "恭喜您，获得系统赠送的" + (int) (data.getGift_price()) + "金币";
        ivIcon.setImageResource(R.drawable.red_packt);
        SpannableString ss = new SpannableString(priceStr);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD5D5B")), 4, priceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMessageLock.setText(ss);
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * URL message card showing only HTML content. The icon and URL views are hidden and no click
     * handler is set.
     */
    @SuppressLint("SetTextI18n")
    public static void addUrlMessageView(boolean fromSelf, ICustomMessageViewGroup viewGroup,
                                         String data, ItemClickListener listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_url, null, false);

        TextView tvMessageContent = rootView.findViewById(R.id.tvMessageContent);
        String htxt = "";
        if (!TextUtils.isEmpty(data)) {
            // htxt stays empty when data is empty, the key is missing or parsing throws; in that
            // case an empty HTML string is rendered.
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("htxt")) {
                    htxt = jsonObject.optString("htxt");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        rootView.findViewById(R.id.ivIcon).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tvMessageUrl)).setVisibility(View.GONE);

        tvMessageContent.setText(SystemUtils.fromHtml(htxt));
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Chat red packet notice. Each of the two lines falls back to its own fixed text when data is
     * null or that field is empty.
     */
    public static void addSubdarenRedView(boolean fromSelf, ICustomMessageViewGroup viewGroup,
                                          CustomMsgStringBean.MessageDataBean data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_subdaren_red, null, false);

        TextView tvName = rootView.findViewById(R.id.subdarenredTvName);
        TextView tvDesc = rootView.findViewById(R.id.subdarenredTvDesc);

        if (data == null || TextUtils.isEmpty(data.getHtml())) {
            tvName.setText("有1个聊天红包");
        } else {
            tvName.setText(SystemUtils.fromHtml(data.getHtml()));
        }

        if (data == null || TextUtils.isEmpty(data.tip)) {
            tvDesc.setText("主动找TA聊天，可获取此红包");
        } else {
            tvDesc.setText(data.tip);
        }

        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Activity red packet notice with the same per-line fallback rule as addSubdarenRedView, but
     * with different default texts.
     */
    public static void addSubmengRedView(boolean fromSelf, ICustomMessageViewGroup viewGroup,
                                         CustomMsgStringBean.MessageDataBean data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_submeng_red, null, false);

        TextView tvName = rootView.findViewById(R.id.submengredTvName);
        TextView tvDesc = rootView.findViewById(R.id.submengredTvDesc);

        if (data == null || TextUtils.isEmpty(data.getHtml())) {
            tvName.setText("奖励1个活跃红包");
        } else {
            tvName.setText(SystemUtils.fromHtml(data.getHtml()));
        }

        if (data == null || TextUtils.isEmpty(data.tip)) {
            tvDesc.setText("奖励当前最活跃的你, 回复可获得此红包");
        } else {
            tvDesc.setText(data.tip);
        }

        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Intimacy prompt with voice and video buttons. Title and tip fall back to fixed texts when
     * data is null or the field is empty.
     */
    @SuppressLint("SetTextI18n")
    public static void addIntimacyView(boolean fromSelf, ICustomMessageViewGroup viewGroup,
                                       CustomMsgStringBean.MessageDataBean data,
                                       ChatGameController.ResultCallback listener) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_submeng_qinmidu, null, false);

        TextView tvName = rootView.findViewById(R.id.qinmidu_title);
        TextView tvDesc = rootView.findViewById(R.id.qinmidu_desc);
        TextView tvVoice = rootView.findViewById(R.id.qinmidu_voice);
        TextView tvVideo = rootView.findViewById(R.id.qinmidu_video);

        if (data == null || TextUtils.isEmpty(data.getHtml())) {
            tvName.setText("哇！你们亲密度超过了百分之80%的人！");
        } else {
            tvName.setText(SystemUtils.fromHtml(data.getHtml()));
        }

        if (data == null || TextUtils.isEmpty(data.tip)) {
            tvDesc.setText("用语音或视频畅聊吧，快速提升亲密度！");
        } else {
            tvDesc.setText(data.tip);
        }

        // Voice reports false and video reports true as the first argument of onResult, both with
        // "1" as the second.
        tvVoice.setOnClickListener(view -> onVoiceTap(listener, view));
        tvVideo.setOnClickListener(view -> onVideoTap(listener, view));

        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Plain HTML text card. The "html" field of the JSON data is rendered, and an empty string is
     * shown when data is empty, lacks the key or fails to parse.
     */
    public static void addUrlTextView(boolean fromSelf, ICustomMessageViewGroup viewGroup,
                                      String data) {
        View rootView = LayoutInflater.from(YddApp.getAppInstance())
                .inflate(R.layout.custom_message_url_txt, null, false);

        TextView tv_txt = rootView.findViewById(R.id.tvMsgTxt);
        String html = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("html")) {
                    html = jsonObject.optString("html");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tv_txt.setText(SystemUtils.fromHtml(html));
        viewGroup.addMessageContentView(rootView);
    }

    /**
     * Runs after the camera dialog closes. The hint time is saved only for never-ask-again, the
     * camera choice is always saved, and the listener then receives true. listener must be
     * non-null.
     */
    public static void onIntimacyResult(ChatGameController.ResultCallback listener,
                                        boolean isOpenVideo, boolean isNeverAskAgain) {
        if (isNeverAskAgain) {
            RouteHelper.saveCameraSettingHintTime();
        }

        RouteHelper.saveCameraSetting(isOpenVideo);
        listener.onResult(true, "1");
    }

    /**
     * Reports a voice choice; listener must be non-null, as there is no check.
     */
    public static void onVoiceTap(ChatGameController.ResultCallback listener, View view) {
        listener.onResult(false, "1");
    }

    /**
     * With no camera-setting hint stored, the dialog is shown on the top activity and its answer
     * goes through onIntimacyResult. Once a hint exists, the video choice is reported at once
     * without the dialog.
     */
    public static void onVideoTap(ChatGameController.ResultCallback listener, View view) {
        String hint = RouteHelper.getCameraSettingHint();
        if (TextUtils.isEmpty(hint)) {
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            CameraSettingDialog.Companion.show(topActivity, (isOpen, isNeverAskAgain) -> {
                onIntimacyResult(listener, isOpen, isNeverAskAgain);
            });
        } else {
            listener.onResult(true, "1");
        }
    }

    /**
     * Called for the team PK refuse button; it forwards (null, null) with no null check on the
     * listener.
     */
    public static void onTeamRefuse(ItemClickListener listener, View view) {
        listener.onItemClick(null, null);
    }

    /**
     * Called for the team PK accept button with the same contract as onTeamRefuse.
     */
    public static void onTeamAccept(ItemClickListener listener, View view) {
        listener.onItemClick(null, null);
    }

    /**
     * Same rule as onRedPacketTap: a tap is forwarded only while the custom string does not mark
     * the packet claimed.
     */
    public static void onRedPacketOpen(ItemClickListener listener, MessageInfo message,
                                       CustomMsgStringBean.MessageDataBean data, View view) {
        if (listener != null) {
            if (!CustomStrUtils.isRedPacketGet(message.getCustomStr())) {
                listener.onItemClick(data, message);
            }
        }
    }

    /**
     * Called for the team invite apply button; it forwards (null, null) with no null check on the
     * listener.
     */
    public static void onTeamApply(ItemClickListener listener, View view) {
        listener.onItemClick(null, null);
    }
}

/*
 * Fills one row of a conversation search list with the conversation title, an avatar and a
 * one-line preview of the last message. layoutViews sets the title, loads the first icon URL into
 * converHead and passes the conversation to the icon view. It then turns a custom last message
 * into a CustomMsgStringBean through MsgTypeUtils and hands the conversation, bean and message to
 * setLastText. setLastText picks the preview text from msg_type and then msg_type_desc, often
 * colouring a leading bracketed tag with a span or Html font markup. The only state is the four
 * view fields, which the constructor looks up once.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CallMsgBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.CustomStrUtils;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import app.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import log.LogUtils;

/**
 * The view fields are found once from rootView, which the base holder supplies. Each layoutViews
 * call overwrites the title, and on most paths the preview, for whichever conversation it is
 * given.
 */
public class ConversationSearchHolder extends ConversationBaseHolder {
    /**
     * Receives the whole ConversationInfo, next to the plain image loaded into converHead.
     */
    public ConversationIconView conversationIconView;
    public TextView titleText;
    public TextView messageText;
    /**
     * Shows the first entry of the conversation's icon URL list.
     */
    public ImageView converHead;
    public ConversationSearchHolder(View itemView) {
        super(itemView);
        // Each id must exist in the inflated item layout; otherwise the matching field is null and
        // the first setText or load on it fails.
        conversationIconView = rootView.findViewById(R.id.conversation_icon);
        converHead = rootView.findViewById(R.id.iv_item_head);
        titleText = rootView.findViewById(R.id.conversation_title);
        messageText = rootView.findViewById(R.id.conversation_lastmsg);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        // The title is set before the avatar and preview work, so it still shows if anything later
        // throws.
        titleText.setText(conversation.getTitle());

        // 头像
        if (conversation.getIconUrlList() != null) {
            ImageLoader2.loadImage(converHead, conversation.getIconUrlList().get(0), 0, -1);
            conversationIconView.setConversation(conversation);
        }

        // Only the preview work is inside this try. Any exception from parsing the bean or inside
        // setLastText is caught and dropped, so messageText keeps whatever text it held when the
        // exception came.
        try {
            // 文本
            MessageInfo info = conversation.getLastMessage();
            // The bean stays null when there is no last message or its element is not a
            // TIMCustomElem. setLastText then takes its extra-text branch or its empty branch.
            CustomMsgStringBean msgStringBean = null;
            if (info != null && info.getElement() instanceof TIMCustomElem) {
                msgStringBean = MsgTypeUtils.getMsgStringBean(info);
            }
            setLastText(conversation, msgStringBean, info);
        } catch (Exception e) {
        }
    }


    /**
     * Tests are made in this order: no message, no bean, then msg_type 5 with desc 1 before the
     * general msg_type 5, then 1000, 2, 3, 4, 5, 8, 10000, 11, 1 and 9, and anything else clears
     * the preview. Most spans colour just the leading tag. "[订单]" is four characters, so a span of
     * 0 to 4 covers it; "[系统消息]" is six, so a span of 0 to 6 covers it.
     */
    public void setLastText(ConversationInfo conversation, CustomMsgStringBean msgBean, MessageInfo info) {


        // fial is placed in front of the extra text, and the span runs over exactly fial.length()
        // characters, so only that prefix gets the span colour.
        String fial = "";
        if (info != null) {
            if (msgBean == null){
                // Without a bean, the preview comes from the message's extra value passed through
                // Html.fromHtml, so markup in it becomes styling. The whole view then takes
                // list_bottom_text_bg as its base colour.
                if (info.getExtra() != null) {
                    // The custom string is checked with isMsgFail only when it is non-empty.
                    if (EmptyUtils.isEmpty(info.getCustomStr()) == false && CustomStrUtils.isMsgFail(info.getCustomStr())) {
                        fial = "";
                    }
                    SpannableString spannable = new SpannableString(fial + (Html.fromHtml(info.getExtra().toString())));
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, fial.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    messageText.setText(spannable);
                    messageText.setTextColor(rootView.getResources().getColor(R.color.list_bottom_text_bg));
                } else {
                    messageText.setText("");
                }
            } else if (msgBean.getMsg_type() == 5 && msgBean.getMsg_type_desc() == 1) {//未读消息
                if(conversation.getUnReadAndRed() > 0){
                    if (conversation.getUnReadAndRed() > 99) {
                        messageText.setText(Html.fromHtml(""));
                    } else {
                        messageText.setText(Html.fromHtml("" + conversation.getUnReadAndRed() + ""));
                    }
                    messageText.setTextColor(rootView.getResources().getColor(R.color.list_bottom_text_bg));
                }else{
                    messageText.setText("");
                }
            } else if (msgBean.getMsg_type() == 1000) {//点单消息
                int type = msgBean.getMsg_type_desc();
                switch (type) {
                    // Descs 4 and 6 show the bean's own text with no span.
                    case 4:
                    case 6:
                        messageText.setText(msgBean.getText());
                        break;
                    case 1026:
                        messageText.setText("[你有新的评价]");
                        break;
                    case 2011:
                        // For example, "[订单]订单确认完成" gets the span over characters 0 to 4, which is
                        // exactly the "[订单]" tag; the rest keeps the view colour.
                        SpannableString ss_TYPR_ORDER_SUCCESS = new SpannableString("[订单]订单确认完成");
                        ss_TYPR_ORDER_SUCCESS.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPR_ORDER_SUCCESS);
                        break;
                    case 1000:
                    case 1001:
                        SpannableString ss_TYPE_MODIFY_ORDER = new SpannableString("");
                        ss_TYPE_MODIFY_ORDER.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_MODIFY_ORDER);
                        break;
                    case 1002:
                        SpannableString ss_TYPE_RECHARGE = new SpannableString("");
                        ss_TYPE_RECHARGE.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_RECHARGE);
                        break;
                    case 1003:
                        SpannableString ss_TYPE_REFUSE_ORDER = new SpannableString("[订单]你的订单已被拒绝");
                        ss_TYPE_REFUSE_ORDER.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_REFUSE_ORDER);
                        break;
                    case 1004:
                        SpannableString ss_TYPE_ORDER = new SpannableString("[订单]对方希望立即开始服务");
                        ss_TYPE_ORDER.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_ORDER);
                        break;
                    case 1005:
                        SpannableString ss_TYPE_REFUSE_DELAYED_SERVICE = new SpannableString("[订单]对方拒绝立即开始，订单已取消");
                        ss_TYPE_REFUSE_DELAYED_SERVICE.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_REFUSE_DELAYED_SERVICE);
                        break;
                    case 1006:
                        SpannableString ss_TYPE_CANCEL = new SpannableString("[订单]订单已取消");
                        ss_TYPE_CANCEL.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_CANCEL);
                        break;
                    case 1007:
                        SpannableString ss_TYPE_SERVER_STARTED = new SpannableString("[订单]订单已开始");
                        ss_TYPE_SERVER_STARTED.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_SERVER_STARTED);
                        break;
                    case 1008:
                        SpannableString ss_TYPE_RECEIVE_ORDER = new SpannableString("[订单]对方已接单");
                        ss_TYPE_RECEIVE_ORDER.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_RECEIVE_ORDER);
                        break;
                    case 1009:
                        SpannableString ss_TYPE_REFUSE_RECEIVE_ORDER = new SpannableString("[订单]对方拒绝立即开始服务");
                        ss_TYPE_REFUSE_RECEIVE_ORDER.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_REFUSE_RECEIVE_ORDER);
                        break;
                    // Descs 1010 and 2014 both show the order-completed text.
                    case 1010:
                    case 2014:
                        SpannableString ss_TYPE_CAR_COMPLETE = new SpannableString("[订单]订单已完成");
                        ss_TYPE_CAR_COMPLETE.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_CAR_COMPLETE);
                        break;
                    case 1011:
                        SpannableString ss_TYPE_CAR_REFUND = new SpannableString("[订单]订单已退款");
                        ss_TYPE_CAR_REFUND.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_CAR_REFUND);
                        break;
                    case 1012:
                        SpannableString ss_TYPE_PAY_ORDER = new SpannableString("");
                        ss_TYPE_PAY_ORDER.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_PAY_ORDER);
                        break;
                    // The status stored in the custom string overrides what desc 1021 alone would
                    // say. With status 1024, a received message shows "游戏邀请已失效" and a sent one
                    // keeps the starting "你的游戏邀请已失效". With any other status, a sent message shows
                    // the waiting text and a received one shows the pending-invite text.
                    case 1021: {
                        String s = "你的游戏邀请已失效";
                        if (CustomStrUtils.getGameInviteStatus(info.getCustomStr()) == 1024) {
                            if (!info.isSelf()) {
                                s = "游戏邀请已失效";
                            }
                        } else if (info.isSelf()) {
                            s = "你的游戏邀请等待对方接受";
                        } else {
                            s = "你有游戏邀请待处理";
                        }
                        SpannableString ss_TYPE_GAME_INVITE_TYPE_ASK = new SpannableString("" + s);
                        ss_TYPE_GAME_INVITE_TYPE_ASK.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_GAME_INVITE_TYPE_ASK);
                        break;
                    }
                    // The wording depends on isSelf: a message sent by this side reads "游戏邀请已同意",
                    // and a received one reads "你的游戏邀请已同意".
                    case 1022: {
                        //同意
                        String s;
                        if(info.isSelf()){
                            s = "游戏邀请已同意";
                        }else{
                            s = "你的游戏邀请已同意";
                        }
                        SpannableString ss_TYPE_GAME_INVITE_TYPE_AGREE = new SpannableString(""+s );
                        ss_TYPE_GAME_INVITE_TYPE_AGREE.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_GAME_INVITE_TYPE_AGREE);
                        break;
                    }
                    // Same split as the agree case: a sent message reads "游戏邀请已拒绝", and a received
                    // one reads "你的游戏邀请被拒绝".
                    case 1023: {
                        //不同意
                        String s;
                        if(info.isSelf()){
                            s = "游戏邀请已拒绝";
                        }else{
                            s = "你的游戏邀请被拒绝";
                        }
                        SpannableString ss_TYPE_GAME_INVITE_TYPE_DISAGREE= new SpannableString(""+s );
                        ss_TYPE_GAME_INVITE_TYPE_DISAGREE.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_GAME_INVITE_TYPE_DISAGREE);
                        break;
                    }
                    // For each side, this gives the same wording as desc 1021 with status 1024.
                    case 1024: {
                        String s;
                        if(!info.isSelf()){
                            s = "游戏邀请已失效";
                        }else{
                            s = "你的游戏邀请已失效";
                        }
                        SpannableString ss_TYPE_GAME_INVITE_TYPE_CANCEL = new SpannableString("" + s);
                        ss_TYPE_GAME_INVITE_TYPE_CANCEL.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_TYPE_GAME_INVITE_TYPE_CANCEL);
                        break;
                    }
                    case 2013:
                        // "[系统消息]" is six characters, so this span ends at 6 rather than the 4
                        // used for "[订单]".
                        SpannableString ss_REWARD = new SpannableString("[系统消息]小小的打赏也是对大神最大的肯定和支持哦");
                        ss_REWARD.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_REWARD);
                        break;
                    case 2015:
                        // The tips must be present and non-empty; otherwise the preview is
                        // cleared. The second setText with the span replaces the plain text set
                        // just before it.
                        if (msgBean.getMessageDataBean() != null && !EmptyUtils.isEmpty(msgBean.getMessageDataBean().getTips())) {
                            messageText.setText(msgBean.getMessageDataBean().getTips());
                            SpannableString ss_TIPS = new SpannableString("" + msgBean.getMessageDataBean().getTips());
                            ss_TIPS.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            messageText.setText(ss_TIPS);
                        } else {
                            messageText.setText("");
                        }
                        break;
                    case 2016:
                        // "[发送失败]" is also six characters, so the span from 0 to 6 covers the
                        // whole tag.
                        SpannableString ss_SEND_FAIL = new SpannableString("[发送失败]未建立聊天关系，请解锁与TA的聊天关系");
                        ss_SEND_FAIL.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss_SEND_FAIL);
                        break;
                    default:
                        messageText.setText("");
                        break;
                }
            } else if (msgBean.getMsg_type() == 2) {
                switch (msgBean.getMsg_type_desc()) {
                    case 1:
                    case 2:
                    case 3:
                        // A sent message shows from_text from the message data bean, which must be
                        // non-null on this path. A received message shows the bean text with the
                        // first four characters coloured.
                        if (info.isSelf()) {
                            String mg = msgBean.getMessageDataBean().getFrom_text();

                            messageText.setText(mg);
                        } else {
                            String mg = msgBean.getText();
                            SpannableString ss12 = new SpannableString("" + mg);
                            ss12.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            messageText.setText(ss12);
                        }
                        break;
                    case 11:
                    case 12:
                    {
                        SpannableString ss12 = new SpannableString("");
                        ss12.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss12);
                        break;
                    }
                    case 13:
                    {
                        SpannableString ss12 = new SpannableString("");
                        ss12.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss12);
                        break;
                    }
                    case 2018:
                    {
                        SpannableString ss12 = new SpannableString("");
                        ss12.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss12);
                        break;
                    }

                    default:
                        messageText.setText("");
                        // An unknown desc under msg_type 2 clears the preview and logs the desc
                        // value.
                        LogUtils.log("", "" + msgBean.getMsg_type_desc());
                        break;
                }
            } else if (msgBean.getMsg_type() == 3) {//红包消息
                switch (msgBean.getMsg_type_desc()) {
                    case 31:
                        // Here the tag is coloured with an inline Html font tag, not a span. A
                        // sent message shows the tag plus the bean text; a received one shows a
                        // fixed sentence.
                        String str = info.isSelf() ? "<font color='#FD5E5C'>[系统消息]</font>" + msgBean.getText() : "<font color='#FD5E5C'>[系统消息]</font> 您打赏了一个农场红包";
                        messageText.setText(Html.fromHtml(str));
                        break;
                    case 32:
                        String str4 = "[系统消息]系统赠送你1个红包";
                        SpannableString ss15 = new SpannableString("" + str4);
                        ss15.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss15);
                        break;
                    default:
                        messageText.setText("");
                        break;
                }
            } else if (msgBean.getMsg_type() == 4) {//聊豆消息
                switch (msgBean.getMsg_type_desc()) {
                    case 1:
                        String str12 = "[系统消息]恭喜您，礼物解锁成功啦，赶紧聊一下吧";
                        SpannableString ss15 = new SpannableString("" + str12);
                        ss15.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss15);
                        break;
                    case 2:
                        String str121 = "[系统消息]恭喜您，聊豆解锁成功啦，赶紧聊一下吧";
                        SpannableString ss151 = new SpannableString("" + str121);
                        ss151.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss151);
                        break;

                    default:
                        messageText.setText("");
                        break;
                }
            } else if (msgBean.getMsg_type() == 5) {
                SpannableString ss16 = new SpannableString("" );
                ss16.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                messageText.setText(ss16);
            } else if (msgBean.getMsg_type() == 8) {//系统消息
                switch (msgBean.getMsg_type_desc()) {
                    // The text is fixed. "[系统]" is four characters, so the span ends at 4.
                    case 40://回复可获得金币
                        String msgData = msgBean.getMsg_data();
                        SpannableString ss13 = new SpannableString("[系统]回复消息可获得金币");
                        ss13.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss13);
                        break;
                    // msg_data is parsed as JSON and its "info" field is shown. If the key is
                    // missing or the JSON is malformed (only a stack trace is printed), the
                    // preview is not changed.
                    case 120:
                        String msgData2 = msgBean.getMsg_data();
                        if (!TextUtils.isEmpty(msgData2)) {
                            try {
                                JSONObject jsonObject = new JSONObject(msgData2);
                                if (jsonObject.has("info")) {
                                    String info2 = jsonObject.optString("info");
                                    SpannableString ss3 = new SpannableString("" + info2);
                                    ss3.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    messageText.setText(ss3);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 80:
                        String str19 = "[系统消息]及时回复对方消息，可获得红包或礼物哦!";
                        SpannableString ss19 = new SpannableString("" + str19);
                        ss19.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss19);
                        break;
                    // Desc 83 shows the bean text as-is. Descs 84 and 85 use Html with an inline
                    // coloured "[直播间]" tag.
                    case 83:
                        messageText.setText(msgBean.getText());
                        break;
                    case 84:
                        messageText.setText(Html.fromHtml("<font color='#FD5E5C'>[直播间]</font> 我正在直播间PK，支持我一下"));
                        break;
                    case 85:
                        messageText.setText(Html.fromHtml("<font color='#FD5E5C'>[直播间]</font> 我正在直播，支持我一下"));
                        break;


                    // Any other system desc shows the bean text through Html.fromHtml when it is
                    // non-empty, and clears the preview otherwise.
                    default:
                        if (TextUtils.isEmpty(msgBean.getText())) {
                            messageText.setText("");
                        } else {
                            messageText.setText(Html.fromHtml(msgBean.getText()));
                        }
                        break;
                }
            } else if (msgBean.getMsg_type() == 10000) {
                switch (msgBean.getMsg_type_desc()) {
                    case 2019:
                        String str15 = "[系统消息]不允许发布不良信息与欺诈他人，否则封号，并追究法律责任";
                        SpannableString ss16 = new SpannableString("" + str15);
                        ss16.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss16);
                        break;
                    default:
                        messageText.setText("");
                        break;
                }
            } else if (msgBean.getMsg_type() == 11) {//语音通话信息
                CallMsgBean callMsgBean = JsonUtils.fromJson(msgBean.getMsg_data(), CallMsgBean.class);
                String str = "";
                // The missed-call wording is used only for received messages with desc 101 or 106.
                // Any media_tp other than 1 or 2 leaves str at its starting value in both
                // branches.
                if (!info.isSelf() && (msgBean.getMsg_type_desc() == 101 || msgBean.getMsg_type_desc() == 106)) {
                    switch (callMsgBean.getMedia_tp()) {
                        case 1:
                            str = "<font color='#FD5E5C'>[视频]</font> 你有一个未接视频";
                            break;
                        case 2:
                            str = "<font color='#FD5E5C'>[语音]</font> 你有一个未接语音";
                            break;
                        default:

                            break;
                    }
                } else {
                    switch (callMsgBean.getMedia_tp()) {
                        case 1:
                            str = "";
                            break;
                        case 2:
                            str = "";
                            break;
                        default:

                            break;
                    }
                }

                // str always goes through Html.fromHtml, so the font tags inside it become colour.
                messageText.setText(Html.fromHtml(str));

            } else if (msgBean.getMsg_type() == 1) {//普通消息
                switch (msgBean.getMsg_type_desc()) {
                    // When reply_red is 1 and the message was received, "[回复消息可赚钱]" (nine
                    // characters, hence span end 9) is put in front of the text. With a null
                    // message data bean, nothing is set and the preview is left as it was.
                    case 0:
                        String text = "";
                        if (msgBean.getMessageDataBean() != null) {
                            if (msgBean.getMessageDataBean().reply_red == 1 && !info.isSelf()) {
                                text = "[回复消息可赚钱]" + msgBean.getMessageDataBean().getText();
                                SpannableString ss16 = new SpannableString("" + text);
                                ss16.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                messageText.setText(ss16);
                            } else {
                                text = msgBean.getMessageDataBean().getText();
                                messageText.setText(text);
                            }
                        }
                        break;
                    // These descs render the bean text as Html, so markup in it becomes styling.
                    case 4:
                    case 6:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 510:
                        messageText.setText(Html.fromHtml(msgBean.getText()));
                        break;
                    case 21:
                        messageText.setText("");
                        break;
                    // For a sent message, msg_data is parsed again into a MessageDataBean to read
                    // its html, falling back to the tip of the bean's existing data when that html
                    // is empty. A received message shows the tip with the first four characters
                    // coloured.
                    case 122:
                    {
                        if(info.isSelf()){
                            CustomMsgStringBean.MessageDataBean d  =  JsonUtils.fromJson(msgBean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
                            if(d  != null && !TextUtils.isEmpty(d.getHtml())){
                                messageText.setText(Html.fromHtml(d.getHtml()));
                            }else{
                                messageText.setText(msgBean.getMessageDataBean().tip);
                            }
                        }else{
                            SpannableString ss16 = new SpannableString("" + msgBean.getMessageDataBean().tip);
                            ss16.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            messageText.setText(ss16);
                        }

                        break;

                    }

                    case 125:
                    case 126:
                    {
                        // The html value is set as a plain string, without Html.fromHtml, unlike
                        // desc 122.
                        messageText.setText(msgBean.getMessageDataBean().getHtml());
                        break;
                    }
                    // An empty bean text is replaced by a fixed red-packet sentence before the
                    // first six characters are coloured.
                    case 1123: {
                        String str = msgBean.getText();

                        if (TextUtils.isEmpty(str)) {
                            str = "这里有1个红包可以领取";
                        }
                        SpannableString ss = new SpannableString("" + str);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss);
                        break;
                    }
                    // These descs clear the preview. Case order inside a switch does not change
                    // which case matches.
                    case 1:
                    case 2:
                    case 3:
                    case 13:
                        messageText.setText("");
                        break;
                    // Same fallback as the system-message default: Html-rendered bean text, or a
                    // cleared preview when the text is empty.
                    default:
                        if (!TextUtils.isEmpty(msgBean.getText())) {
                            messageText.setText(Html.fromHtml(msgBean.getText()));
                        } else {
                            messageText.setText("");
                        }
                        break;


                }
            } else if (msgBean.getMsg_type() == 9) {//赛事消息
                switch (msgBean.getMsg_type_desc()) {
                    case 571:
                        String str = "[赛事消息]您有一个战队邀请";
                        SpannableString ss = new SpannableString("" + str);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        messageText.setText(ss);
                        break;
                    default:
                        messageText.setText("");
                        break;
                }
            }else{
                // A bean whose msg_type matches none of the branches clears the preview.
                messageText.setText("");
            }
        } else {
            // With no last message at all, the preview is cleared whatever the bean holds.
            messageText.setText("");
        }


    }
}

/*
 * Fills one conversation row of the list. The constructor looks up the row's views once, and
 * layoutViews then sets every one of them on each bind: background, avatar, title, last message,
 * time and unread badge. Every view gets a value on each bind, so no value from a recycled row
 * carries over. The last-message text comes from lastText, which prefers a custom card's text over
 * the message's extra.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import java.util.Date;

/**
 * A conversation: avatar, title, the last message and its time, the unread count (with the red
 * envelopes), pinned rows shaded.
 */
public class ConversationCommonHolder extends ConversationBaseHolder {
    private final ConversationIconView iconView;
    private final TextView titleText;
    private final TextView messageText;
    private final TextView timeText;
    private final TextView unreadText;

    public ConversationCommonHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.conversation_icon);
        titleText = itemView.findViewById(R.id.conversation_title);
        messageText = itemView.findViewById(R.id.conversation_lastmsg);
        timeText = itemView.findViewById(R.id.conversation_time);
        unreadText = itemView.findViewById(R.id.conversation_unread);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        // Set on both branches, so a recycled row that showed a pinned conversation loses the
        // shade when it shows an unpinned one.
        rootView.setBackgroundResource(conversation.isTop() ? R.color.conversation_top_color : android.R.color.transparent);
        iconView.setConversation(conversation);
        titleText.setText(conversation.getTitle());
        MessageInfo last = conversation.getLastMessage();
        // With no last message, both texts are cleared rather than left unset, for the same reuse
        // reason.
        if (last == null) {
            messageText.setText("");
            timeText.setText("");
        } else {
            FaceManager.handlerEmojiText(messageText, lastText(last), false);
            // msgTime is in seconds and Date takes milliseconds, so 90 becomes 90000; the
            // multiplication is done in long.
            timeText.setText(DateTimeUtil.getTimeFormatText(new Date(last.getMsgTime() * 1000)));
        }
        int unread = conversation.getUnReadAndRed();
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the badge is hidden; 150 shows "99+", 7 shows "7", and 0 sets
        // "0" on a gone view.
        unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /** The text of the last message: a card's text when it has one. */
    private static String lastText(MessageInfo last) {
        // Only custom messages are looked at for a card; every other type falls through to extra.
        if (last.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {
            // puts a chat card's text into the extra
            MsgTypeUtils.getMsgType(last);
            CustomMsgStringBean bean = MsgTypeUtils.getMsgStringBean(last);
            // A card with null or empty text counts as having none, so the row falls back to
            // extra.
            if (bean != null && bean.getText() != null && !bean.getText().isEmpty()) {
                return bean.getText();
            }
        }
        // extra is an Object, so it is turned into text with String.valueOf.
        return String.valueOf(last.getExtra());
    }
}

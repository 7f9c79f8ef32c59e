/*
 * Base of every row in the chat's message list, plus the factory that builds the row for each view
 * type. The factory inflates a header, tips or content layout, picks the holder class by view type
 * and hands it the adapter. This means the adapter is set before the first bind. Subclasses draw a
 * message in layoutViews and read shared display settings from the Properties instance.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A row of the message list.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    /**
     * The row's whole view; subclasses find their own views inside it.
     */
    protected View rootView;
    /**
     * Set by the factory right after construction. Holders built any other way leave it null, and
     * the content holders check for that before using it.
     */
    protected MessageListAdapter mAdapter;
    protected MessageLayout.Properties properties = MessageLayout.Properties.getInstance();

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Binds the message at this adapter position. It runs again each time the row is reused for
     * another message, so every view it changes must be set on each call.
     */
    public abstract void layoutViews(MessageInfo msg, int position);

    /** The holder of each view type of MessageListAdapter. */
    public static class Factory {

        /**
         * Header and tips rows have their own layouts. Every other view type shares the content
         * row layout and differs only in the holder that contentHolder picks.
         */
        public static MessageBaseHolder getInstance(ViewGroup parent, MessageListAdapter adapter, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            MessageBaseHolder holder;
            if (viewType == MessageListAdapter.TYPE_HEADER) {
                holder = new MessageHeaderInfoHolder(inflater.inflate(R.layout.message_adapter_header_info, parent, false));
            } else if (viewType == MessageListAdapter.TYPE_TIPS) {
                holder = new MessageTipsHolder(inflater.inflate(R.layout.message_adapter_content_tips, parent, false));
            } else {
                holder = contentHolder(inflater.inflate(R.layout.message_adapter_item_content, parent, false), viewType);
            }
            holder.setAdapter(adapter);
            return holder;
        }

        /**
         * Maps a content view type to its holder. Any unmatched type falls through to
         * MessageCustomHolder, which lets the app draw the card or shows the message's text.
         */
        private static MessageContentHolder contentHolder(View view, int viewType) {
            switch (viewType) {
                case MessageListAdapter.TYPE_TEXT:
                    return new MessageTextHolder(view);
                case MessageListAdapter.TYPE_IMAGE:
                    return new MessageImageHolder(view);
                case MessageListAdapter.TYPE_AUDIO:
                    return new MessageAudioHolder(view);
                case MessageListAdapter.TYPE_HTML:
                    return new MessageHtmlHolder(view);
                case MessageListAdapter.TYPE_GAME_BUSINESS:
                    return new MessageGameBusinessHolder(view);
                case MessageListAdapter.TYPE_FLEET_INVITE:
                    return new MessageFleetInviteHolder(view);
                case MessageListAdapter.TYPE_FAMILY_INVITE:
                    return new MessageFamilyInviteHolder(view);
                case MessageListAdapter.TYPE_GAME_INVITE:
                    return new MessageGameInviteHolder(view);
                case MessageListAdapter.TYPE_FAMILY_ZHAOMU:
                    return new MessageFamilyZhaoMuHolder(view);
                case MessageListAdapter.TYPE_LIVE_INVITE:
                    return new MessageLiveInviteHolder(view);
                case MessageListAdapter.TYPE_MIC_INVITE:
                    return new MessageMicInviteHolder(view);
                case MessageListAdapter.TYPE_LIVE_BROADCAST:
                    return new MessageLiveBroadcastHolder(view);
                case MessageListAdapter.TYPE_TRTC:
                    return new MessageTRTCHolder(view);
                case MessageListAdapter.TYPE_VIP_RECHARGE:
                    return new MessageVipRechargeHolder(view);
                default:
                    return new MessageCustomHolder(view);
            }
        }
    }
}

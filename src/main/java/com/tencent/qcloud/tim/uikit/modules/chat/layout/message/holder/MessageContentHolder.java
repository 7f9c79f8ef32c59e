/*
 * Lays out the parts shared by every message bubble row, then hands the bubble's content to the
 * subclass. On the first bind it inflates the subclass's variable layout into the bubble frame and
 * lets the subclass find its views. Every bind then sets the time line, the avatar side, the
 * bubble background, the click handlers and the send status, and calls layoutVariableViews last.
 * The adapter supplies the previous message, avatar urls and listeners. Without an adapter, those
 * parts are skipped or show defaults.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * A message row: the time (when five minutes passed since the message before), the sender's
 * avatar on the left or the user's own on the right, the bubble, and for the user's own
 * messages whether it is sending, failed or read. What the bubble holds is the subclass's
 * variable layout, inflated on the first bind.
 */
public abstract class MessageContentHolder extends MessageBaseHolder {
    /**
     * Message times are in seconds (they are multiplied by 1000 to build a Date), so this gap is
     * five minutes.
     */
    private static final long TIME_GAP_SECONDS = 5 * 60;

    protected FrameLayout msgContentFrame;
    protected LinearLayout msgContentLinear;
    protected TextView chatTimeText;
    protected ImageView leftUserIcon;
    protected ImageView rightUserIcon;
    protected ImageView statusImage;
    protected ProgressBar sendingProgress;
    protected TextView isReadText;
    /**
     * Set on the first bind so the variable layout is inflated into the frame only once per
     * holder, not on every reuse.
     */
    private boolean variableViewsReady;

    public MessageContentHolder(View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        chatTimeText = itemView.findViewById(R.id.message_top_time_tv);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        statusImage = itemView.findViewById(R.id.message_status_iv);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        isReadText = itemView.findViewById(R.id.is_read_tv);
    }

    /** The layout of the bubble's content; 0 for none. */
    public abstract int getVariableLayout();

    /** Finds the content's views (in rootView). */
    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        if (!variableViewsReady) {
            variableViewsReady = true;
            if (getVariableLayout() != 0) {
                // The bubble frame is passed as parent, so the inflated views are attached
                // directly to it.
                View.inflate(rootView.getContext(), getVariableLayout(), msgContentFrame);
            }
            initVariableViews();
        }
        // The time shows when there is no previous message or the gap is at least
        // TIME_GAP_SECONDS. For example, after a message at 10:00:00, one at 10:04:59 (299 s
        // later) hides it, and one at 10:05:00 (300 s later) shows it.
        MessageInfo previous = mAdapter == null ? null : mAdapter.getItem(position - 1);
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() >= TIME_GAP_SECONDS) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000)));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }

        // Own messages use the right avatar, others the left one. Both visibilities are set on
        // each bind because a reused holder may have shown the other side before.
        ImageView icon = msg.isSelf() ? rightUserIcon : leftUserIcon;
        rightUserIcon.setVisibility(msg.isSelf() ? View.VISIBLE : View.GONE);
        leftUserIcon.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        String faceUrl = mAdapter == null ? null : mAdapter.getFaceUrl(msg.getFromUser());
        // An empty or missing face url falls back to the head portrait resource, which is also
        // passed as the loader's fallback.
        ImageLoader2.loadImage(icon, TextUtils.isEmpty(faceUrl) ? R.drawable.head_portrait : faceUrl,
                R.drawable.head_portrait, -1);
        msgContentLinear.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
        msgContentFrame.setBackgroundResource(msg.isSelf() ? R.drawable.chat_bubble_self : R.drawable.chat_bubble_other);

        // Read once per bind and captured with the position by the lambdas below, so a listener
        // set later takes effect only after the next bind.
        final MessageLayout.OnItemClickListener listener = mAdapter == null ? null : mAdapter.getOnItemClickListener();
        icon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserIconClick(v, position, msg);
            }
        });
        msgContentFrame.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onMessageLongClick(v, position, msg);
            }
            // Returning true consumes the long press even when there is no listener, so it does
            // not also count as a click.
            return true;
        });

        // The progress bar and the failure mark show only for the user's own messages, in the
        // sending and the failed state respectively.
        sendingProgress.setVisibility(msg.isSelf() && msg.getStatus() == MessageInfo.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        statusImage.setVisibility(msg.isSelf() && msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
        // This listener is looked up at tap time, unlike the item listener above, which was
        // captured at bind.
        statusImage.setOnClickListener(v -> {
            if (mAdapter != null && mAdapter.getOnSymbolClickListener() != null) {
                mAdapter.getOnSymbolClickListener().onClick();
            }
        });
        // Read state shows only for the user's own one-to-one messages that were sent
        // successfully; group messages never show it.
        if (msg.isSelf() && !msg.isGroup() && msg.getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS) {
            isReadText.setVisibility(View.VISIBLE);
            isReadText.setText(msg.isPeerRead() ? "已读" : "未读");
        } else {
            isReadText.setVisibility(View.GONE);
        }

        // Runs last so a subclass can override what was set above, as the image holder does when
        // it removes the bubble background.
        layoutVariableViews(msg, position);
    }
}

/*
 * Base of the conversation list's row holders. It keeps the row's root view and an adapter given
 * after construction, and each subclass fills the row from one ConversationInfo in layoutViews.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * A row of the conversation list.
 */
public abstract class ConversationBaseHolder extends RecyclerView.ViewHolder {
    protected View rootView;
    /**
     * Null until setAdapter runs; the constructor does not set it.
     */
    protected ConversationListAdapter mAdapter;

    public ConversationBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Called with the conversation to show and its position; it must set every view, because the
     * same holder is reused for other conversations.
     */
    public abstract void layoutViews(ConversationInfo conversation, int position);
}

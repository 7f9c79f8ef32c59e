/*
 * A RecyclerView whose constructors give it a vertical LinearLayoutManager, tied to one
 * ConversationListAdapter. setAdapter links the adapter back, so row taps reach the listener
 * stored here. enableSwipeDelete attaches a left-swipe handler once. A swipe never removes a row
 * by itself; it hands the row to the delete listener.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The list of conversations (ConversationListAdapter). A tap opens one; with swiping on, a row
 * swiped to the left asks to delete it.
 */
public class ConversationListLayout extends RecyclerView {
    /**
     * Kept separately so getAdapter can return the typed adapter. It is null until
     * setAdapter(ConversationListAdapter) is called; the plain RecyclerView.setAdapter does not
     * set it.
     */
    private ConversationListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;
    private boolean swipeAttached;

    public ConversationListLayout(@NonNull Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public ConversationListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * This is an overload, not an override, and only it links the adapter for clicks and swipes.
     */
    public void setAdapter(ConversationListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
        adapter.attach(this);
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return mAdapter;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    /** A row swiped to the left goes to the delete listener, which decides; the row comes back. */
    void enableSwipeDelete() {
        // The flag keeps a second ItemTouchHelper off the list, which would otherwise handle each
        // swipe twice.
        if (swipeAttached) {
            return;
        }
        swipeAttached = true;
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                // Dragging is off (no drag directions), so rows never move.
                return false;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION means the holder's row is gone or waiting for an update, so there is
                // nothing to hand over.
                if (mAdapter == null || position == NO_POSITION) {
                    return;
                }
                ConversationInfo info = mAdapter.getItem(position);
                // The item is read first, then the row is rebound, which brings the swiped-away
                // view back. The row disappears only if the listener's deletion later changes the
                // data.
                mAdapter.notifyItemChanged(position);
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onDeleteClick(viewHolder.itemView, info);
                }
            }
        }).attachToRecyclerView(this);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ConversationInfo conversationInfo);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, ConversationInfo conversationInfo);
    }
}

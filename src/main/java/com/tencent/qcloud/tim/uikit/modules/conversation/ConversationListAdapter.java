/*
 * Keeps its own list of rows, mDataSource. It is rebuilt from the repository on every
 * notification, filtered by mAllMessages, or replaced outright by setDataSource. The adapter
 * observes at most one repository at a time: setRepository moves the observer, and setDataSource
 * drops it so repository events cannot overwrite a given list. All rows share one view type,
 * mType, which picks the holder class. Clicks go to the listener of the ConversationListLayout
 * linked through attach.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationSearchHolder;
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository;
import com.tencent.qcloud.tim.uikit.restructure.repository.DataRefreshEvent;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a conversation list: the conversations of a ConversationRepository, which it
 * follows, or a list given to it (search results). Rows are common ones, or search results
 * (type TYPE_SEARCH).
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationBaseHolder> implements DataObserver<DataRefreshEvent> {
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_SEARCH = 3;

    /**
     * Rebuilt rather than shared with the repository, so the filter can drop rows without touching
     * the repository's own list.
     */
    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    private ConversationRepository mRepository;
    private int mType = TYPE_COMMON;
    private boolean mAllMessages = true;
    /**
     * Set by ConversationListLayout.setAdapter. Until then it is null and row clicks are ignored.
     */
    private ConversationListLayout mListLayout;

    void attach(ConversationListLayout listLayout) {
        mListLayout = listLayout;
    }

    /** Shows the conversations of repository from now on (null: stops following it). */
    public void setRepository(ConversationRepository repository) {
        // The old repository has to lose this observer first; otherwise its events would keep
        // refreshing rows that now come from another source.
        if (mRepository != null) {
            mRepository.removeDataObserver(this);
        }
        mRepository = repository;
        if (repository != null) {
            repository.addDataObserver(this);
            refresh();
        }
    }

    /** Shows these conversations. */
    public void setDataSource(List<ConversationInfo> conversations) {
        // Detaching first keeps a later repository event from replacing the given results.
        setRepository(null);
        mDataSource.clear();
        mDataSource.addAll(conversations);
        notifyDataSetChanged();
    }

    /** The row kind, TYPE_COMMON or TYPE_SEARCH. */
    public void setType(int type) {
        mType = type;
        // Every row uses mType as its view type, so a full notify makes RecyclerView create
        // holders of the new class.
        notifyDataSetChanged();
    }

    /** true: all conversations; false: only those with unread messages. */
    public void setMsgType(boolean allMessages) {
        mAllMessages = allMessages;
        // With a given list (no repository) nothing is refiltered; the flag only affects rows
        // taken from a repository.
        if (mRepository != null) {
            refresh();
        }
    }

    @Override
    public void onObservedNotify(DataRefreshEvent event) {
        refresh();
    }

    private void refresh() {
        mDataSource.clear();
        // An unfilled repository gives an empty list, and the notification after its load fills
        // it. Example: with mAllMessages false, rows whose unread-plus-red counts are 0, 2 and 0
        // leave only the middle row.
        if (mRepository.isInit()) {
            for (ConversationInfo info : mRepository.getDataSource()) {
                if (mAllMessages || info.getUnReadAndRed() > 0) {
                    mDataSource.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }

    public ConversationInfo getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    @NonNull
    @Override
    public ConversationBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ConversationBaseHolder holder = viewType == TYPE_SEARCH
                ? new ConversationSearchHolder(inflater.inflate(R.layout.conversation_search_adapter, parent, false))
                : new ConversationCommonHolder(inflater.inflate(R.layout.conversation_adapter, parent, false));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationBaseHolder holder, int position) {
        final ConversationInfo info = getItem(position);
        holder.layoutViews(info, position);
        // The listener is read at click time, so a listener set after binding still receives the
        // clicks.
        holder.itemView.setOnClickListener(v -> {
            if (mListLayout != null && mListLayout.getOnItemClickListener() != null) {
                mListLayout.getOnItemClickListener().onItemClick(v, info);
            }
        });
    }
}

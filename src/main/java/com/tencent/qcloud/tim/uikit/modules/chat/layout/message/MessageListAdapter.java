/*
 * Mirrors a ChatMsgRepository's list in mDataSource and shifts every repository index by one,
 * because list position 0 is always the header row. onObservedNotify applies the repository's
 * change, insert and delete events in place; any other refresh type replaces the whole list. After
 * a full refresh or a no-more-data event it clears the layout's loading flag. It scrolls to the
 * end after a full refresh, or after an insert that reaches the end of the list. getItemViewType
 * picks a holder from the message's status and base type, then for custom cards from their
 * msg_type and second type. Holders come from MessageBaseHolder.Factory and read the listeners and
 * the avatar cache back from this adapter.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.MoreClickCallBack;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderInfoHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.bean.MsgHeaderInfoBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;
import com.tencent.qcloud.tim.uikit.restructure.repository.DataRefreshEvent;
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a chat: a header row (the peer's profile), then the messages of the chat's
 * ChatMsgRepository, which it follows. Each message goes to the holder of its kind; cards without
 * a holder of their own are drawn by the app (MessageCustomHolder).
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> implements DataObserver<DataRefreshEvent> {
    /**
     * Returned only for position 0, where getItem yields null.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_TIPS = 4;
    public static final int TYPE_CUSTOM = 5;
    public static final int TYPE_HTML = 6;
    public static final int TYPE_GAME_BUSINESS = 7;
    public static final int TYPE_FLEET_INVITE = 8;
    public static final int TYPE_FAMILY_INVITE = 9;
    public static final int TYPE_GAME_INVITE = 10;
    public static final int TYPE_FAMILY_ZHAOMU = 11;
    public static final int TYPE_LIVE_INVITE = 12;
    public static final int TYPE_MIC_INVITE = 13;
    public static final int TYPE_LIVE_BROADCAST = 14;
    public static final int TYPE_TRTC = 15;
    public static final int TYPE_VIP_RECHARGE = 16;

    /** A game invite's answer (CustomMsgConfig 1022 to 1024) by order id, until its card is bound. */
    public static Map<String, Integer> mGameInviteMap = new HashMap<>();
    /** A gift's updated data by gift log id. */
    public static Map<String, CustomMsgStringBean.MessageDataBean> mGiftMap = new HashMap<>();

    /**
     * Copy of the repository's list: message i is shown at list position i + 1.
     */
    private final List<MessageInfo> mDataSource = new ArrayList<>();
    /**
     * A user mapped to null has a profile fetch pending or failed; keeping the key stops
     * getFaceUrl from asking again.
     */
    private final Map<String, String> mFaceUrls = new HashMap<>();
    private ChatMsgRepository mRepository;
    /**
     * Set by MessageLayout.setAdapter through attach; null until then, so the layout callbacks are
     * skipped.
     */
    private MessageLayout mMessageLayout;
    private MessageLayout.OnItemClickListener mOnItemClickListener;
    private MessageLayout.IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    private MoreClickCallBack mOnSymbolClickListener;
    private MsgHeaderInfoBean mHeaderInfo;

    void attach(MessageLayout messageLayout) {
        mMessageLayout = messageLayout;
    }

    /** Shows the messages of repository from now on. */
    public void setRepository(ChatMsgRepository repository) {
        // Unsubscribing first keeps the old repository's events from landing in the new list.
        if (mRepository != null) {
            mRepository.removeDataObserver(this);
        }
        mRepository = repository;
        mDataSource.clear();
        if (repository != null) {
            repository.addDataObserver(this);
            // Only an initialised repository is copied at once; otherwise the list stays empty
            // until the repository's first event arrives.
            if (repository.isInit()) {
                mDataSource.addAll(repository.getDataSource());
            }
        }
        notifyDataSetChanged();
    }

    /** The peer's profile shown in the header row (null: no header). */
    public void setHeaderInfo(MsgHeaderInfoBean headerInfo) {
        mHeaderInfo = headerInfo;
        // The header always lives at position 0, so only that row is rebound.
        notifyItemChanged(0);
    }

    ChatMsgRepository getRepository() {
        return mRepository;
    }

    /** Stops following the repository. */
    public void release() {
        // Removes the observer and empties the list, leaving only the header row.
        setRepository(null);
    }

    @Override
    public void onObservedNotify(DataRefreshEvent event) {
        if (mRepository == null) {
            return;
        }
        // Event indexes refer to the repository's list, which match mDataSource's indexes while
        // the two are kept in step.
        List<MessageInfo> source = mRepository.getDataSource();
        int start = event.getStartPosition();
        int count = event.getItemCount();
        switch (event.getRefreshType()) {
            case DataRefreshEvent.REFRESH_CHANGE:
                // Example: start 3, count 2 copies messages 3 and 4 and refreshes list positions 4
                // and 5. The bounds stop at the end of either list.
                for (int i = start; i < start + count && i < source.size() && i < mDataSource.size(); i++) {
                    mDataSource.set(i, source.get(i));
                }
                notifyItemRangeChanged(start + 1, count);
                return;
            case DataRefreshEvent.REFRESH_INSERT:
                // Example: with 10 messages shown and 2 appended at start 10, subList(10, 12) is
                // added at positions 11 and 12, and since 12 >= 12 the list scrolls to the end. An
                // older page inserted at start 0 does not scroll unless the list was empty before.
                mDataSource.addAll(start, source.subList(start, Math.min(start + count, source.size())));
                notifyItemRangeInserted(start + 1, count);
                if (start + count >= mDataSource.size() && mMessageLayout != null) {
                    mMessageLayout.scrollToEnd();
                }
                return;
            case DataRefreshEvent.REFRESH_DELETE:
                // Removing at start each time works because later items shift down: start 2, count
                // 3 drops the old items 2, 3 and 4, which were list positions 3 to 5.
                for (int i = 0; i < count && start < mDataSource.size(); i++) {
                    mDataSource.remove(start);
                }
                notifyItemRangeRemoved(start + 1, count);
                return;
            // Nothing older exists; only the loading flag is cleared, so a later top scroll asks
            // again.
            case DataRefreshEvent.NO_MORE_DATA:
                if (mMessageLayout != null) {
                    mMessageLayout.setLoadingMore(false);
                }
                return;
            // Any other refresh type rebuilds the whole list from the repository and jumps to the
            // newest message.
            default:
                mDataSource.clear();
                mDataSource.addAll(source);
                notifyDataSetChanged();
                if (mMessageLayout != null) {
                    mMessageLayout.setLoadingMore(false);
                    mMessageLayout.scrollToEnd();
                }
        }
    }

    /** The message at list position (the header is position 0); null for the header. */
    public MessageInfo getItem(int position) {
        // Position 0 maps to index -1, the header, and returns null; position 5 returns message 4.
        int index = position - 1;
        return index >= 0 && index < mDataSource.size() ? mDataSource.get(index) : null;
    }

    /** The messages shown. */
    public List<MessageInfo> getDataSource() {
        // A read-only view over the live list, so it reflects later events.
        return Collections.unmodifiableList(mDataSource);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so the count is at least 1 even with no messages.
        return mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo msg = getItem(position);
        if (msg == null) {
            return TYPE_HEADER;
        }
        // A revoked message always uses the tips holder whatever its original kind, because status
        // is checked before type.
        if (msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE || msg.getMsgType() == MessageInfo.MSG_TYPE_TIPS) {
            return TYPE_TIPS;
        }
        // Video shares the image holder; any type not listed here is treated as a custom card.
        switch (MsgTypeUtils.getMsgType(msg)) {
            case MessageInfo.MSG_TYPE_TEXT:
                return TYPE_TEXT;
            case MessageInfo.MSG_TYPE_IMAGE:
            case MessageInfo.MSG_TYPE_VIDEO:
                return TYPE_IMAGE;
            case MessageInfo.MSG_TYPE_AUDIO:
                return TYPE_AUDIO;
            default:
                return cardType(MsgTypeUtils.getMsgStringBean(msg));
        }
    }

    /** The holder of a card by its msg_type and second type (CustomMsgConfig). */
    private static int cardType(CustomMsgStringBean bean) {
        // A card whose data gives no bean is drawn by the app's IOnCustomMessageDrawListener
        // through the custom holder.
        if (bean == null) {
            return TYPE_CUSTOM;
        }
        int second = bean.getMsg_type_desc();
        // Pairs not listed fall back to TYPE_CUSTOM; msg_type 50 maps to the VIP recharge holder
        // whatever its second type.
        switch (bean.getMsg_type()) {
            case 1:
                switch (second) {
                    case 510:
                    case 610:
                        return TYPE_HTML;
                    case 6:
                        return TYPE_GAME_BUSINESS;
                    case 16:
                        return TYPE_FLEET_INVITE;
                    case 17:
                        return TYPE_FAMILY_INVITE;
                    case 18:
                        return TYPE_GAME_INVITE;
                    case 19:
                        return TYPE_FAMILY_ZHAOMU;
                    case 20:
                        return TYPE_LIVE_INVITE;
                    default:
                        return TYPE_CUSTOM;
                }
            case 8:
                if (second == 135) {
                    return TYPE_MIC_INVITE;
                }
                return second == 84 || second == 85 ? TYPE_LIVE_BROADCAST : TYPE_CUSTOM;
            case 11:
                return second == 101 || second == 102 || second == 104 || second == 106 ? TYPE_TRTC : TYPE_CUSTOM;
            case 50:
                return TYPE_VIP_RECHARGE;
            default:
                return TYPE_CUSTOM;
        }
    }

    @NonNull
    @Override
    public MessageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The factory chooses the holder class from viewType and gets this adapter so holders can
        // reach the getters below.
        return MessageBaseHolder.Factory.getInstance(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageBaseHolder holder, int position) {
        // The header holder gets its profile before layoutViews; it receives a null message, as
        // getItem returns for position 0.
        if (holder instanceof MessageHeaderInfoHolder) {
            ((MessageHeaderInfoHolder) holder).setMsgHeaderInfo(mHeaderInfo);
        }
        holder.layoutViews(getItem(position), position);
    }

    /** The avatar of user, fetched once; null until known. */
    public String getFaceUrl(final String user) {
        // A known user returns the stored URL, which is still null while a fetch is pending; an
        // empty user is never stored and always returns null.
        if (TextUtils.isEmpty(user) || mFaceUrls.containsKey(user)) {
            return mFaceUrls.get(user);
        }
        // Reserving the key before the request keeps repeated binds of the same user from starting
        // more fetches.
        mFaceUrls.put(user, null);
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(user), false,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    // A failed fetch leaves the null entry in place, so that user's avatar stays
                    // null and is not fetched again.
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        // Only a non-empty URL is stored; redrawing every row makes the holders
                        // call getFaceUrl again and pick it up.
                        if (!profiles.isEmpty() && !TextUtils.isEmpty(profiles.get(0).getFaceUrl())) {
                            mFaceUrls.put(user, profiles.get(0).getFaceUrl());
                            notifyDataSetChanged();
                        }
                    }
                });
        return null;
    }

    /**
     * Holders call this when a message is long pressed or its avatar tapped; it is null until
     * MessageLayout sets it.
     */
    public MessageLayout.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public MessageLayout.IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return mOnCustomMessageDrawListener;
    }

    void setOnCustomMessageDrawListener(MessageLayout.IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    public MoreClickCallBack getOnSymbolClickListener() {
        return mOnSymbolClickListener;
    }

    void setOnSymbolClickListener(MoreClickCallBack listener) {
        mOnSymbolClickListener = listener;
    }
}

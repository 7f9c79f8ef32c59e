/*
 * Inflates the messages screen, exposes its parts to the host and feeds two kinds of list. The
 * conversation list is fed by a per-user ConversationRepository that its adapter observes.
 * initDefault attaches that repository and asks ConversationManagerKit to load when it is not yet
 * filled, and synchronizeData detaches or reattaches it. The four user lists are BaseQuickAdapter
 * instances that the host fills through the update methods. The host also handles clicks on the
 * title bar, tabs, card and refresh layouts through the getters; this class itself only switches
 * the tab styling.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.ImageLoader2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.bean.OnlineUsers;
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository;

import java.util.List;

/**
 * The messages tab: a title bar (friends, search, mark all read, the unread total), three tabs —
 * all conversations, game partners (installed / frequent / same family lists) and followed users
 * — and the notification-permission card.
 */
public class ConversationLayout extends LinearLayout {
    /**
     * These views are looked up once in init from conversation_layout, and the getters return them
     * exactly as found.
     */
    private View titleLayout;
    private TextView unreadText;
    private View friendImg;
    private View searchImg;
    private View markReadImg;
    private View subTitleLayoutLin;
    private View subTitleLayout;
    private View subFollow;
    private TextView allTabText;
    private TextView gameTabText;
    private TextView followTabText;
    private View cardNotification;
    private View closeImage;
    private View openButton;
    private ConversationListLayout conversationList;
    private View conversationLayoutGame;
    private View conversationLayoutFollow;
    private RadiusTextView alreadyInstalled;
    private RadiusTextView contactFrequently;
    private RadiusTextView sameFamily;
    private SmartRefreshLayout frequentlyRefreshLayout;
    private SmartRefreshLayout followRefreshLayout;
    /**
     * There is one adapter per user list. They are created with the object, before init binds them
     * to their RecyclerViews, so the setters and update methods always have an adapter to work on.
     */
    private final OnlineUserAdapter installedAdapter = new OnlineUserAdapter();
    private final OnlineUserAdapter frequentlyAdapter = new OnlineUserAdapter();
    private final OnlineUserAdapter sameAdapter = new OnlineUserAdapter();
    private final OnlineUserAdapter followAdapter = new OnlineUserAdapter();
    private RecyclerView installedRecyclerView;
    private RecyclerView sameRecyclerView;

    public ConversationLayout(Context context) {
        super(context);
        init();
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with this view as root puts the layout's views under this LinearLayout, which
        // is why findViewById works right after.
        inflate(getContext(), R.layout.conversation_layout, this);
        titleLayout = findViewById(R.id.conversation_title_layout);
        unreadText = findViewById(R.id.conversation_unread_total);
        friendImg = findViewById(R.id.conversation_friend_img);
        searchImg = findViewById(R.id.conversation_search_img);
        markReadImg = findViewById(R.id.conversation_mark_read_img);
        subTitleLayoutLin = findViewById(R.id.conversation_tab_all);
        subTitleLayout = findViewById(R.id.conversation_tab_game);
        subFollow = findViewById(R.id.conversation_tab_follow);
        allTabText = findViewById(R.id.conversation_tab_all_text);
        gameTabText = findViewById(R.id.conversation_tab_game_text);
        followTabText = findViewById(R.id.conversation_tab_follow_text);
        cardNotification = findViewById(R.id.conversation_card_notification);
        closeImage = findViewById(R.id.conversation_card_close);
        openButton = findViewById(R.id.conversation_card_open);
        conversationList = findViewById(R.id.conversation_list);
        conversationLayoutGame = findViewById(R.id.conversation_layout_game);
        conversationLayoutFollow = findViewById(R.id.conversation_layout_follow);
        alreadyInstalled = findViewById(R.id.conversation_already_installed);
        contactFrequently = findViewById(R.id.conversation_contact_frequently);
        sameFamily = findViewById(R.id.conversation_same_family);
        frequentlyRefreshLayout = findViewById(R.id.conversation_frequently_refresh);
        followRefreshLayout = findViewById(R.id.conversation_follow_refresh);
        installedRecyclerView = findViewById(R.id.conversation_installed_list);
        sameRecyclerView = findViewById(R.id.conversation_same_list);
        // The frequently and follow RecyclerViews are not kept in fields; afterwards they are
        // reached only through their adapters.
        bind(installedRecyclerView, installedAdapter);
        bind(findViewById(R.id.conversation_frequently_list), frequentlyAdapter);
        bind(sameRecyclerView, sameAdapter);
        bind(findViewById(R.id.conversation_follow_list), followAdapter);
        // This is the ConversationListAdapter overload of setAdapter, which also links the adapter
        // back to the list for row clicks and swipes.
        conversationList.setAdapter(new ConversationListAdapter());
        // the screen reads the user's repository (ConversationRepository.getInstance()) right after inflating this
        repository();
    }

    private void bind(RecyclerView recyclerView, OnlineUserAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /** Shows the logged-in user's conversations; customUserId is the customer-service conversation, kept first. */
    public void initDefault(String customUserId) {
        // With no logged-in user there is no repository, so nothing is attached and the tab
        // styling is left unchanged.
        ConversationRepository repository = repository();
        if (repository == null) {
            return;
        }
        // An empty id keeps whatever custom user id the repository already had.
        if (!TextUtils.isEmpty(customUserId)) {
            repository.setCustomUserId(customUserId);
        }
        // Attaching refreshes the rows at once from what the repository holds. If the repository
        // is not filled yet, the list stays empty until the load below notifies the adapter.
        conversationList.getAdapter().setRepository(repository);
        if (!repository.isInit()) {
            ConversationManagerKit.getInstance().loadConversationData(false);
        }
        // Resets the tab styling to the all-conversations tab.
        updataTextSize2();
    }

    /** true: follow the conversations again (reading them from the IM); false: stop following. */
    public void synchronizeData(boolean synchronize) {
        // Passing null detaches the adapter: the rows already shown stay but no longer follow
        // changes. Unlike initDefault, reattaching always reloads, even when the repository is
        // already filled.
        ConversationRepository repository = synchronize ? repository() : null;
        conversationList.getAdapter().setRepository(repository);
        if (repository != null) {
            ConversationManagerKit.getInstance().loadConversationData(false);
        }
    }

    /**
     * Repositories are kept per login user. With nobody logged in (null or empty login) the result
     * is null, and every caller has to handle that.
     */
    private static ConversationRepository repository() {
        String loginUser = TIMManager.getInstance().getLoginUser();
        return TextUtils.isEmpty(loginUser) ? null : ConversationRepository.getInstance(loginUser);
    }

    public void addOnItemTouchListenerBySwipe() {
        conversationList.enableSwipeDelete();
    }

    public void deleteConversation(ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(info);
    }

    /** Shows the unread total in the title bar. */
    public void updateUnread(int total) {
        // A total of zero or less hides the badge, but its text is still set.
        unreadText.setVisibility(total > 0 ? VISIBLE : GONE);
        // Counts above 99 are capped in the text: 150 shows as "99+", while 99 shows as "99".
        unreadText.setText(total > 99 ? "99+" : String.valueOf(total));
    }

    /** Scrolls to the next conversation with unread messages, from the top again after the last. */
    public void scrollToUnread() {
        ConversationListAdapter adapter = conversationList.getAdapter();
        LinearLayoutManager manager = (LinearLayoutManager) conversationList.getLayoutManager();
        // The search starts just after the first visible row and wraps around. When the list shows
        // nothing, findFirstVisibleItemPosition returns NO_POSITION (-1), so the search starts at
        // 0. Example: with 10 rows and row 3 first visible, positions 4 to 9 are checked, then 0
        // to 3.
        int from = manager == null ? 0 : manager.findFirstVisibleItemPosition() + 1;
        // With no rows the loop does not run. If no row has unread messages or red envelopes, the
        // list does not scroll.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int position = (from + i) % adapter.getItemCount();
            // getUnReadAndRed also counts unopened red envelopes, so the scroll can stop at a
            // conversation whose messages are all read.
            if (adapter.getItem(position).getUnReadAndRed() > 0) {
                conversationList.scrollToPosition(position);
                return;
            }
        }
    }

    public void hideTitleView() {
        titleLayout.setVisibility(GONE);
    }

    /** Marks the game-partner tab chosen. */
    public void updataTextSize() {
        selectTab(gameTabText);
    }

    /** Marks the all-conversations tab chosen. */
    public void updataTextSize2() {
        selectTab(allTabText);
    }

    /** Marks the followed-users tab chosen. */
    public void updataTextSize3() {
        selectTab(followTabText);
    }

    /**
     * The chosen tab gets 18sp bold and the others 15sp normal. Passing a view that is not one of
     * the three tabs leaves all three unchosen.
     */
    private void selectTab(TextView chosen) {
        for (TextView tab : new TextView[]{allTabText, gameTabText, followTabText}) {
            tab.setTextSize(tab == chosen ? 18 : 15);
            tab.setTypeface(Typeface.defaultFromStyle(tab == chosen ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    public void updateInstalledData(List<OnlineUsers.ResBean.ItemBean> list) {
        installedAdapter.setNewData(list);
    }

    public void updateFrequentlyData(List<OnlineUsers.ResBean.ItemBean> list) {
        frequentlyAdapter.setNewData(list);
    }

    public void updateSameData(List<OnlineUsers.ResBean.ItemBean> list) {
        sameAdapter.setNewData(list);
    }

    /** reset: the list starts over with list, else list is a further page. */
    public void updateFollowData(List<OnlineUsers.ResBean.ItemBean> list, boolean reset) {
        // With reset, the list is replaced (for example by a first page); otherwise the page is
        // appended after the rows already there.
        if (reset) {
            followAdapter.setNewData(list);
        } else {
            followAdapter.addData(list);
        }
    }

    /**
     * Redraws every follow row, for item objects that were changed in place rather than passed in
     * as a new list.
     */
    public void notifyDataSetChangedFollow() {
        followAdapter.notifyDataSetChanged();
    }

    /**
     * Item clicks give the host the adapter and position, and the host reads the item from that
     * adapter.
     */
    public void setOnInstalledItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        installedAdapter.setOnItemClickListener(listener);
    }

    public void setOnFrequentlyItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        frequentlyAdapter.setOnItemClickListener(listener);
    }

    public void setOnSameItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        sameAdapter.setOnItemClickListener(listener);
    }

    public void setFollowItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        followAdapter.setOnItemClickListener(listener);
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public View getFriendImg() {
        return friendImg;
    }

    public View getSearchImg() {
        return searchImg;
    }

    public View getMarkReadImg() {
        return markReadImg;
    }

    public View getSubTitleLayoutLin() {
        return subTitleLayoutLin;
    }

    public View getSubTitleLayout() {
        return subTitleLayout;
    }

    public View getSubFollow() {
        return subFollow;
    }

    public View getCardNotification() {
        return cardNotification;
    }

    public View getCloseImage() {
        return closeImage;
    }

    public View getOpenButton() {
        return openButton;
    }

    public View getConversationLayoutGame() {
        return conversationLayoutGame;
    }

    public View getConversationLayoutFollow() {
        return conversationLayoutFollow;
    }

    public RadiusTextView getAlreadyInstalled() {
        return alreadyInstalled;
    }

    public RadiusTextView getContactFrequently() {
        return contactFrequently;
    }

    public RadiusTextView getSameFamily() {
        return sameFamily;
    }

    public RecyclerView getInstalledRecyClerView() {
        return installedRecyclerView;
    }

    public RecyclerView getSameRecyClerView() {
        return sameRecyclerView;
    }

    public SmartRefreshLayout getFrequentlyRefreshLayout() {
        return frequentlyRefreshLayout;
    }

    public SmartRefreshLayout getFollowRefreshLayout() {
        return followRefreshLayout;
    }

    /** A user of the game-partner and followed lists: avatar, nickname, introduction, online mark. */
    private static class OnlineUserAdapter extends BaseQuickAdapter<OnlineUsers.ResBean.ItemBean, BaseViewHolder> {
        /**
         * All four lists use the same item layout, so one class serves them all; each instance
         * holds its own data.
         */
        OnlineUserAdapter() {
            super(R.layout.conversation_online_user_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, OnlineUsers.ResBean.ItemBean item) {
            ImageView avatar = helper.getView(R.id.online_user_avatar);
            // The default head drawable is used both as the placeholder and as the error image.
            ImageLoader2.loadImage(avatar, item.avatar, R.drawable.head_portrait, R.drawable.head_portrait, -1);
            helper.setText(R.id.online_user_name, item.nickname);
            helper.setText(R.id.online_user_info, item.getInfo());
            // setGone shows the online mark only when isOnlineStat is true and otherwise removes
            // it from the layout.
            helper.setGone(R.id.online_user_online, item.isOnlineStat());
        }
    }
}

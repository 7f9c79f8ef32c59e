/*
 * Shows one kind of contact list, loaded from the IM, as rows of avatar and name built in code.
 * loadDataSource asks the IM for joined groups, the blacklist, friend requests or friends. Its
 * callback then replaces all the adapter's rows, and the contact list gets three fixed entries
 * first. A tap reports the row's current adapter position and its bean to the item click listener.
 * showAsScreen builds a whole activity screen around a list.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contacts loaded from the IM: the friends, the blacklist, the friend requests or the
 * groups (DataSource). The contact list (CONTACT_LIST) starts with three fixed entries, new
 * friends, groups and the blacklist, and then the friends. A tap goes to the item click listener
 * with the row's position.
 */
public class ContactListView extends RecyclerView {
    private static final String TAG = ContactListView.class.getSimpleName();

    /**
     * Values for loadDataSource. Any value other than GROUP_LIST, BLACK_LIST or NEW_FRIEND_LIST,
     * including an unknown one, loads the friend list.
     */
    public interface DataSource {
        int FRIEND_LIST = 1;
        int BLACK_LIST = 2;
        int GROUP_LIST = 3;
        int CONTACT_LIST = 4;
        int NEW_FRIEND_LIST = 5;
    }

    public interface OnItemClickListener {
        /**
         * position counts the fixed entries too, so in the contact list the first friend is at
         * position 3.
         */
        void onItemClick(int position, ContactItemBean contact);
    }

    /**
     * Makes the activity's screen a title bar, whose back key closes it, over a list that fills
     * the rest, and returns the list.
     */
    public static ContactListView showAsScreen(Activity activity, String title) {
        // The caller must still load a data source on the returned list and set its click
        // listener.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(activity);
        titleBar.setTitle(title, ITitleBarLayout.POSITION.LEFT);
        // The bar's left click closes the activity.
        titleBar.setOnLeftClickListener(v -> activity.finish());
        titleBar.getRightGroup().setVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ContactListView list = new ContactListView(activity);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Replaces whatever content view the activity had.
        activity.setContentView(root);
        return list;
    }

    /**
     * One adapter for the view's lifetime; each load swaps its whole list of rows.
     */
    private final ContactAdapter adapter = new ContactAdapter();
    private OnItemClickListener onItemClickListener;

    public ContactListView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContactListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Loads the list of this DataSource; the rows change when the IM answers. */
    public void loadDataSource(final int dataSource) {
        // Groups come from the V2 group API and are handled separately. Every other source uses
        // the friendship manager with the one callback built below.
        if (dataSource == DataSource.GROUP_LIST) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groups) {
                    // Each group becomes a bean with group set, and the new list replaces all
                    // rows.
                    List<ContactItemBean> items = new ArrayList<>();
                    for (V2TIMGroupInfo group : groups) {
                        items.add(new ContactItemBean().covertGroupInfo(group));
                    }
                    adapter.setItems(items);
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e(TAG, "getJoinedGroupList failed, code: " + code + "|desc: " + desc);
                }
            });
            // Returns so that no friendship request is made as well.
            return;
        }
        TIMValueCallBack<List<TIMFriend>> callback = new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onSuccess(List<TIMFriend> friends) {
                List<ContactItemBean> items = new ArrayList<>();
                // The three entries go first, so they take positions 0, 1 and 2.
                if (dataSource == DataSource.CONTACT_LIST) {
                    items.add(new ContactItemBean("新的联系人"));
                    items.add(new ContactItemBean("群聊"));
                    items.add(new ContactItemBean("黑名单"));
                }
                // Only friend rows are marked as friends that can be deleted. Blacklist and
                // request rows come through this same TIMFriend callback and are converted the
                // same way, but keep friend false.
                boolean friendList = dataSource == DataSource.FRIEND_LIST || dataSource == DataSource.CONTACT_LIST;
                for (TIMFriend friend : friends) {
                    ContactItemBean item = new ContactItemBean().covertTIMFriend(friend);
                    item.setFriend(friendList);
                    items.add(item);
                }
                adapter.setItems(items);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the adapter is not touched, so the rows already shown stay.
                TUIKitLog.e(TAG, "load contacts " + dataSource + " failed, code: " + code + "|desc: " + desc);
            }
        };
        // The request is picked by source. Each call delivers its result to the shared callback,
        // which builds the rows.
        if (dataSource == DataSource.BLACK_LIST) {
            TIMFriendshipManager.getInstance().getBlackList(callback);
        } else if (dataSource == DataSource.NEW_FRIEND_LIST) {
            TIMFriendshipManager.getInstance().getPendencyList(callback);
        } else {
            TIMFriendshipManager.getInstance().getFriendList(callback);
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<ContactItemBean> items = new ArrayList<>();

        /**
         * The list is kept as given, not copied, and the whole list is redrawn. Each load passes a
         * fresh list.
         */
        void setItems(List<ContactItemBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row has the same type and is built in code without a layout file.
            return new ContactHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
            final ContactItemBean item = items.get(position);
            holder.name.setText(item.getDisplayName());
            ImageLoader2.loadImage(item.getAvatarUrl(), holder.avatar, R.drawable.head_portrait, R.drawable.head_portrait);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, not captured at bind, so it stays right after
                // rows move. NO_POSITION (the row was removed or the data changed and no new
                // layout has run) makes the tap do nothing.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition, items.get(adapterPosition));
                }
            });
        }
    }

    /** A row: the avatar and the name. */
    private static class ContactHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        /**
         * Builds the row: padding of 12dp on all sides, a 40dp square avatar cropped to fill it,
         * then the name in 15sp text with a 12dp gap to its left.
         */
        ContactHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            int padding = dp(context, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // RecyclerView layout params let the row span the list's width. A LinearLayout is
            // horizontal by default, so the avatar and name sit side by side.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(0xFF333333);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.leftMargin = padding;
            row.addView(name, nameParams);
        }
    }

    /**
     * Converts dp to pixels using the screen density and rounds. At density 2.0, 12dp gives 24
     * pixels and 40dp gives 80; at 1.5, 12dp gives 18.
     */
    static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}

/*
 * Binds ticker rows for a list that repeats without end. A non-empty list reports
 * Integer.MAX_VALUE items, and each position maps back to a real item by modulo, so the
 * RecyclerView can keep scrolling forward. The adapter holds the caller's list itself rather than
 * a copy, so changes to it show on the next bind after a notify call. Each row gets an avatar,
 * nickname, formatted red packet amount and time.
 */
package com.draravia.fruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.VipTurnBean;
import com.draravia.ydd.R;

import java.util.List;

/**
 * Rows of the member page's ticker (AutoPollRecyclerView): who turned member and the red packet
 * they got. The list repeats endlessly, so the ticker never runs out of rows; it keeps the
 * caller's list and shows whatever it holds at the time.
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.PollViewHolder> {
    public final Context context;
    public final List<VipTurnBean.ResBean.ListBean> items;

    public AutoPollAdapter(Context context, List<VipTurnBean.ResBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, which also keeps onBindViewHolder from reaching the
        // modulo with a size of 0.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_turn, parent, false);
        return new PollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PollViewHolder holder, int position) {
        // With 3 items, position 7 reads items.get(7 % 3), which is the second item, so rows cycle
        // 0, 1, 2, 0, 1, 2 and so on.
        VipTurnBean.ResBean.ListBean item = items.get(position % items.size());
        ImageLoader2.loadImage(holder.avatarView, item.getAvatar(), R.drawable.default_chat_icon, -1);
        holder.nicknameView.setText(item.getNickname());
        // The red money value is inserted into the vip_turn_red_money format string rather than
        // shown raw.
        holder.redMoneyView.setText(context.getString(R.string.vip_turn_red_money, item.getRed_money()));
        holder.timeView.setText(item.getTime());
    }

    /**
     * The four row views are looked up once per inflated row, so each bind does no findViewById.
     */
    public static class PollViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nicknameView;
        public final TextView redMoneyView;
        public final TextView timeView;

        public PollViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            redMoneyView = itemView.findViewById(R.id.tv_red_money);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}

/*
 * Shows the avatars of seat items in a row and lets the user toggle which seats are picked. The
 * selection lives in each SeatItem, not in the adapter, so the caller's list is the one record of
 * who is chosen. A tap flips the flag, redraws that row with the selected or plain border, then
 * reports the position through selectListener.
 */
package com.draravia.fruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import model.ModelCallback2;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;

import app.model.SeatItem;

import java.util.List;

/**
 * Avatars of the seated users the gift panel can send to. A tap toggles that seat's selection
 * (kept in the SeatItem) and reports the row position.
 */
public class GiftHeadAdapter extends RecyclerView.Adapter<GiftHeadAdapter.GiftHeadViewHolder> {
    public List<SeatItem> items;
    public Context context;

    public ModelCallback2<Integer> selectListener;

    public GiftHeadAdapter(List<SeatItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setSelectListener(ModelCallback2<Integer> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the seats are known.
        return items == null ? 0 : items.size();
    }

    @Override
    public GiftHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rec_gift_head, parent, false);
        return new GiftHeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftHeadViewHolder holder, int position) {
        holder.bind(position);
    }

    public class GiftHeadViewHolder extends RecyclerView.ViewHolder {

        public ImageView headView;

        public GiftHeadViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.iv_head);
        }

        public void bind(final int position) {
            SeatItem item = items.get(position);
            ImageLoader2.loadImage(headView, item.getAvatar(), R.drawable.game_icon_default, -1);
            // The border is set on every bind from the item's flag, so a recycled row never keeps
            // another seat's border.
            itemView.setBackgroundResource(item.isSelected() ? R.drawable.shape_gift_select_border : R.drawable.shape_gift_no_select_border);
            itemView.setOnClickListener(view -> {
                // The flag flips before notifyItemChanged so the rebind reads the new state, and
                // the listener is called afterwards with the item already updated.
                item.setSelected(!item.isSelected());
                notifyItemChanged(position);
                // The listener is optional; without one a tap still toggles the seat and redraws
                // it.
                if (selectListener != null) {
                    selectListener.onResult(position);
                }
            });
        }
    }
}

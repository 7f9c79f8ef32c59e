/*
 * Lays out gift pages in a RecyclerView, one row per GiftPage. Each row holds a 4-column grid of
 * up to eight gifts. bind takes the row's gifts, wraps them in a new GiftSendItemAdapter and sets
 * it on the row's inner list. Selections in that inner grid are routed to onNumberSelected.
 */
package com.draravia.fruit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.ModelCallback2;

import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;

import app.model.GiftPage;

import java.util.ArrayList;
import java.util.List;

public class GiftSendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<GiftPage>  items;
    public Context context;

    public ModelCallback2<Integer> selectListener;

    @Override
    public int getItemCount() {

        // A null list counts as empty, giving zero rows.
        if(items != null){
            return items.size();
        }
        return 0;
    }

    public void setSelectListener(ModelCallback2<Integer> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GiftSendListViewHolder){
            ((GiftSendListViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.rec_gift_list, parent, false);
        return new GiftSendListAdapter.GiftSendListViewHolder(view);
    }

    public class GiftSendListViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView itemList;
        public GiftSendListViewHolder(View itemView) {
            super(itemView);
            itemList = itemView.findViewById(R.id.rec_gift_item);
        }

        private void onNumberSelected(Integer index){
        }


       @SuppressLint("NewApi")
       public void bind(final int position){
           GiftPage item = items.get(position);
            if(item == null){
                return;
            }
            // A new layout manager and a new adapter are set on every bind, so a recycled row
            // drops the grid it showed before.
            itemList.setLayoutManager(new GridLayoutManager(context, 4){
                // Turning off scrolling in both directions keeps the inner grid fixed, so drags
                // reach the outer list.
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });


            List<GiftListBean.ResBean.GiftBean> giftItems = new ArrayList<>();
            // Takes indices from position * 8 up to eight further, stopping at the end of the gift
            // list. Row 1 with 12 gifts gets indices 8 to 11, which is four gifts.
            for(int i = position*8; i < position*8+8 && i < item.getGifts().size();i++){
                giftItems.add(item.getGifts().get(i));
            }

            GiftSendItemAdapter giftSendItemAdapter = new GiftSendItemAdapter(giftItems, context);
            // The page's own number is used as the send count.
            giftSendItemAdapter.setSendCount(item.getPage());
            itemList.setAdapter(giftSendItemAdapter);
            giftSendItemAdapter.setSelectListener(index -> onNumberSelected(index));


        }

    }

    public GiftSendListAdapter(List<GiftPage>  items, Context context){
        this.items = items;
        this.context = context;
    }
}

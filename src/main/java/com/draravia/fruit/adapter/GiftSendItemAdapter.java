/*
 * Shows one page of gifts as grid cells with picture, name and price, with at most one selected
 * cell. bind draws each cell's border from the gift's room-selected flag and wires a click. The
 * click clears that flag on the other gifts, sets it on the tapped one, redraws the changed cells
 * and reports the tapped position to the select listener.
 */
package com.draravia.fruit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import model.ModelCallback2;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;

import java.util.List;

public class GiftSendItemAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<GiftListBean.ResBean.GiftBean>  gifts;
    public Context context;

    /**
     * Starts at 1 and is replaced through setSendCount.
     */
    public int sendCount = 1;

    public ModelCallback2<Integer> selectListener;

    /**
     * Leaves gifts and context null, so getItemCount reports zero; GiftPagerAdapter fills its
     * slots with such adapters.
     */
    public GiftSendItemAdapter() {}

    @Override
    public int getItemCount() {
        if(gifts != null){
            return gifts.size();
        }
        return 0;
    }

    public void setSelectListener(ModelCallback2<Integer> selectListener) {
        this.selectListener = selectListener;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GiftSendItemViewHolder){
            ((GiftSendItemViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.rec_gift_item_list, parent, false);
        return new GiftSendItemAdapter.GiftSendItemViewHolder(view);
    }

    public class GiftSendItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public TextView priceText;

        public GiftSendItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_icon);
            nameText = itemView.findViewById(R.id.tv_game_name);
            priceText = itemView.findViewById(R.id.tv_game_price);
        }

        /**
         * Without a listener the click changes nothing, so the selection only moves once a
         * listener is attached.
         */
        private void onItemClicked(GiftListBean.ResBean.GiftBean item,int position, View view){

            if(selectListener != null){

                // Each gift in this list that was selected is cleared and redrawn, so at most one
                // cell here shows the selected border. Gifts held by other adapters keep their
                // flags.
                for(int i = 0; i< gifts.size();i++){

                    GiftListBean.ResBean.GiftBean temp = gifts.get(i);

                    if(temp.isRoomSelectGift()){
                        temp.setRoomSelectGift(false);
                        notifyItemChanged(i);
                    }
                }

                item.setRoomSelectGift(true);
                notifyItemChanged(position);
                // Reports the index within this adapter's list, not an overall gift index.
                selectListener.onResult(position);


            }

        }

       @SuppressLint("NewApi")
       public void bind(final int position){
           // The click reuses the position passed to bind, so it stays the position the row had
           // when it was last bound.
           GiftListBean.ResBean.GiftBean item = gifts.get(position);
            if(item == null){
                return;
            }
            ConstraintLayout layout = (ConstraintLayout) itemView;

            // Both branches set a background, so a recycled cell never keeps the border of an
            // earlier gift.
            if (item.isRoomSelectGift()){
                layout.setBackgroundResource(R.drawable.shape_gift_select_border);

            }else {
                layout.setBackgroundResource(R.drawable.shape_gift_no_select_border);

            }

           ImageLoader2.loadImage(icon, item.getGift_picture(), R.drawable.game_icon_default, -1);
            nameText.setText(item.getGift_name());
           // Appends a fixed unit label to the price.
           priceText.setText(item.getGift_price()+"萌币");
            itemView.setOnClickListener(view -> onItemClicked(item,position, view));

        }

    }

    public GiftSendItemAdapter(List<GiftListBean.ResBean.GiftBean>  gifts, Context context){
        this.gifts = gifts;
        this.context = context;
    }
}

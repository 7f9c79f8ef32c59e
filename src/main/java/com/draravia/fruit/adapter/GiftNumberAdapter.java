/*
 * Shows a list of NumberOption rows, each with its number and name. onCreateViewHolder inflates a
 * row, and the inner view holder's bind fills the texts, picks a background from the row's place
 * in the list and wires a click. The click hands the option's number to the listener given to
 * setSelectListener.
 */
package com.draravia.fruit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import model.ModelCallback2;

import com.draravia.ydd.R;

import app.model.NumberOption;

import java.util.List;

public class GiftNumberAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<NumberOption> items;
    public Context context;

    /**
     * Receives the number of the clicked option, not its row position; while null, clicks do
     * nothing.
     */
    public ModelCallback2<Integer> selectListener;


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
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
        if (holder instanceof GiftNumberViewHolder){
            ((GiftNumberViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.rec_gift_number, parent, false);
        return new GiftNumberAdapter.GiftNumberViewHolder(view);
    }

    public class GiftNumberViewHolder extends RecyclerView.ViewHolder {

        public TextView numberText;
        public TextView nameText;

        public GiftNumberViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_gift_number);
            nameText = itemView.findViewById(R.id.tv_gift_name);

        }

        /**
         * Called from the row click wired in bind; item is the option captured when the row was
         * bound.
         */
        private void onItemClicked(NumberOption item, View view){

            if(selectListener != null){
                selectListener.onResult(item.getNumber());
            }
        }

       /**
        * The lint suppression covers Context.getColor, which needs API level 23.
        */
       @SuppressLint("NewApi")
       public void bind(final int position){
            NumberOption item = items.get(position);
            // A null entry returns early, so the recycled row keeps whatever it showed before.
            if(item == null){
                return;
            }
            // The cast requires the root of rec_gift_number to be a ConstraintLayout; otherwise it
            // throws ClassCastException.
            ConstraintLayout layout = (ConstraintLayout) itemView;
            numberText.setText(item.getNumber() +"");
            nameText.setText(item.getName());

            itemView.setOnClickListener(view -> onItemClicked(item, view));

           // The first check wins, so a one-row list gets the top shape. With five options, row 0
           // gets the top shape and row 4 the bottom shape. Rows 1 and 3 get color_333D51 and row
           // 2 gets color_000C26.
           if(position == 0){
               layout.setBackgroundResource(R.drawable.shape_item_up_half_border);
           }else if(position == items.size() -1){
               layout.setBackgroundResource(R.drawable.shape_item_down_half_border);
           }else if(position%2 == 1){
               layout.setBackgroundColor(context.getColor(R.color.color_333D51));
           }else {
               layout.setBackgroundColor(context.getColor(R.color.color_000C26));
           }
        }

    }

    public GiftNumberAdapter(List<NumberOption> items, Context context){
        this.items = items;
        this.context = context;
    }
}

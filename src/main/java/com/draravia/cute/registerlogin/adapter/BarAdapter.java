/*
 * Feeds integer values into an AutoLocateHorizontalView as a bar chart. Each item shows its value
 * as text. The selection callback resizes the item's bar in proportion to the largest value and
 * colors it by selection state. The largest value is found once, in the constructor. The most
 * recently inflated item view is kept and handed back by getCurrentView.
 */
package com.draravia.cute.registerlogin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.cute.custom.AutoLocateHorizontalView;
import com.draravia.ydd.R;

import java.util.List;

public class BarAdapter extends RecyclerView.Adapter implements AutoLocateHorizontalView.ItemSelectAdapter {
    public View lastView;
    public List<Integer> values;
    /**
     * Starts at -1 so the first value in the list replaces it. It is computed only in the
     * constructor, so values added to the list later do not move it.
     */
    public int maxValue = -1;
    public int maxBarHeight = 200;
    public Context context;

    public BarAdapter(Context context, List<Integer> values) {
        this.values = values;
        this.context = context;
        for (Integer value : values) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
    }

    @Override
    public void onViewSelected(boolean isSelect, int pos, RecyclerView.ViewHolder viewHolder, int measuredWidth) {
        BarViewHolder holder = (BarViewHolder) viewHolder;
        ViewGroup.LayoutParams layoutParams = holder.barView.getLayoutParams();
        // Height scales the value against the largest one: with maxValue 100 and maxBarHeight 200,
        // a value of 50 gives 50 / 100 * 200 = 100 pixels. The float multiply keeps the division
        // from truncating to zero.
        layoutParams.height = (int) (values.get(pos) * 1.0f / maxValue * maxBarHeight);
        // 宽度取测量宽度的三分之一
        layoutParams.width = measuredWidth / 3;
        holder.barView.setLayoutParams(layoutParams);
        if (isSelect) {
            holder.barView.setBackgroundColor(Color.RED);
        } else {
            holder.barView.setBackgroundColor(Color.BLUE);
        }
    }

    @Override
    public View getCurrentView() {
        return lastView;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BarViewHolder barViewHolder = (BarViewHolder) holder;
        barViewHolder.ageText.setText(String.valueOf(values.get(position)));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.
                item_bar, parent, false);
        lastView = view;
        return new BarViewHolder(lastView);
    }

    public static class BarViewHolder extends RecyclerView.ViewHolder {
        public View barView;

        public TextView ageText;

        public BarViewHolder(View itemView) {
            super(itemView);
            barView = itemView.findViewById(R.id.view_bar);
            ageText = itemView.findViewById(com.fruitgarden.qiqiwan.R.id.tv_age);
        }
    }
}

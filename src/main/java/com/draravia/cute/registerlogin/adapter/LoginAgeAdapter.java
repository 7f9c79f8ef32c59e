/*
 * Shows a list of age strings as items of an AutoLocateHorizontalView, binding each string to a
 * text label. Selection only changes the label's text color: one color resource for the selected
 * item and another for the rest, both looked up through the stored context. The most recently
 * inflated item view is kept and handed back by getCurrentView.
 */
package com.draravia.cute.registerlogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.cute.custom.AutoLocateHorizontalView;
import com.draravia.ydd.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LoginAgeAdapter extends RecyclerView.Adapter<LoginAgeAdapter.AgeViewHolder> implements AutoLocateHorizontalView.ItemSelectAdapter {


    public View lastView;
    public List<String> ages;
    public Context context;

    public LoginAgeAdapter(Context context,
                           List<String> ages) {
        this.context = context;
        this.ages = ages;
    }


    @Override
    public void onViewSelected(boolean isSelect, int pos,
                               RecyclerView.ViewHolder viewHolder, int measuredWidth) {
        // The holder is cast to AgeViewHolder, so this callback relies on the view passing in
        // holders that this adapter created.
        if (isSelect) {
            ((AgeViewHolder) viewHolder).ageText.setTextColor(ContextCompat.getColor(context, R.color.FD4065));
        } else {
            ((AgeViewHolder) viewHolder).ageText.setTextColor(ContextCompat.getColor(context, R.color.C2C5CD));
        }
    }

    @Override
    public View getCurrentView() {
        return lastView;
    }

    @Override
    public int getItemCount() {
        return ages.size();
    }

    @Override
    public void onBindViewHolder(AgeViewHolder holder, int position) {
        holder.ageText.setText(ages.get(position));
    }

    @NotNull
    @Override
    public AgeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.
                logininfo_item_age, parent, false);
        // Overwritten on every inflation, so it holds the last view created, not necessarily the
        // selected or visible one.
        lastView = view;
        return new AgeViewHolder(lastView);
    }

    public static class AgeViewHolder extends RecyclerView.ViewHolder {

        public TextView ageText;

        public AgeViewHolder(View itemView) {
            super(itemView);
            ageText = itemView.findViewById(com.fruitgarden.qiqiwan.R.id.tv_age);
        }
    }
}

/*
 * Shows skill entries in a RecyclerView, one row layout per entry, each styled either as an invite
 * row or as an order row. The adapter keeps the caller's list and reads it by position at bind
 * time, so list changes appear only after the caller notifies the adapter. Tapping the action
 * button hands the row's model to the listener set through setListener, when one is set.
 */
package com.draravia.fruit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import model.ModelCallback2;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.model.SkillListModel;
import com.draravia.ydd.R;

import java.util.List;

public class SkillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Kept by reference rather than copied; a null list is allowed and yields zero items.
     */
    public List<SkillListModel> models;
    /**
     * Optional; while it is null, taps on the action button do nothing.
     */
    public ModelCallback2<SkillListModel> listener;

    public SkillListAdapter(Context context, List<SkillListModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public void setListener(ModelCallback2<SkillListModel> listener) {
        this.listener = listener;
    }

    /**
     * bind reads colors with the getColor(int, Theme) overload, which exists only from API 23, so
     * both this method and bind carry the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SkillViewHolder) {
            ((SkillViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and the instanceof check in
        // onBindViewHolder always passes for holders created here.
        return new SkillViewHolder(LayoutInflater.from(context).inflate(R.layout.rec_skill_list, parent, false));
    }

    public class SkillViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView actionText;
        public TextView nameText;
        public TextView localText;
        public TextView priceText;

        public SkillViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_skill_head);
            actionText = itemView.findViewById(R.id.tv_click_action);
            nameText = itemView.findViewById(R.id.tv_skill_name);
            localText = itemView.findViewById(R.id.tv_skill_local);
            priceText = itemView.findViewById(R.id.tv_skill_price);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        public void bind(int position) {
            SkillListModel model = models.get(position);
            // A null entry returns early without touching any of the row's views.
            if (model == null) {
                return;
            }
            ImageLoader2.loadImage(headImage, model.getGameImage(), R.drawable.head_portrait, -1);
            nameText.setText(model.getGameName());
            int orderOrInvite = model.getOrderOrInvite();
            int feeType = model.getFeeType();
            String feeTypeString = getFeeLabel(feeType);
            // For servicePrice 30 and feeType 2, priceString becomes "30萌币/1小时", and the bold span
            // ends at price.length() + 2, which covers "30萌币" and leaves "/1小时" regular.
            String price = String.valueOf(model.getServicePrice());
            String priceString = price + "萌币/" + feeTypeString;
            SpannableString spannableString = new SpannableString(priceString);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length() + 2, Spannable.SPAN_COMPOSING);
            // A value of 1 selects the invite style, with the price in localText and the
            // introduction in grey in priceText; any other value selects the order style, which
            // hides localText and puts the price in pink in priceText.
            if (orderOrInvite == 1) {
                actionText.setText("邀请");
                actionText.setBackgroundResource(R.drawable.shape_att_yellow);
                actionText.setTextColor(context.getResources().getColor(R.color.color_0a, null));
                localText.setVisibility(View.VISIBLE);
                localText.setText(spannableString);
                priceText.setText(model.getGameIntroduction());
               priceText.setTextColor(context.getResources().getColor(R.color.color_9F9F9F, null));
            } else {
                actionText.setText("下单");
                actionText.setBackgroundResource(R.drawable.shape_skill_pink);
                actionText.setTextColor(context.getResources().getColor(R.color.white, null));
                localText.setVisibility(View.GONE);
                priceText.setText(spannableString);
                priceText.setTextColor(context.getResources().getColor(R.color.color_FF527F, null));
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            actionText.setOnClickListener(view -> onActionClick(model,view));
        }
        private void onActionClick(SkillListModel model, View view) {
            if (listener != null) {
                listener.onCallback(model);
            }
        }
    }

    /**
     * Fee types 1, 2 and 3 map to their unit labels; any other value gives an empty string, so the
     * price then reads like "30萌币/".
     */
    public final String getFeeLabel(int feeType){
        String feeTypeString = "";
        if (feeType == 1) {
            feeTypeString = "局";
        } else if (feeType == 2) {
            feeTypeString = "1小时";
        } else if (feeType == 3) {
            feeTypeString = "半小时";
        }
        return feeTypeString;
    }
}

/*
 * Shows country names and codes in a RecyclerView and maps an initial letter to the first row that
 * carries it. setCountries replaces the whole list and redraws every row; before that call the
 * list is null and the count is zero.
 */
package com.draravia.ydd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.ydd.R;
import com.draravia.ydd.bean.CountryBean;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    public List<CountryBean> countries;

    @Override

    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView and the scan in indexOfLetter never
        // touch it before setCountries.
        return countries == null ? 0 : countries.size();
    }

    // 根据首字母获取第一个匹配项的下标，没有匹配时返回 -1
    public int indexOfLetter(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            // Compares the upper-cased first character of the initial with the given code. For
            // example, an initial "b" matches 'B' (66), but passing 'b' (98) finds nothing. The
            // scan is linear and stops at the first hit.
            if (countries.get(i).getInitialLetter().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    public void setCountries(List<CountryBean> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder viewHolder, int i) {
        CountryBean bean = countries.get(i);
        CountryViewHolder.getNameView(viewHolder).setText(bean.getName());
        CountryViewHolder.getCodeView(viewHolder).setText(bean.getCode());
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout params declared on the item root in XML.
        View itemView = View.inflate(viewGroup.getContext(), R.layout.item_country, null);
        CountryViewHolder viewHolder = new CountryViewHolder(itemView);
        return viewHolder;
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView codeView;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvCountry);
            codeView = itemView.findViewById(R.id.tvCode);
        }

        /**
         * These static accessors return the views the holder found when it was constructed.
         */
        public static TextView getNameView(CountryViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getCodeView(CountryViewHolder holder) {
            return holder.codeView;
        }
    }
}

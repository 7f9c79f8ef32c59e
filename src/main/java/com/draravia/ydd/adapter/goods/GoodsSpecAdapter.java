/*
 * Shows the values of one specification as selectable chips. Availability comes from each item's
 * status, and the single highlighted chip comes from selectedPosition, which starts at -1 so that
 * nothing is highlighted.
 */
package com.draravia.ydd.adapter.goods;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.GoodsSpecInfoBean;

public class GoodsSpecAdapter extends BaseQuickAdapter<GoodsSpecInfoBean, BaseViewHolder> {

    public int selectedPosition = -1;

    public GoodsSpecAdapter() {
        super(R.layout.item_spec_value);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsSpecInfoBean item) {
        TextView view = helper.getView(R.id.tv_spec_value);
        view.setText(item.getVal_name());
        // 可选性优先
        if (!item.isStatus()) {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.vd6d6d6));
            view.setBackgroundResource(R.drawable.spec_normal_bg);
        } else {
            // The highlight is matched by adapter position, so it follows positions rather than
            // items.
            if (selectedPosition == helper.getAdapterPosition()) {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.vFF1D38));
                view.setBackgroundResource(R.drawable.item_select_specification_selected_shape);
            } else {
                view.setTextColor(ContextCompat.getColor(mContext, R.color.vd6d6d6));
                view.setBackgroundResource(R.drawable.spec_normal_bg);
            }
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every row is rebound because both the old and the new highlighted rows must redraw.
        notifyDataSetChanged(); // 通知数据刷新以更新状态
    }
}

/*
 * Lists goods specification options, one row per option, each showing its key name.
 */
package com.draravia.ydd.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.GoodsSpecInfoBean;

public class SelectSpecificationAdapter extends BaseQuickAdapter<GoodsSpecInfoBean, BaseViewHolder> {

    public TextView specView;

    public SelectSpecificationAdapter() {
        super(R.layout.dialog_select_specification_item);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsSpecInfoBean item) {
        // The field holds the view of the most recently bound row, so it is not tied to any
        // particular row.
        specView = helper.getView(R.id.select_item_specification);
        specView.setText(item.getKey_name());
    }
}

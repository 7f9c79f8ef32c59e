/*
 * Renders one logistics tracking step per row: its time, its text, and a status marker that shows
 * only for steps flagged as the receipt address. The step flagged first gets black text; every
 * other step gets gray text.
 */
package com.draravia.ydd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.bean.LogisticsInfo;
import com.draravia.ydd.R;

public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsInfo.ResBean.LogisticsItem, BaseViewHolder> {

    public LogisticsInfoAdapter() {
        super(R.layout.dialog_logistics_info_item);
    }

    @Override
    public void convert(BaseViewHolder helper, LogisticsInfo.ResBean.LogisticsItem item) {
        TextView mInfoView = helper.getView(R.id.logistics_info_item_info);
        TextView mInfoStatusView= helper.getView(R.id.logistics_info_item_info_status);
        // GONE rather than INVISIBLE, so rows without the marker keep no space for it.
        mInfoStatusView.setVisibility(item.isReceiptAddre? View.VISIBLE:View.GONE);
        helper.setText(R.id.logistics_info_item_time, item.getFtime());
        mInfoView.setText(item.getContext());
        // Both branches set a color because a recycled row keeps the color of the step it showed
        // before.
        if (item.isFirst) {
            mInfoView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            mInfoView.setTextColor(ContextCompat.getColor(mContext, R.color.v949494));
        }
    }
}

/*
 * Binds cancel-reason entries into rows that show their text and a chosen or unchosen icon.
 * Callers read or reset the selection through the same item objects the list holds.
 */
package com.draravia.ydd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.CancelReasonBean;

public class CancelReasonAdapter extends BaseQuickAdapter<CancelReasonBean, BaseViewHolder> {

    public TextView titleView;
    public ImageView iconView;

    public CancelReasonAdapter() {
        super(R.layout.dialog_cancel_reason_item);
    }

    @Override
    public void convert(BaseViewHolder helper, CancelReasonBean item) {
        // These fields are overwritten on every bind, so they point at whichever row was bound
        // last, not at a fixed row.
        titleView = helper.getView(R.id.cancel_reason_item_title);
        iconView = helper.getView(R.id.cancel_reason_item_icon);
        titleView.setText(item.content);
        if (item.isSelected) {
            iconView.setImageResource(R.drawable.ic_footer_choose);
        } else {
            iconView.setImageResource(R.drawable.ic_footer_unchoose);
        }
    }

    public CancelReasonBean getSelectedReason() {
        // Returns the first item flagged selected, in list order, or null when none is flagged or
        // the list is empty.
        for (CancelReasonBean item : getData()) {
            if (item.isSelected) {
                return item;
            }
        }
        return null;
    }

    public void clearSelection() {
        // Only the flags change here; rows already on screen keep their icons until the adapter is
        // told to rebind.
        for (CancelReasonBean item : getData()) {
            item.isSelected = false;
        }
    }
}

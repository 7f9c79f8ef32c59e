/*
 * Binds complaint reason entries to check-box rows and writes each box's checked state back into
 * its bean, so the bean list holds the user's picks.
 */
package com.draravia.ydd.adapter.mine;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.mine.ComplainContentBean;

public class ComplainContentAdapter extends BaseQuickAdapter<ComplainContentBean, BaseViewHolder> {

    public ComplainContentAdapter() {
        super(R.layout.item_complain_content);
    }

    /**
     * Rows are recycled, so the old listener is removed before setChecked; otherwise restoring
     * this item's state would fire the listener of the row's previous item and overwrite that
     * bean.
     */
    @Override
    public void convert(final BaseViewHolder helper, final ComplainContentBean item) {
        CheckBox checkBox = helper.getView(R.id.complain_content_cb);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isCheck());
        helper.setText(R.id.complain_content_cb, item.getContent());

        // The listener is bound only after the state is restored, so binding never counts as a
        // user change.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(item, buttonView, isChecked));
    }

    public static void onItemChecked(ComplainContentBean item, CompoundButton buttonView, boolean isChecked) {
        item.setCheck(isChecked);
    }

}

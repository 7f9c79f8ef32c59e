/*
 * Binds selectable labels to checkable rows and tracks which ones the user ticks. convert writes
 * each item's name and selected flag into its row. The row's check listener updates both the
 * item's flag and the shared selectedItems list. getSelectedLabels then reads names from that list
 * in the order they were ticked.
 */
package com.draravia.fruit.im.userinfo.dialog;

import app.dialog.LabelItem;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;

import java.util.ArrayList;
import java.util.List;

public class CompleteMaterialLabelAdapter extends BaseQuickAdapter<LabelItem, BaseViewHolder> {

    /**
     * Kept in tick order, because items are appended on check and removed on uncheck.
     */
    public List<LabelItem> selectedItems = new ArrayList<>();

    public CompleteMaterialLabelAdapter() {
        super(R.layout.dialog_user_completematerial_label_item);
    }

    @Override
    public void convert(BaseViewHolder helper, LabelItem item) {
        helper.setText(R.id.lable_item_content, item.name);
        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not fire the listener of the item the row showed before.
        helper.setOnCheckedChangeListener(R.id.lable_item_content, null);
        helper.setChecked(R.id.lable_item_content, item.selected);
        helper.setOnCheckedChangeListener(R.id.lable_item_content, (buttonView, isChecked) -> {
            onItemChecked(item, buttonView, isChecked);
        });
    }

    private void onItemChecked(LabelItem item, CompoundButton buttonView, boolean isChecked) {
        item.selected = isChecked;
        if (isChecked) {
            selectedItems.add(item);
        } else {
            // remove(Object) drops the first entry equal to the item, so an unticked label no
            // longer appears in getSelectedLabels.
            selectedItems.remove(item);
        }
    }

    public List<String> getSelectedLabels() {
        List<String> list = new ArrayList<>();
        // With no selection the caller still gets a new empty list, never null.
        if (selectedItems.size() <= 0) {
            return list;
        }
        for (LabelItem item : selectedItems) {
            list.add(item.name);
        }
        return list;
    }
}

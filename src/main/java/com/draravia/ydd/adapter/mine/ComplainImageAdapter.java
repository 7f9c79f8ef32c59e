/*
 * Shows complaint image rows where an item flagged as add shows only the add button, and every
 * other item shows its loaded picture with a delete button.
 */
package com.draravia.ydd.adapter.mine;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.mine.ComplainImageBean;

public class ComplainImageAdapter extends BaseQuickAdapter<ComplainImageBean, BaseViewHolder> {

    public ComplainImageAdapter() {
        super(R.layout.item_complain_image);
    }

    @Override
    public void convert(final BaseViewHolder helper, final ComplainImageBean item) {

        // In this holder setGone(id, true) makes the view visible and false hides it, so an add
        // item shows only the add icon.
        if (item.isAdd()) {
            helper.setGone(R.id.complain_image, false);
            helper.setGone(R.id.complain_image_iv_add, true);
            helper.setGone(R.id.complain_image_iv_del, false);
        } else {
            helper.setGone(R.id.complain_image, true);
            helper.setGone(R.id.complain_image_iv_add, false);
            helper.setGone(R.id.complain_image_iv_del, true);

            // Only non-add rows load a picture; Glide puts the item's URL into the image view.
            Glide.with(mContext)
                    .load(item.getUrl())
                    .into((ImageView) helper.getView(R.id.complain_image));
        }

        // Both buttons are registered on every row, shown or hidden, so clicks on either reach the
        // adapter's child-click listener.
        helper.addOnClickListener(R.id.complain_image_iv_add);
        helper.addOnClickListener(R.id.complain_image_iv_del);
    }

}

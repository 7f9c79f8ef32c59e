/*
 * Binds each share option into a row with its icon resource, its action text and its type text,
 * all read directly from the item.
 */
package com.draravia.ydd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.goods.ShareTypeBean;

public class ShareTypeAdapter extends BaseQuickAdapter<ShareTypeBean, BaseViewHolder> {

    public ShareTypeAdapter() {
        super(R.layout.item_share_type);
    }

    @Override
    public void convert(BaseViewHolder helper, ShareTypeBean item) {
        // getIcon must return a drawable resource id, because it goes to setImageResource.
        helper.setImageResource(R.id.iv_share, item.getIcon());
        helper.setText(R.id.tv_operate, item.getOperate());
        helper.setText(R.id.tv_share, item.getType());
    }
}

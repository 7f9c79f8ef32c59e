/*
 * Shows share images from URL strings and frames one of them as chosen, tracked by position. The
 * first image starts chosen because selectedPosition begins at 0.
 */
package com.draravia.ydd.adapter.goods;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;

public class ShareImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int selectedPosition = 0;

    public ShareImageAdapter() {
        super(R.layout.item_share_image);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.rootLayout, R.drawable.red_rect_share_bg);
            helper.setGone(R.id.iv_choose,true);
        } else {
            // Color 0 is fully transparent, which clears any red frame a recycled row still
            // carries.
            helper.setBackgroundColor(R.id.rootLayout, 0);
            helper.setGone(R.id.iv_choose,false);
        }
        ImageView iv = helper.getView(R.id.iv_share);
        // The same drawable serves as both the loading and the error placeholder.
        ImageLoader2.loadImage(iv, item,R.drawable.goods_item_bg,R.drawable.goods_item_bg,0);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged(); // 通知数据刷新以更新状态
    }
}

/*
 * Fills a goods row from a YddGoodsInfoBean: the thumbnail, the title, the price, and the sales
 * count placed in a string resource. The price goes through formatFenToYuan with 2 and then
 * formatYuanSymbolSpan before it is set.
 */
package com.draravia.fruit.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;

import java.text.NumberFormat;

/**
 * 水果店商品列表: one goods item per row, its picture, title, price and sales (item_fruit_store).
 */
public class FruitStoreAdapter extends BaseQuickAdapter<YddGoodsInfoBean, BaseViewHolder> {

    public FruitStoreAdapter() {
        super(R.layout.item_fruit_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, YddGoodsInfoBean item) {
        ImageLoader2.loadImage((ImageView) helper.getView(R.id.itemFruitStoreIvGoods), item.getGoods_thumbnail_url(),
                R.drawable.goods_bg, 5);
        helper.setText(R.id.itemFruitStoreTvTitle, item.getGoods_title());
        helper.setText(R.id.itemFruitStoreTvPrice,
                CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(item.getGoods_price(), 2)));
        helper.setText(R.id.itemFruitStoreTvSales, mContext.getString(R.string.fruit_store_sales,
                NumberFormat.getInstance().format(item.getSales_volume())));
    }
}

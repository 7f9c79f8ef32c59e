/*
 * Binds each discounted-goods SKU row in the list: goods name, a "规格:" spec label, the real price
 * passed through fen-to-yuan formatting and a currency-symbol span, a quantity prefixed with "x",
 * and a cover image with goods_bg as the fallback drawable.
 */
package com.draravia.fruit.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.goods.GoodsDiscount;

import java.text.NumberFormat;

public class ObligationFruitAdapter extends BaseQuickAdapter<GoodsDiscount.ResBean.SkuListBean, BaseViewHolder> {

    public ObligationFruitAdapter() {
        super(R.layout.item_oblication_fruit);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsDiscount.ResBean.SkuListBean item) {
        helper.setText(R.id.itemObligationTvGoodsName, item.getGoodsName());
        helper.setText(R.id.itemObligationTvGoodsGui
                , new StringBuffer("规格:").append(item.getSkuName()));
        // The price goes through two steps in order: formatFenToYuan with 2 as the digit argument
        // produces a plain string, and formatYuanSymbolSpan then wraps that string for display.
        helper.setText(R.id.itemObligationTvGoodsPrice
                , CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(item.getRealPrice(),2)));
        // NumberFormat.getInstance() follows the device's default locale, so a quantity of 1234
        // shows as "x1,234" in locales that group thousands and without separators in others.
        String num = NumberFormat.getInstance().format(item.getSku_amount());
        helper.setText(R.id.itemObligationTvGoodsCount
                , new StringBuffer("x").append(num));
        ImageLoader2.loadImage((ImageView) helper.getView(R.id.itemObligationIvGoods),item.getGoodsImageUrl(),R.drawable.goods_bg,5);
    }
}

/*
 * Binds shopping-cart lines into rows with a thumbnail, a title, the paid price, a struck-through
 * original price, a stock or availability label and a quantity stepper. Each bind wires the
 * stepper to updateSkuAmount, which writes the new amount into the item, refreshes the stock
 * description and forwards the row position and amount to the CountChangeListener. Every bind also
 * hands storeId to the stepper, so setStoreId has to run before rows are bound.
 */
package com.draravia.ydd.adapter.goods;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.goods.CartAddListBean;
import com.draravia.ydd.widget.GoodsCountView;

/**
 * 购物车列表
 */
public class GoodsCartAdapter extends BaseQuickAdapter<CartAddListBean.ResBean.SkuListBean, BaseViewHolder> {

    /**
     * Goods status that means available; any other value shows the unavailable label.
     */
    public static final int STATUS_NORMAL = 1;

    public static final int STATUS_LOW_STOCK = 3;

    public static final int STATUS_SOLD_OUT = 4;

    public long storeId;
    public Context context;
    // 数量变化监听
    public CountChangeListener countChangeListener;

    public GoodsCartAdapter(Context context) {
        super(R.layout.item_shopping_cart);
        this.context = context;
    }

    /**
     * Called from the stepper with its new count, using the holder captured at bind time.
     * getAdapterPosition returns -1 (NO_POSITION) if the row has meanwhile left the adapter.
     */
    private void updateSkuAmount(CartAddListBean.ResBean.SkuListBean bean,
                                 BaseViewHolder holder, int amount) {
        bean.setSku_amount(amount);// 更新数量
        if (bean.getStockStatus() == STATUS_SOLD_OUT &&
                bean.getSku_amount() <= bean.getCart().getSkuAmount()) {
            // 新数量未超过购物车中的数量时不显示描述
            holder.setText(R.id.itemCartGoodsDesc, "");
        } else {
            // 否则显示库存状态描述
            holder.setText(R.id.itemCartGoodsDesc, bean.getStockStatusDesc());
        }
        if (countChangeListener != null) {
            countChangeListener.onCountChanged(holder.getAdapterPosition(), amount);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CartAddListBean.ResBean.SkuListBean item) {
        ImageView iv = helper.getView(R.id.itemCartIv);
        Glide.with(context).load(item.getCart().getGoodsThumbnailUrl()).into(iv);
        // In this library, setGone(id, false) sets the view to GONE, so this tag is always hidden.
        helper.setGone(R.id.itemCartIvTagTomorrow, false);
        helper.setText(R.id.itemCartName, item.getCart().getGoodsTitle());
        helper.setText(R.id.itemCartMoney, CommonUtils.formatFenToYuan(item.getRealPay(), 2));
        String normaMoney = context.getString(R.string.shopping_cart_goods_normal_price) +
                CommonUtils.formatFenToYuan(item.getRealTotal(), 2);
        TextView itemCartMoneyNormal = helper.getView(R.id.itemCartMoneyNormal);
        // setFlags replaces all existing paint flags, so anti-aliasing has to be set again next to
        // the strike-through.
        itemCartMoneyNormal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        itemCartMoneyNormal.setText(normaMoney);
        // The out label shows for low stock, for sold out, or for any goods status other than
        // normal. The checks below then pick its text, and the goods_out check runs last, so it
        // wins; for example, a sold-out item with an abnormal goods status shows the goods_out
        // text.
        if (item.getStockStatus() == STATUS_LOW_STOCK || item.getStockStatus() == STATUS_SOLD_OUT ||
                item.getGoodsStatus() != STATUS_NORMAL) {
            helper.setGone(R.id.itemCartGoodsOut, true);
        } else {
            helper.setGone(R.id.itemCartGoodsOut, false);
        }
        if (item.getStockStatus() == STATUS_LOW_STOCK) {
            helper.setVisible(R.id.itemCartGoodsDesc, true);
            helper.setText(R.id.itemCartGoodsDesc, context.getString(R.string.shopping_cart_store_goods_count_low));
            helper.setText(R.id.itemCartGoodsOut, context.getString(R.string.shopping_cart_store_goods_count_low));
        }
        if (item.getStockStatus() == STATUS_SOLD_OUT) {
            helper.setText(R.id.itemCartGoodsOut, context.getString(R.string.shopping_cart_store_goods_sold_out));
        }
        // Example: sold out with 2 in the cart. An amount of 2 clears the text and an amount of 3
        // shows the description. The else branch also replaces the low-stock text set just above.
        if (item.getStockStatus() == STATUS_SOLD_OUT &&
                item.getSku_amount() <= item.getCart().getSkuAmount()) {
            // 新数量未超过购物车中的数量时不显示描述
            helper.setText(R.id.itemCartGoodsDesc, "");
        } else {
            // 否则显示库存状态描述
            helper.setText(R.id.itemCartGoodsDesc, item.getStockStatusDesc());
        }
        if (item.getGoodsStatus() != STATUS_NORMAL) {
            helper.setText(R.id.itemCartGoodsOut, context.getString(R.string.shopping_cart_store_goods_out));
        }
        GoodsCountView countView = helper.getView(R.id.itemCartCountView);
        countView.setMinCount(0);
        // The stepper starts from the amount stored in the cart, not from sku_amount. A minimum of
        // 0 lets the count drop to zero.
        countView.setCount((int) item.getCart().getSkuAmount());
        countView.setCartId(item.getCart().getId());
        countView.setCartInfo(item.getGoodsThumbnailUrl(), item.getGoodsTitle(),
                String.valueOf(item.getGoodsSpuId()),
                String.valueOf(item.getSkuId()),
                String.valueOf(storeId));
        // 购物车最大库存
        countView.setStock((int) item.getStock());
        // A new listener is attached on every bind, so a recycled stepper reports for the item it
        // currently shows.
        countView.setOnCountChangeListener(newCount -> {
            updateSkuAmount(item, helper, newCount);
        });
    }

    public void setCountChangeListener(CountChangeListener listener) {
        this.countChangeListener = listener;
    }

    public interface CountChangeListener {
        void onCountChanged(int position, int newCount);
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}

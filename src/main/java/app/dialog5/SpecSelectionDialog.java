/*
 * Bottom sheet for picking a goods spec and a quantity before a buy or an add-to-cart.
 * onCreateView flattens the goods attribute tree into one option list per level for SkuAdapter,
 * picks a thumbnail and shows the default SKU's prices. When the adapter reports a selection, its
 * key is looked up in goods_sku_map, which updates the prices and stock and resets the count to 1.
 * Count changes recompute the amount to pay. Confirm passes the result to both listeners, but only
 * after a selection has been made.
 */
package app.dialog5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.adapter.goods.SkuAdapter;
import com.draravia.ydd.bean.goods.GoodsSpecBean;
import com.draravia.ydd.bean.main.GoodsSpecInfoBean;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;
import com.draravia.ydd.widget.GoodsCountView;

import java.util.ArrayList;
import java.util.List;

import log.LogUtils;
import toast.ToastUtils2;
import app.ui.AppSession;

/**
 * 选规格弹框
 */
public class SpecSelectionDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<SpecSelectionDialog> {
    /**
     * These values are static but not final; type is never read here, only passed on to the
     * listeners.
     */
    public static int TYPE_BUY = 1;
    public static int TYPE_CART = 2;
    public TextView tvCommonPrice;
    public TextView tvCouponPrice;
    public TextView tvStock;
    public TextView tvSpec;
    public TextView tvSpecName;
    public TextView tvActualPay;
    public TextView tvCouponText;
    public ImageView ivClose;
    public ImageView ivGoods;
    public RadiusTextView btnSure;
    public GoodsCountView countView;
    public YddGoodsInfoBean goodsInfo;
    public String thumbnailUrl;
    public int type = TYPE_BUY;
    /**
     * Stays 1 until a spec is applied, and is then replaced by that SKU's amount.
     */
    public int stock = 1;

    public GoodsSpecBean selectedSpec;
    public String skuId;
    /**
     * price and memberPriceValue stay 0 until a selection matches a SKU. They hold the same raw
     * values that the display code passes to formatFenToYuan.
     */
    public long price;
    public long memberPriceValue;
    /**
     * One option list per attribute level; specNames holds that level's key name at the same
     * index.
     */
    public List<List<GoodsSpecInfoBean>> specLists = new ArrayList<>();
    public List<String> specNames = new ArrayList<>();
    public boolean hasSelected = false;
    public List<GoodsSpecInfoBean> specInfos = new ArrayList<>();
    public OnSpecSubmitListener submitListener;
    public OnSpecConfirmListener confirmListener;
    public NestedScrollView scrollView;


    public SpecSelectionDialog(Context context, YddGoodsInfoBean goodsInfo, int type) {
        super(context);
        this.goodsInfo = goodsInfo;
        this.type = type;
    }


    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_spec_selection, null);
        ivClose = view.findViewById(com.fruitgarden.qiqiwan.R.id.iv_close);
        ivGoods = view.findViewById(R.id.iv_goods);
        tvCommonPrice = view.findViewById(R.id.tv_common_price);
        tvCouponPrice = view.findViewById(R.id.tv_coupon_price);
        tvStock = view.findViewById(R.id.tv_stock);
        tvSpec = view.findViewById(R.id.tv_spec);
        tvSpecName = view.findViewById(R.id.tv_spec_name);
        tvActualPay = view.findViewById(R.id.tv_reason_actually);
        RecyclerView recyclerView = view.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView);
        tvCouponText = view.findViewById(R.id.tv_coupon_text);
        countView = view.findViewById(R.id.view_reduce_add);
        btnSure = view.findViewById(R.id.btn_sure);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The spec list is fixed at 15% of screen height and scrolls inside that.
        layoutParams.height = (int) (SystemUtils.getScreenHeight() * 0.15);
        recyclerView.setLayoutParams(layoutParams);

        // Without attributes no adapter is set, so onSpecSelected never runs, hasSelected stays
        // false and confirm only ever shows the "please choose a spec" toast.
        if (goodsInfo.getGoods_attr_key_val_list() != null) {
            if (goodsInfo.getGoods_attr_key_val_list().size() > 0) {
                buildSpecTree(goodsInfo.getGoods_attr_key_val_list());
                SkuAdapter adapter = new SkuAdapter(specNames);
                recyclerView.setAdapter(adapter);
                adapter.setNewData(specLists);
                adapter.setSelectListener(this::onSpecSelected);
            }
        }
        thumbnailUrl = goodsInfo.getGoods_thumbnail_url();
        tvSpecName.setText(goodsInfo.getGoods_title());
        // When there is no thumbnail, the first gallery image is used; if there is none, the
        // loader gets the empty value and shows goods_item_bg.
        if (StringUtils.isEmpty(thumbnailUrl)) {
            if (goodsInfo.getGoods_gallery_urls() != null) {
                if (goodsInfo.getGoods_gallery_urls().size() > 0) {
                    thumbnailUrl = goodsInfo.getGoods_gallery_urls().get(0);
                }
            }
        }
        ImageLoader2.loadImage(ivGoods, thumbnailUrl, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 5);

        // getGoods_sku() is dereferenced without a check, so goods data without a default SKU
        // fails here.
        YddGoodsInfoBean.GoodsSkuBean defaultSkuData = goodsInfo.getGoods_sku();
        updatePriceInfo(defaultSkuData.getAmount(), defaultSkuData.getSku_unit(), goodsInfo.getMember_goods_price(), goodsInfo.getGoods_price());
        return view;
    }

    /**
     * 递归填充规格列表
     *
     * @param attrKeyValList
     */
    public final void buildSpecTree(List<GoodsSpecInfoBean> attrKeyValList) {
        // Each call records the level's first key name, copies all options of that level, and then
        // descends only into the first option's children. Lower levels are therefore taken from
        // the first branch. Example: colours [red(S,M), blue(S,M)] give specNames [colourKey,
        // sizeKey] and specLists [[red, blue], [S, M]].
        if (attrKeyValList.size() > 0) {
            List<GoodsSpecInfoBean> specLevelList = new ArrayList<>();
            GoodsSpecInfoBean attrKeyVal = attrKeyValList.get(0);
            specNames.add(attrKeyVal.getKey_name());
            for (int i = 0; i < attrKeyValList.size(); i++) {
                specLevelList.add(attrKeyValList.get(i));
            }
            specLists.add(specLevelList);
            if (attrKeyVal.getGoods_attr_key_val_list().size() > 0) {
                buildSpecTree(attrKeyVal.getGoods_attr_key_val_list());
            }
        }
    }

    /**
     * 规格选择
     *
     * @param tagList
     */
    private void onSpecSelected(String tagList) {
        hasSelected = true;
        //根据goods_sku_map获取选择的sku
        selectedSpec = goodsInfo.getGoods_sku_map().get(tagList);
        if (selectedSpec != null) {
            // The SKU id is stored as a string because the listeners take it as a String.
            skuId = selectedSpec.getGoods_sku_id() + "";
            applySpec(selectedSpec);
            price = selectedSpec.getGoods_price();
            memberPriceValue = selectedSpec.getMember_goods_price();
            tvCouponText.setText("VIP");
        }
        // After a match, applySpec has already reset the count to 1, so this shows the price of a
        // single unit.
        updatePayPrice(countView.getCount());
    }

    public final void applySpec(GoodsSpecBean specBean) {
        updatePriceInfo(specBean.getAmount(), specBean.getSku_unit(), specBean.getMember_goods_price(), specBean.getGoods_price());
        tvSpec.setText(specBean.getSku_name());
        // The double amount is cut to an int, e.g. 12.7 becomes 12. The count goes back to 1 so it
        // cannot exceed the new stock.
        stock = (int) specBean.getAmount();
        countView.setStock(stock);
        countView.setCount(1);
        LogUtils.info(" img %s", specBean.getSku_img());
    }


    public void setOnSubmitListener(OnSpecSubmitListener listener) {
        submitListener = listener;
    }

    public void setOnConfirmListener(OnSpecConfirmListener listener) {
        confirmListener = listener;
    }

    public final void updatePriceInfo(double curAmount, String unit, long memberPrice, long curPrice) {
        // A positive amount goes through the goods_stock_label format string with the amount and
        // unit; zero or less shows a plain label instead.
        if (curAmount > 0) {
            tvStock.setText(String.format(mContext.getResources().getString(R.string.goods_stock_label), curAmount, unit));
        } else {
            tvStock.setText("库存数量");
        }
        // Both prices go through formatFenToYuan with 2 decimals and then the yuan-symbol span.
        tvCommonPrice.setText("现价" + "  " + CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(curPrice, 2)));
        tvCouponPrice.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(memberPrice, 2)));
    }


    /**
     * With a spec selected and count > 0, VIP users pay member price × count and others pay goods
     * price × count, e.g. a member price of 990 × 3 = 2970 before formatting. A count of 0 or less
     * shows one unit at the goods price. With no spec selected, the goods-level price is shown.
     */
    public final void updatePayPrice(int count) {
        if (selectedSpec != null) {
            if (count > 0) {
                if (AppSession.isVip()) {
                    long payPrice = selectedSpec.getMember_goods_price() * count;
                    tvActualPay.setText("实付：" + CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(payPrice, 2)));
                } else {
                    long payPrice = selectedSpec.getGoods_price() * count;
                    tvActualPay.setText("实付：" + CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(payPrice, 2)));
                }
            } else {
                tvActualPay.setText("实付：" + CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(selectedSpec.getGoods_price(), 2)));
            }
        } else {
            tvActualPay.setText("实付：" + CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(goodsInfo.getGoods_price(), 2)));
        }
    }

    @Override
    public void setUiBeforShow() {
        ivClose.setOnClickListener(v -> onCloseClick(v));
        btnSure.setOnClickListener(v -> onConfirmClick(v));
        // Each count change from GoodsCountView recomputes the amount to pay with the new count.
        countView.setOnCountChangeListener(count -> updatePayPrice(count));

    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // Both listeners are called when both are set; the dialog stays open, so closing it is
        // left to the caller.
        if (hasSelected) {
            if (submitListener != null) {
                submitListener.onSubmit(goodsInfo.getGoods_id(), skuId, countView.getCount(), type, price, stock, goodsInfo.getGoods_title(), thumbnailUrl);
            }
            if (confirmListener != null) {
                // The confirm listener gets the same values as the submit listener, plus
                // memberPriceValue.
                confirmListener.onConfirm(goodsInfo.getGoods_id(), skuId, countView.getCount(), type, price, memberPriceValue, stock, goodsInfo.getGoods_title(), thumbnailUrl);
            }
        } else {
            ToastUtils2.showToast(mContext, "请选择规格");
        }
    }


    public interface OnSpecSubmitListener {
        void onSubmit(String goodsId, String skuId, int count, int type, long price, int stock, String goodsTitle, String thumbnailUrl);
    }


    public interface OnSpecConfirmListener {
        void onConfirm(String goodsId, String skuId, int count, int type, long price, long memberPrice, int stock, String goodsTitle, String thumbnailUrl);
    }

}

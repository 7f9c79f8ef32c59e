/*
 * Shows a product's image, prices, title, attribute options and a quantity picker; the buy button
 * opens ObligationOrderActivity with a one-item SKU list. onCreateView inflates and binds the
 * views and sets up a two-column grid for the options. setUiBeforShow then fills them from the
 * YddGoodsInfoBean given to the constructor and resets the quantity to 1. onClick reads the goods
 * id, the bean's SKU id and the picker count at tap time to build the order payload.
 */
package app.dialog5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.fruit.bean.SkuBean;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.mine.ObligationOrderActivity;
import com.draravia.ydd.adapter.SelectSpecificationAdapter;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;
import com.draravia.ydd.widget.GoodsCountView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格选择对话框类，继承自BaseDialog基类，用于商品规格选择交互
 * 提供商品详情展示、规格选择、数量增减、立即购买等功能
 */
public class SpecificationDialog extends BaseDialog<SpecificationDialog> implements View.OnClickListener {
    
    /**
     * Activity上下文对象，用于页面跳转和操作
     */
    public Activity activity;
    
    /**
     * 规格选择适配器，用于显示商品的规格属性列表
     */
    public SelectSpecificationAdapter specAdapter;
    
    /**
     * 商品详情对象，包含商品的基本信息和规格数据
     */
    public YddGoodsInfoBean goodsInfo;
    
    /**
     * 商品图片视图，用于显示商品缩略图
     */
    public ImageView thumbImage;
    
    /**
     * 商品标题文本视图，显示商品名称
     */
    public TextView titleText;
    
    /**
     * 商品数量增减控件，用于选择购买数量
     */
    public GoodsCountView countView;
    
    /**
     * 商品价格文本视图，显示商品现价
     */
    public TextView priceText;
    
    /**
     * 商品规格选项列表视图，用于展示所有可选的规格属性值
     */
    public RecyclerView specRecycler;
    
    /**
     * 商品会员价格文本视图，显示会员专享价格
     */
    public TextView vipPriceText;

    /**
     * 构造方法
     * @param activity 父Activity
     * @param goodsInfo 商品详情对象
     */
    public SpecificationDialog(Activity activity, YddGoodsInfoBean goodsInfo) {
        super(activity);
        this.activity = activity;
        this.goodsInfo = goodsInfo;
    }

    /**
     * 点击事件处理
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_reason_buy:  // 立即购买按钮
                // 构建商品SKU信息
                SkuBean skuBean = new SkuBean();
                // The SKU id is read from goodsInfo.getGoods_sku() when the button is tapped.
                skuBean.setSpuId(goodsInfo.getGoods_id());
                skuBean.setSkuId(goodsInfo.getGoods_sku().getGoods_sku_id());
                // The count starts at 1 each time the dialog is shown, because setUiBeforShow
                // resets it.
                skuBean.setSkuAmount(countView.getCount());
                
                // 将SKU信息传递给订单页面
                Bundle bundle = new Bundle();
                List<SkuBean> list = new ArrayList<>();
                list.add(skuBean);
                // The key "extras.skuList" must match the key the order screen reads; the cast
                // holds because ArrayList implements Serializable.
                bundle.putSerializable("extras.skuList", (Serializable) list);
                
                // 跳转到待支付订单页面
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, ObligationOrderActivity.class);
                // The dialog is not dismissed in this branch, so it stays open beneath the new
                // screen.
                getContext().startActivity(intent);
                // On Android the transition override must come right after startActivity to apply
                // to this launch; here it slides the new screen in from the right.
                activity.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                break;
            case R.id.logistics_info_close:  // 关闭对话框按钮
                dismiss();
                break;
        }
    }

    /**
     * 创建对话框视图
     * @return 对话框视图
     */
    @Override
    public View onCreateView() {
        // 加载布局文件
        View view = getLayoutInflater().inflate(R.layout.dialog_select_specification, null);
        
        // 设置关闭按钮点击事件
        view.findViewById(R.id.logistics_info_close).setOnClickListener(this);
        
        // 初始化视图组件
        thumbImage = (ImageView) view.findViewById(R.id.cancel_reason_commodity_iv);
        titleText = (TextView) view.findViewById(R.id.cancel_reason_commodity_title);
        priceText = (TextView) view.findViewById(R.id.cancel_reason_commodity_price);
        vipPriceText = (TextView) view.findViewById(R.id.cancel_reason_commodity_vip_price);
        // The grid filled in setUiBeforShow lives in this view.
        specRecycler = (RecyclerView) view.findViewById(R.id.cancel_reason_recyclerView);
        countView = (GoodsCountView) view.findViewById(R.id.cancel_reason_title_reduce_add);

        // 设置立即购买按钮点击事件
        view.findViewById(R.id.cancel_reason_buy).setOnClickListener(this);

        // 初始化规格适配器并设置RecyclerView
        specAdapter = new SelectSpecificationAdapter();
        // With two columns, five options lay out in three rows.
        specRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));  // 设置为2列网格布局
        specRecycler.setAdapter(specAdapter);

        return view;
    }

    /**
     * 对话框显示前的UI设置方法
     * 设置商品信息、价格和规格选项
     */
    @Override
    public void setUiBeforShow() {
        // May be replaced by a gallery image below.
        String url = goodsInfo.getGoods_thumbnail_url();
        
        // 设置商品价格和标题
        priceText.setText("现价  " + CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(goodsInfo.getGoods_price(), 2)));
        vipPriceText.setText(CommonUtils.formatYuanSymbolSpan(CommonUtils.formatFenToYuan(goodsInfo.getMember_goods_price(), 2)));
        titleText.setText(goodsInfo.getGoods_title());
        
        // 设置商品图片，缩略图为空时使用图集第一张
        if (StringUtils.isEmpty(url) && goodsInfo.getGoods_gallery_urls() != null && goodsInfo.getGoods_gallery_urls().size() > 0) {
            url = (String) goodsInfo.getGoods_gallery_urls().get(0);
        }
        ImageLoader2.loadImage(thumbImage,
                url,
                R.drawable.goods_item_bg,
                R.drawable.goods_item_bg, 5);
        
        // 设置默认购买数量为1
        countView.setCount(1);
        
        // 设置规格选项数据
        specAdapter.setNewData(goodsInfo.getGoods_attr_key_val_list());

    }
}

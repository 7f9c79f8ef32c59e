/*
 * Starts purchase and sharing flows for a goods item. buyGoods checks the goods status and, for an
 * item with a single sku, opens ObligationOrderActivity directly with quantity 1. Otherwise it
 * shows a spec selection dialog whose confirm handler routes through openOrderForSku. Both routes
 * pass a Bundle holding a one-element SkuBean list under "extras.skuList". shareGoods asks the
 * server for a short URL and hands it to a text share. currentGoods is a static slot set and read
 * through its accessors.
 */
package app.account;

import android.app.Activity;
import android.os.Bundle;

import com.draravia.fruit.bean.GoodsShareBean;
import com.draravia.fruit.bean.SkuBean;
import com.draravia.ydd.activity.mine.ObligationOrderActivity;
import com.draravia.ydd.bean.goods.AddCartRequestBean;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;

import app.dialog5.LoadingDialog;
import app.dialog5.SpecSelectionDialog;

import app.json.JsonUtils;

import app.network.ApiClient;

import app.ui.ShareUtils;

import callback.HttpCallback2;
import callback.HttpClient;

import toast.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商品购买，以及复用功能
 */
public class GoodsOrderHelper {

    /**
     * Static state shared across callers. It holds whatever was last passed to setCurrentGoods and
     * is null until then.
     */
    public static YddGoodsInfoBean currentGoods;

    /**
     * 购买商品
     */
    public static void buyGoods(Activity activity, YddGoodsInfoBean data) {
        // A null activity returns silently, while null data shows an error toast instead.
        if (activity == null) return;
        if (data == null) {
            ToastUtils2.showToast("商品信息错误");
            return;
        }

        // Status 2 and 3 only show a toast, and any status other than 1, 2 or 3 does nothing.
        // Within status 1, sku_type 1 buys the single sku directly and sku_type 2 lets the user
        // pick one; other sku types do nothing.
        int goodsStatus = data.getGoods_status();
        if (goodsStatus == 2) {
            ToastUtils2.showToast("商品已售完");
        } else if (goodsStatus == 3) {
            ToastUtils2.showToast("店铺已打烊");
        } else if (goodsStatus == 1) {
            if (data.getSku_type() == 1) {
                String picUrl = "";
                if (data.getGoods_gallery_urls() != null && data.getGoods_gallery_urls().size() > 0) {
                    picUrl = data.getGoods_gallery_urls().get(0);
                }

                ArrayList<AddCartRequestBean> dataList = new ArrayList<>();
                dataList.add(new AddCartRequestBean(
                        data.getGoods_title(),//商品title
                        data.getGoods_id(),   //spuId
                        data.getGoods_sku().getGoods_sku_id(),//skuId
                        picUrl,//商品图片
                        1));//数量,默认加1个

                // Uses the bean's only sku with amount 1, so getGoods_sku must be non-null for
                // sku_type 1.
                openOrder(activity, data.getGoods_id(), data.getGoods_sku().getGoods_sku_id(), 1);
            } else if (data.getSku_type() == 2) {
                SpecSelectionDialog dialog = new SpecSelectionDialog(activity, data, SpecSelectionDialog.TYPE_BUY);
                dialog.show();
                // The listener fires on user confirmation after the dialog is shown. The dialog's
                // type value arrives as requestCode, so only a confirmation typed TYPE_BUY opens
                // an order.
                dialog.setOnConfirmListener((spuId, skuId, amount, type, commonPrice, couponPrice, stock, goodPic, goodName) -> {
                    openOrderForSku(activity, spuId, skuId, amount, type, commonPrice, couponPrice, stock, goodPic, goodName);
                });
            }
        }
    }

    public static YddGoodsInfoBean getCurrentGoods() {
        return currentGoods;
    }

    public static void setCurrentGoods(YddGoodsInfoBean goods) {
        GoodsOrderHelper.currentGoods = goods;
    }

    /**
     * 分享商品
     */
    public static void shareGoods(Activity mActivity, String goodsId) {
        // The loading dialog is dismissed on every outcome: HTTP failure, success, and a JSON
        // build error before sending.
        LoadingDialog loadingDialog = new LoadingDialog(mActivity);
        loadingDialog.showWithText("请求中...");
        JSONObject jo = new JSONObject();
        try {
            jo.put("goods_id", goodsId);
            HttpClient.requestWithId(ApiClient.getApi().getShareShortUrl(ApiClient.createJsonBody(jo.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String fail, int code) {
                    loadingDialog.dismiss2();
                }

                @Override
                public void httpSuccess(String content, int msgId) {
                    loadingDialog.dismiss2();
                    GoodsShareBean bean = JsonUtils.fromJson(content, GoodsShareBean.class);
                    // Shares only when the reply parses, has status "ok" and carries res. A failed
                    // parse, another status or a missing res shows a retry message, while HTTP
                    // failure just closes the dialog without a message.
                    if (bean == null || !"ok".equals(bean.getStatus()) || bean.getRes() == null) {
                        ToastUtils2.showMessage("分享失败，请重试");
                    } else {
                        GoodsShareBean.ResBean res = bean.getRes();
                        ShareUtils.shareText(mActivity, res.getUrl());
                    }
                }
            }, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            loadingDialog.dismiss2();
        }
    }

    /**
     * Builds the same single-sku list and Bundle key as openOrderForSku, bypassing the requestCode
     * check.
     */
    public static void openOrder(Activity activity, String spuId, String skuId, int skuAmount) {
        SkuBean skuBean = new SkuBean();
        skuBean.setSpuId(spuId);
        skuBean.setSkuId(skuId);
        skuBean.setSkuAmount(skuAmount);

        Bundle extras = new Bundle();
        ArrayList<SkuBean> skuList = new ArrayList<>();
        skuList.add(skuBean);
        extras.putSerializable("extras.skuList", skuList);
        DialogUtils.startPageWithExtras(activity, ObligationOrderActivity.class, extras);
    }

    public static void openOrderForSku(Activity activity, String spuId, String skuId, int skuAmount,
                                       int requestCode, long commonPrice, long couponPrice, int retailPrice,
                                       String goodPic, String goodName) {
        // Only TYPE_BUY opens the order page; any other requestCode returns without doing
        // anything.
        if (requestCode == SpecSelectionDialog.TYPE_BUY) {
            SkuBean skuBean = new SkuBean();
            skuBean.setSpuId(spuId);
            skuBean.setSkuId(skuId);
            skuBean.setSkuAmount(skuAmount);

            Bundle extras = new Bundle();
            ArrayList<SkuBean> skuList = new ArrayList<>();
            skuList.add(skuBean);
            extras.putSerializable("extras.skuList", skuList);
            DialogUtils.startPageWithExtras(activity, ObligationOrderActivity.class, extras);
        }
    }
}
